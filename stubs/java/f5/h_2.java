// Stand-in for a library internal under the obfuscated name the first commit uses (not identified; only SettingsProvider's last branch calls it): answers nothing.
package f5;

public final class h_2 {
    public static Object f() {
        return null;
    }
}
