// Stand-in for the Moloco SDK's media type that the first commit names client.AdMedia (not served here): a type only.
package client;

public class AdMedia {
}
