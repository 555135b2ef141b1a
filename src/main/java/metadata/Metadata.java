/*
 * Holds a list of metadata entries with an optional presentation time in microseconds. The
 * sentinel -9223372036854775807 means no time is set. Instances can be written to a Parcel and
 * rebuilt from one through CREATOR, built from a list, or extended by appending entries, which
 * makes a new instance. Equality and hashing cover both the entries and the time.
 */
package metadata;

import android.os.Parcel;
import android.os.Parcelable;

import app.steps2.StepUtils;

import java.util.Arrays;
import java.util.List;

import mediautil.PlatformUtil;

public final class Metadata implements Parcelable {
    public static final Parcelable.Creator<Metadata> CREATOR = new MetadataCreator();

    public final Entry[] entries;

    public final long presentationTimeUs;

    public Metadata(Entry... entries) {
        // With no time given, the time is set to the sentinel, and toString then leaves the time
        // out.
        this(-9223372036854775807L, entries);
    }

    public Metadata(long presentationTimeUs, Entry... entries) {
        this.presentationTimeUs = presentationTimeUs;
        // The array is stored as passed, not copied. An array handed in directly stays shared with
        // the caller.
        this.entries = entries;
    }

    public Metadata(List entries) {
        // The list's elements must all be Entry instances, or toArray throws ArrayStoreException.
        this((Entry[]) entries.toArray(new Entry[0]));
    }

    public Metadata(Parcel in) {
        // The read order, a count, then each entry, then the time, must match writeToParcel
        // exactly.
        this.entries = new Entry[in.readInt()];

        for (int i = 0; i < this.entries.length; ++i) {
            // Entry's class loader is used to load each entry's concrete class.
            this.entries[i] = (Entry) in.readParcelable(Entry.class.getClassLoader());
        }

        this.presentationTimeUs = in.readLong();
    }

    public final Metadata copyWithAppendedEntries(Entry... entriesToAppend) {
        // Appending nothing returns this same instance, not a copy.
        if (entriesToAppend.length == 0) {
            return this;
        }
        int sdkInt = PlatformUtil.SDK_INT;
        // Arrays.copyOf keeps the Entry[] runtime type of the source, which lets the cast below
        // succeed. For example, 2 existing entries plus 3 new ones give a 5-slot array with the
        // new ones at indexes 2 to 4.
        Object[] combined = Arrays.copyOf(this.entries, this.entries.length + entriesToAppend.length);
        System.arraycopy(entriesToAppend, 0, combined, this.entries.length, entriesToAppend.length);
        return new Metadata(this.presentationTimeUs, (Entry[]) combined);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj != null && Metadata.class == obj.getClass()) {
            Metadata other = (Metadata) obj;
            return Arrays.equals(this.entries, other.entries) && this.presentationTimeUs == other.presentationTimeUs;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int result = Arrays.hashCode(this.entries);
        return 31 * result + StepUtils.longHash(this.presentationTimeUs);
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = (new StringBuilder("entries=")).append(Arrays.toString(this.entries));
        String suffix;
        // The sentinel time is left out of the text. For example, an unset time prints just
        // "entries=[...]".
        if (this.presentationTimeUs == -9223372036854775807L) {
            suffix = "";
        } else {
            suffix = ", presentationTimeUs=" + this.presentationTimeUs;
        }

        stringBuilder.append(suffix);
        return stringBuilder.toString();
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.entries.length);
        Entry[] entries = this.entries;
        int count = entries.length;

        // Each entry is written with writeParcelable, which also records its class so the Parcel
        // constructor can rebuild it.
        for (int i = 0; i < count; ++i) {
            Entry entry = entries[i];
            dest.writeParcelable(entry, 0);
        }

        dest.writeLong(this.presentationTimeUs);
    }
}
