/*
 * Writes and reads a parcel as a run of numbered fields, each preceded by an int length and an int
 * field id. On the write side, startField leaves a zero placeholder for the length and patches it
 * when the next field starts, using offsets to find where the open field began. On the read side,
 * hasField walks those headers from position toward endOffset and skips whole fields by their
 * stored length. createSubParcel opens a nested reader that shares the same three counters.
 */
package app.parcel;

import collection.ParcelCounter;

import android.os.Parcel;
import android.util.SparseIntArray;

import com.google.android.gms.internal.ads.c_2;

public final class ParcelVersionedParcel extends VersionedParcel {
    /**
     * Exclusive bound for hasField's scan; the one-argument constructor sets it to the parcel's
     * data size.
     */
    public final int endOffset;
    public final Parcel parcel;
    public int position;
    public final String prefix;
    public final int startOffset;
    public final SparseIntArray offsets = new SparseIntArray();
    /**
     * -1 means no field has been started yet, so startField has no length to patch.
     */
    public int currentFieldId = -1;
    /**
     * Id from the last header hasField read; -1 until the first header is read.
     */
    public int nextFieldId = -1;

    public ParcelVersionedParcel(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ParcelCounter(0), new ParcelCounter(0), new ParcelCounter(0));
    }

    public ParcelVersionedParcel(Parcel parcel, int startOffset, int endOffset, String prefix, ParcelCounter counter, ParcelCounter sizeCounter, ParcelCounter depthCounter) {
        super(counter, sizeCounter, depthCounter);
        this.parcel = parcel;
        this.startOffset = startOffset;
        this.endOffset = endOffset;
        this.position = startOffset;
        this.prefix = prefix;
    }

    @Override // app.parcel.VersionedParcel
    public final ParcelVersionedParcel createSubParcel() {
        Parcel parcel = this.parcel;
        int dataPosition = parcel.dataPosition();
        int end = this.position;
        // If no header has been read, position still equals startOffset, so the sub-parcel runs to
        // this parcel's own end instead of covering an empty range.
        if (end == this.startOffset) {
            end = this.endOffset;
        }
        StringBuilder builder = new StringBuilder();
        String subPrefix = c_2.h(this.prefix, "  ", builder);
        ParcelCounter parcelCounter = this.counter;
        ParcelCounter parcelCounter2 = this.sizeCounter;
        ParcelCounter parcelCounter3 = this.depthCounter;
        return new ParcelVersionedParcel(parcel, dataPosition, end, subPrefix, parcelCounter, parcelCounter2, parcelCounter3);
    }

    @Override // app.parcel.VersionedParcel
    public final boolean hasField(int fieldId) {
        while (this.position < this.endOffset) {
            int nextId = this.nextFieldId;
            if (nextId == fieldId) {
                return true;
            }
            // Ids are compared as decimal strings, not as numbers. For example, with nextId 10 and
            // fieldId 9, "10" sorts before "9", so the header is skipped and the scan goes on. The
            // initial "-1" also sorts first, which forces the first header to be read.
            if (String.valueOf(nextId).compareTo(String.valueOf(fieldId)) <= 0) {
                this.parcel.setDataPosition(this.position);
                int readInt = this.parcel.readInt();
                this.nextFieldId = this.parcel.readInt();
                // The stored length includes the two header ints, so adding it moves position to
                // the start of the next header.
                this.position += readInt;
            } else {
                return false;
            }
        }
        return this.nextFieldId == fieldId;
    }

    @Override // app.parcel.VersionedParcel
    public final void startField(int fieldId) {
        int previousFieldId = this.currentFieldId;
        if (previousFieldId >= 0) {
            int fieldStart = this.offsets.get(previousFieldId);
            int dataPosition = this.parcel.dataPosition();
            this.parcel.setDataPosition(fieldStart);
            // The length is measured from the start of the previous field's header. For example, a
            // field started at 100 with 12 payload bytes stores 20.
            this.parcel.writeInt(dataPosition - fieldStart);
            this.parcel.setDataPosition(dataPosition);
        }
        this.currentFieldId = fieldId;
        // Records where this header begins so that the next startField can patch its length. The
        // last field's length stays 0 until another startField call is made.
        this.offsets.put(fieldId, this.parcel.dataPosition());
        this.parcel.writeInt(0);
        this.parcel.writeInt(fieldId);
    }
}
