/*
 * Integer identifiers for three wallet layout resources, one static field each.
 */
package com.android.wallet;

public final class R$layout {
    public static int activity_wallet = 2131558474;
    public static int item_wallet_date_header = 2131558619;
    public static int item_wallet_transaction = 2131558620;
}
