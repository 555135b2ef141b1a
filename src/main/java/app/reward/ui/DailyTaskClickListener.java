/*
 * Handles a click on a daily task row by passing the task's id to the list host's callback, with
 * null as the second argument. The kind 0 branch and the default branch make the same call, so
 * kind does not change the result.
 */
package app.reward.ui;

import android.view.View;

import app.coin.CoinListHost;
import app.steps.ui.CoinListAdapter;

import com.hs.steps.model.DailyTask;

public final class DailyTaskClickListener implements View.OnClickListener {
    public final int kind;
    public final CoinListAdapter host;
    public final DailyTask task;

    public DailyTaskClickListener(CoinListAdapter host, DailyTask task, int kind) {
        this.kind = kind;
        this.host = host;
        this.task = task;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                CoinListHost dispatch = (CoinListHost) host.host;
                // Unlike the cashout and server task listeners, this sends the id bare, with no
                // prefix and no task payload.
                dispatch.invoke(task.getId(), null);
                break;
            }
            default: {
                CoinListHost dispatch = (CoinListHost) host.host;
                dispatch.invoke(task.getId(), null);
                break;
            }
        }
    }
}
