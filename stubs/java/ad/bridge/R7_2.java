// Stand-in for an internal of a UI toolkit's saved-state support under the obfuscated name the first commit uses (not served here): a registry entry; B() unregisters it.
package ad.bridge;

public class R7_2 {
    public void B() {}
}
