/*
 * Wraps a SimpleViewBinding as a RecyclerView holder. Its root is cast to LinearLayout, so a
 * binding with a different root type throws ClassCastException here.
 */
package app.reward.ui;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.work.SimpleViewBinding;

public final class LinearContainerHolder extends RecyclerView.ViewHolder {
    public final SimpleViewBinding binding;
    public LinearContainerHolder(SimpleViewBinding binding) {
        super((LinearLayout) binding.root);
        this.binding = binding;
    }
}
