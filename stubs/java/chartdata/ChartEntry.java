// Stand-in for MPAndroidChart's bar entry (not served here; ui.chart.QuadBatch names it chartdata.ChartEntry): a bare type.
package chartdata;

public class ChartEntry extends ChartEntryBase {
}
