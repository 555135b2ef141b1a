/*
 * Describes one metadata item that can be sent in a Parcel. Each default means the item carries no
 * wrapped payload and adds nothing to media metadata.
 */
package metadata;

import playback.StepGoalHandler;
import playback.WebClickTarget;

import android.os.Parcelable;

public interface Entry extends Parcelable {
    /**
     * Implementations that return a non-null format from getFormat must also return non-null bytes
     * here. MetadataRenderer.decodeMetadata dereferences these bytes for such entries.
     */
    default byte[] getWrappedMetadataBytes() {
        return null;
    }

    default StepGoalHandler getFormat() {
        return null;
    }

    /**
     * MetadataRenderer.invokeRenderer calls this on every entry, in array order, against one
     * shared builder.
     */
    default void populateMediaMetadata(WebClickTarget mediaMetadataBuilder) {
    }
}
