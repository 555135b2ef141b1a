// Stand-in for the Moloco SDK's initialisation result, which the first commit names app.sdk.SdkInitResult (not served here): a type only.
package app.sdk;

public class SdkInitResult {
}
