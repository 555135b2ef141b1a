/*
 * Wraps a FrameBinding as a RecyclerView holder. Its root is cast to FrameLayout, so a binding
 * with any other root type throws ClassCastException here.
 */
package app.reward.ui;

import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.bindings.FrameBinding;

public final class FrameLayoutHolder extends RecyclerView.ViewHolder {
    public final FrameBinding binding;
    public FrameLayoutHolder(FrameBinding binding) {
        super((FrameLayout) binding.root);
        this.binding = binding;
    }
}
