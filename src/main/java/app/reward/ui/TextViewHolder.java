package app.reward.ui;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.work.TextBinding;

public final class TextViewHolder extends RecyclerView.ViewHolder {
    public final TextBinding binding;
    public TextViewHolder(TextBinding binding) {
        // Throws ClassCastException if the binding's root is not a TextView.
        super((TextView) binding.root);
        this.binding = binding;
    }
}
