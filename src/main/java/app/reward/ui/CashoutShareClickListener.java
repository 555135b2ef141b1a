/*
 * Handles a click on a cashout-share task row by sending a key string and the task to the list
 * host's callback. For kinds 0 and 3 the key is the task's unique id prefixed with
 * "cashout_share_claim_". For every other kind, including values outside 0 to 4, the prefix is
 * "cashout_share_". The adapter, task and kind are fixed at construction, so each listener
 * instance serves one row.
 */
package app.reward.ui;

import android.view.View;

import app.coin.CoinListHost;
import app.steps.ui.CoinListAdapter;

import com.hs.steps.model.CashoutShareTask;

public final class CashoutShareClickListener implements View.OnClickListener {
    /**
     * Chooses which prefix onClick uses; any value outside 0 to 4 falls to the default branch.
     */
    public final int kind;
    public final CoinListAdapter host;
    public final CashoutShareTask task;

    public CashoutShareClickListener(CoinListAdapter host, CashoutShareTask task, int kind) {
        this.kind = kind;
        this.host = host;
        this.task = task;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                // Throws ClassCastException unless host.host is a CoinListHost.
                CoinListHost dispatch = (CoinListHost) host.host;
                // For a task whose unique id is "42" this sends "cashout_share_claim_42", with the
                // task itself as the second argument.
                dispatch.invoke("cashout_share_claim_" + task.getUniqueId(), task);
                break;
            }
            case 1: {
                CoinListHost dispatch = (CoinListHost) host.host;
                dispatch.invoke("cashout_share_" + task.getUniqueId(), task);
                break;
            }
            case 2: {
                CoinListHost dispatch = (CoinListHost) host.host;
                dispatch.invoke("cashout_share_" + task.getUniqueId(), task);
                break;
            }
            case 3: {
                CoinListHost dispatch = (CoinListHost) host.host;
                dispatch.invoke("cashout_share_claim_" + task.getUniqueId(), task);
                break;
            }
            case 4: {
                CoinListHost dispatch = (CoinListHost) host.host;
                dispatch.invoke("cashout_share_" + task.getUniqueId(), task);
                break;
            }
            default: {
                CoinListHost dispatch = (CoinListHost) host.host;
                dispatch.invoke("cashout_share_" + task.getUniqueId(), task);
                break;
            }
        }
    }
}
