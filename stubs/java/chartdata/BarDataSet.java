// Stand-in for MPAndroidChart's bar data set (not served here; ui.chart.QuadBatch names it chartdata.BarDataSet): called members only.
package chartdata;

import java.util.List;

public class BarDataSet {
    public final List entries;

    public BarDataSet(List entries) {
        this.entries = entries;
    }

    public Object getEntry(int index) {
        return entries.get(index);
    }
}
