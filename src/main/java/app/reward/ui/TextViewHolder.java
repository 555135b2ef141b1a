/*
 * Wraps an ItemBinding whose root must be a TextView; any other root makes the cast throw
 * ClassCastException. The binding is kept for later binds.
 */
package app.reward.ui;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bindings.ItemBinding;

public final class TextViewHolder extends RecyclerView.ViewHolder {
    public final ItemBinding binding;
    public TextViewHolder(ItemBinding binding) {
        super((TextView) binding.getRoot());
        this.binding = binding;
    }
}
