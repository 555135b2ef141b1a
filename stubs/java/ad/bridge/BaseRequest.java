// Stand-in for an internal class of the IronSource Ad Quality SDK (not served here), under the name
// the first commit uses: the state every request of a given kind starts from.
package ad.bridge;

public class BaseRequest {
    public final int kind;
    public int position;
    public int count;
    public boolean done;
    public int state;

    public BaseRequest(int kind) {
        this.kind = kind;
    }
}
