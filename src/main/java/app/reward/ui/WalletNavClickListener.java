/*
 * Handles taps on wallet navigation entries by sending a fixed route name to the list host's
 * callback, with null as the second argument. The kind picks the name: 0 and 1 send "wallet", 2
 * sends "exchange", 3 sends "store", and every other value sends "coupons". The kind is fixed per
 * listener at construction.
 */
package app.reward.ui;

import android.view.View;

import app.coin.CoinListHost;
import app.steps.ui.CoinListAdapter;

public final class WalletNavClickListener implements View.OnClickListener {
    /**
     * Any value outside 0 to 3, such as 4 or -1, falls to the default branch and sends "coupons".
     */
    public final int kind;
    public final CoinListAdapter host;

    public WalletNavClickListener(CoinListAdapter host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                // host.host must be a CoinListHost, or the cast throws ClassCastException.
                CoinListHost dispatch = (CoinListHost) host.host;
                // Kinds 0 and 1 share this key, so both entries produce the same callback.
                dispatch.invoke("wallet", null);
                break;
            }
            case 1: {
                CoinListHost dispatch = (CoinListHost) host.host;
                dispatch.invoke("wallet", null);
                break;
            }
            case 2: {
                CoinListHost dispatch = (CoinListHost) host.host;
                dispatch.invoke("exchange", null);
                break;
            }
            case 3: {
                CoinListHost dispatch = (CoinListHost) host.host;
                dispatch.invoke("store", null);
                break;
            }
            default: {
                CoinListHost dispatch = (CoinListHost) host.host;
                dispatch.invoke("coupons", null);
                break;
            }
        }
    }
}
