// Stand-in for an internal class of a bundled library (not served here), under the obfuscated name the first commit calls (AnimatorUpdateHandler kind 15): the view it fades.
package m8;

import android.view.View;

public class i_2 {
    public View d;
}
