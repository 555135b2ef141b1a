/*
 * Holds a single item view for a RecyclerView row, with no binding kept.
 */
package app.reward.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PlainViewHolder extends RecyclerView.ViewHolder {
    public PlainViewHolder(View view) { super(view); }
}
