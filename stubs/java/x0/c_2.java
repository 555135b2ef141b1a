// Stand-in for an internal of a UI toolkit's saved-state support under the obfuscated name the first commit uses (not served here): a saved-state registry, a type only.
package x0;

public class c_2 {
}
