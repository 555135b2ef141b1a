// Stand-in for MPAndroidChart's entry base (not served here; ui.chart.QuadBatch names it chartdata.ChartEntryBase): an x and y value.
package chartdata;

public class ChartEntryBase {
    public float x;
    public float y;
}
