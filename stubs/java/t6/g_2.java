// Stand-in for an internal of a UI toolkit's saved-state support under the obfuscated name the first commit uses (not served here): a saver, a type only.
package t6;

public class g_2 {
}
