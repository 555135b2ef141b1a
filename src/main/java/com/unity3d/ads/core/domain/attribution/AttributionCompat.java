/*
 * Static wrappers around single platform calls: handwriting settings on an EditText or SearchBar,
 * and building a DeletionRequest.Builder. The abstract class holds no state.
 */
package com.unity3d.ads.core.domain.attribution;

import android.adservices.measurement.DeletionRequest;
import android.widget.EditText;

import com.google.android.material.search.SearchBar;

public abstract class AttributionCompat {
    public static void createDeletionRequestBuilder() {
        new DeletionRequest.Builder();
    }

    public static void enableHandwriting(EditText editText) {
        editText.setIsHandwritingDelegate(true);
    }

    public static void setHandwritingBounds(SearchBar searchBar, float left, float right) {
        // Only the horizontal offsets vary, while top and bottom stay 0, so (8f, 4f) sets the
        // offsets 8, 0, 4, 0.
        searchBar.setHandwritingBoundsOffsets(left, 0.0F, right, 0.0F);
    }

    public static void noOp() {}

    public static void secondNoOp() {}
}
