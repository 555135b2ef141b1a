/*
 * Wraps an ActivityBinding as a RecyclerView holder. Its root is cast to LinearLayout, so any
 * other root type throws ClassCastException.
 */
package app.reward.ui;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.views.ActivityBinding;

public final class LinearLayoutHolder extends RecyclerView.ViewHolder {
    public final ActivityBinding binding;
    public LinearLayoutHolder(ActivityBinding binding) {
        super((LinearLayout) binding.root);
        this.binding = binding;
    }
}
