/*
 * Handles a click on a server task row by sending the key "h5_" plus the task's id, with the task
 * as payload, to the list host's callback. Kinds 0, 1, 2 and any other value run the same call, so
 * the kind given at construction does not change what is sent.
 */
package app.reward.ui;

import android.view.View;

import app.coin.CoinListHost;
import app.steps.ui.CoinListAdapter;

import com.hs.steps.model.ServerTask;

public final class ServerTaskClickListener implements View.OnClickListener {
    public final int kind;
    public final CoinListAdapter host;
    public final ServerTask task;

    public ServerTaskClickListener(CoinListAdapter host, ServerTask task, int kind) {
        this.kind = kind;
        this.host = host;
        this.task = task;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                // host.host must be a CoinListHost, or this cast throws ClassCastException.
                CoinListHost dispatch = (CoinListHost) host.host;
                // For a task id of 7 the key is "h5_7". Because of the prefix, these keys differ
                // from the bare ids that daily task clicks send.
                dispatch.invoke("h5_" + task.getId(), task);
                break;
            }
            case 1: {
                CoinListHost dispatch = (CoinListHost) host.host;
                dispatch.invoke("h5_" + task.getId(), task);
                break;
            }
            case 2: {
                CoinListHost dispatch = (CoinListHost) host.host;
                dispatch.invoke("h5_" + task.getId(), task);
                break;
            }
            default: {
                CoinListHost dispatch = (CoinListHost) host.host;
                dispatch.invoke("h5_" + task.getId(), task);
                break;
            }
        }
    }
}
