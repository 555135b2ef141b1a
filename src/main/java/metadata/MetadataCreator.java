/*
 * Rebuilds Metadata objects from a Parcel for the platform's Parcelable machinery, reading through
 * the Metadata(Parcel) constructor.
 */
package metadata;

import android.os.Parcel;
import android.os.Parcelable;

public final class MetadataCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new Metadata(parcel);
    }

    @Override
    public final Object[] newArray(int len) {
        return new Metadata[len];
    }
}
