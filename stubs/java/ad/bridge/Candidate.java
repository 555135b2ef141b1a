// Stand-in for an internal class of the IronSource Ad Quality SDK (not served here), under the name the
// first commit uses: a candidate a predicate tests.
package ad.bridge;

public class Candidate {
}
