// Stand-in for the InMobi SDK's ad request status type (not served here): a type only.
package com.inmobi.ads;

public class InMobiAdRequestStatus {
}
