// Stand-in for an internal interface of the IronSource Ad Quality SDK (not served here), under the name the
// first commit uses: a callback handed a JSON reply.
package ad.bridge;

public interface JsonCallback {
}
