/*
 * Wraps an ItemBinding as a RecyclerView holder. The binding's root becomes the item view, and the
 * binding stays reachable for later binds.
 */
package app.reward.ui;

import androidx.recyclerview.widget.RecyclerView;

import bindings.ItemBinding;

public final class BindingViewHolder extends RecyclerView.ViewHolder {
    public final ItemBinding binding;
    public BindingViewHolder(ItemBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }
}
