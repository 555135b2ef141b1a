// Stand-in for an internal class of the IronSource Ad Quality SDK (not served here), under the name the
// first commit uses: the task a configuration belongs to.
package ad.bridge;

public class ParentTask {
}
