// Stand-in for the pager library's fragment lifecycle enforcer (package-private there, not callable here), under the name the first commit calls (app.steps.PageChangeHandler kind 1): called members only, no-op.
package app.pager.adapter;

public class Restorer {
    public void update(boolean dataSetChanged) {}
}
