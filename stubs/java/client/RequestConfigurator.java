// Stand-in for an HTTP-client internal of an ad SDK that the first commit names client.RequestConfigurator (not served here): a type only.
package client;

public class RequestConfigurator {
}
