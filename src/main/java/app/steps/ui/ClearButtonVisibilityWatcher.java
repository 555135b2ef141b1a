/*
 * Shows a clear icon only while a text field holds text. After each edit, afterTextChanged hides
 * the icon when the content is null or empty and shows it otherwise. Both variant branches do the
 * same work. beforeTextChanged and onTextChanged switch on the variant with no cases, so edits
 * have effect only through afterTextChanged.
 */
package app.steps.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;

public final class ClearButtonVisibilityWatcher implements TextWatcher {
    public final int variant;
    public final ImageView clearIcon;

    public ClearButtonVisibilityWatcher(ImageView imageView, int i) {
        this.variant = i;
        this.clearIcon = imageView;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.variant) {
            case 0: {
                // Android visibility values: 8 is GONE, so the hidden icon takes no layout space,
                // and 0 is VISIBLE. Deleting the last character gives length 0 and hides the icon.
                // Typing one character gives length 1 and shows it again.
                boolean hasText = editable != null && editable.length() != 0;
                if (!hasText) {
                    this.clearIcon.setVisibility(8);
                } else {
                    this.clearIcon.setVisibility(0);
                }
                break;
            }
            default: {
                boolean hasText = editable != null && editable.length() != 0;
                if (!hasText) {
                    this.clearIcon.setVisibility(8);
                } else {
                    this.clearIcon.setVisibility(0);
                }
            }
        }
    }

    private final void skipBeforeChangeFirst(int start, int before, int count, CharSequence text) {
    }

    private final void skipBeforeChangeSecond(int start, int before, int count, CharSequence text) {
    }

    private final void skipTextChangeFirst(int start, int before, int count, CharSequence text) {
    }

    private final void skipTextChangeSecond(int start, int before, int count, CharSequence text) {
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        switch (this.variant) {
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        switch (this.variant) {
        }
    }
}
