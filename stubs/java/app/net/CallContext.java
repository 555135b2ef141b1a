// Stand-in for an internal class of the IronSource Ad Quality SDK (not served here), under the name the
// first commit uses: the context of one watched call.
package app.net;

public class CallContext {
}
