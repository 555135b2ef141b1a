/*
 * Binds an already inflated card_report view to typed handles for its date, period, total,
 * average, paging buttons, progress indicator and bar chart. bind looks up each required child
 * through ViewFinder, stops at the first absent one, and only then builds the immutable binding
 * through the private constructor.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalvetix.carbon.tracker.reward.R;
import com.github.mikephil.charting.charts.BarChart;
import com.google.android.material.progressindicator.CircularProgressIndicator;

import app.work.ViewFinder;

/** Typed handles to the views of one card_report card. */
public final class CardReportBinding {
    @NonNull public final View card;
    @NonNull public final TextView tvDate;
    @NonNull public final TextView tvPeriod;
    @NonNull public final TextView tvTotal;
    @NonNull public final TextView tvAverage;
    @NonNull public final ImageView btnPrev;
    @NonNull public final ImageView btnNext;
    @NonNull public final CircularProgressIndicator progress;
    @NonNull public final BarChart barChart;

    private CardReportBinding(View card, TextView tvDate, TextView tvPeriod, TextView tvTotal, TextView tvAverage,
            ImageView btnPrev, ImageView btnNext, CircularProgressIndicator progress, BarChart barChart) {
        this.card = card;
        this.tvDate = tvDate;
        this.tvPeriod = tvPeriod;
        this.tvTotal = tvTotal;
        this.tvAverage = tvAverage;
        this.btnPrev = btnPrev;
        this.btnNext = btnNext;
        this.progress = progress;
        this.barChart = barChart;
    }

    /** Fails with the name of the first view the card lacks. */
    @NonNull
    public static CardReportBinding bind(@NonNull View card) {
        // The order of ids is the contract with the casts below: index 6 is progress, so views[6]
        // is cast to CircularProgressIndicator.
        int[] ids = {R.id.tv_date, R.id.tv_period, R.id.tv_total, R.id.tv_average, R.id.btn_prev, R.id.btn_next,
                R.id.progress, R.id.bar_chart};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = ViewFinder.findChildViewById(ids[i], card);
            if (views[i] == null) {
                // getResourceName turns the int id into its "package:type/entry" form, so the
                // message names the view rather than a number.
                throw new NullPointerException("Missing required view with ID: " + card.getResources().getResourceName(ids[i]));
            }
        }
        // A view of the wrong class under an id fails here with ClassCastException, not in the
        // null check above.
        return new CardReportBinding(card, (TextView) views[0], (TextView) views[1], (TextView) views[2],
                (TextView) views[3], (ImageView) views[4], (ImageView) views[5], (CircularProgressIndicator) views[6],
                (BarChart) views[7]);
    }
}
