// Stand-in for Compose's ColorFilter (Compose is not in this build), under the obfuscated name ui.painter calls: a bare type.
package G0;

public class k {
}
