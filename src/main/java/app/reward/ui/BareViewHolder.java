/*
 * Holds one item view for a RecyclerView row, with no binding or extra state kept.
 */
package app.reward.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class BareViewHolder extends RecyclerView.ViewHolder {
    public BareViewHolder(View view) { super(view); }
}
