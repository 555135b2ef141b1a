/*
 * Holds a single item view for a RecyclerView row, with no binding or extra state.
 */
package app.reward.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ViewOnlyHolder extends RecyclerView.ViewHolder {
    public ViewOnlyHolder(View view) { super(view); }
}
