// Stand-in for an internal class of the Moloco SDK (not served here), under the obfuscated name the first commit calls: called members only, no-op.
package com.moloco.sdk.internal.services.init;

public class e_2 {
    public static void a(e_2 self, com.moloco.sdk.internal.services.x_2 service, com.moloco.sdk.publisher.MediationInfo mediation, com.moloco.sdk.internal.services.j_2 listener, app.sdk.SdkInitResult result) {}
}
