// Stand-in for a play-services-base internal base class (not served here; com.google.android.gms.internal.base.zam names it actions.ActionBase): called members only.
package actions;

public class ActionBase {
    public ActionBase(int value) {
    }
}
