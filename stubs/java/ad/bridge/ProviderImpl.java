// Stand-in for an internal class of the IronSource Ad Quality SDK (not served here), under the name the
// first commit uses: a provider known by its name.
package ad.bridge;

public class ProviderImpl extends AdProvider {
    public final String name;

    public ProviderImpl(String name) {
        this.name = name;
    }
}
