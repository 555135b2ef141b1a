/*
 * Collects standalone helpers in one stateless object: flag and resource naming, Room cursor
 * copying, bit-stream and seek-table parsing, main-thread checks, numeric casts, serialization
 * descriptors, ad request checks, Parcel helpers, coroutine bridges for futures and cleanup
 * blocks, slot-table path walks, reveal animations and small conversions. Besides the constant
 * DEFAULT_VALUE it holds no fields, so calls can come in any order from any thread, except where a
 * method checks for the main thread itself. Several methods work in pairs: writeNullableParcelable
 * and readNullableParcelable share a presence marker, setSavedStateOwner and
 * findViewTreeSavedStateOwner share one view tag, skipSliceFlags reads its count through
 * readTieredValue, validateAdRequest calls validateAdUnitIds first, and runOnMainThread and
 * checkMainThread both rely on isMainThread.
 */
package app.parcel

import ads.AdErrors
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.AbstractWindowedCursor
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.ViewAnimationUtils
import androidx.room.RoomDatabase
import androidx.savedstate.R
import androidx.savedstate.SavedStateRegistryOwner
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteQuery
import base.Utils
import bytes.ByteSource
import callbacks.FutureCanceller
import chart.ChartEntry
import checks.ArgumentChecks
import collect.NodeCollector
import com.android.core.TimeUtils
import com.google.android.gms.ads.AdError
import ui.reveal.CircularRevealWidget
import concurrent.DirectExecutor
import concurrent.FutureResults
import descriptor.DescriptorBuilder
import descriptor.DescriptorImpl
import descriptor.PrimitiveKinds
import descriptor.StructureKinds
import futures.CommunitySuspendHelper
import futures.FutureValue
import geometry.PointerOffsets
import holders.PointerHolder
import kinds.SerialKindBase
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import media.BitReader
import media.SeekTable
import misc.MiscUtils
import pointer.TouchEvent
import primitives.IntArrayView
import app.pedometer.ContextDependencyProvider
import serialization.BuiltinSerializers
import serialization.KeySerializer
import serialization.NullableWrapperSerializer
import serialization.PairedSerializer
import serialization.PrimitiveDescriptor
import slots.NodeId
import slots.NodeKind
import slots.NodeRef
import slots.TableCursor
import slots.TreeNodeCursor
import storage.CleanupCollector
import storage.SuspendBlock
import java.text.DecimalFormat
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.concurrent.ExecutionException

object StepUtils {
    const val DEFAULT_VALUE = 0

    /**
     * Tests bits in a fixed order (4, then 1, then 2), so 5 gives "IMAGE_CAPTURE|PREVIEW". Other
     * bits are ignored, and 0 gives an empty string.
     */
    fun useCaseTypesToString(useCaseTypes: Int): String {
        val list = ArrayList<String>()
        if ((useCaseTypes and 4) != 0) {
            list.add("IMAGE_CAPTURE")
        }
        if ((useCaseTypes and 1) != 0) {
            list.add("PREVIEW")
        }
        if ((useCaseTypes and 2) != 0) {
            list.add("VIDEO_CAPTURE")
        }
        return list.joinToString("|")
    }

    /**
     * An id of -1 gives "UNKNOWN". Any lookup failure, such as an id with no resource, gives "?"
     * followed by the number, so 42 becomes "?42".
     */
    fun getResourceName(id: Int, resources: Context): String =
        try {
            when {
                id != -1 -> resources.resources.getResourceEntryName(id)
                else -> "UNKNOWN"
            }
        } catch (e: Exception) {
            "?" + id.toString()
        }

    /**
     * Any failure, including a view with no id, gives "UNKNOWN" rather than throwing.
     */
    fun getViewIdName(view: View): String =
        try {
            view.context.resources.getResourceEntryName(view.id)
        } catch (e: Exception) {
            "UNKNOWN"
        }

    /**
     * Frame 0 is this method, so frame 1 is its caller. The result looks like ".(Main.kt:42)".
     */
    fun callerLocation(): String {
        val element = Throwable().stackTrace[1]
        return ".(${element.fileName}:${element.lineNumber})"
    }

    /**
     * Returns the serializer unchanged when its descriptor is already nullable, so it is never
     * wrapped twice.
     */
    fun nullable(typeSerial0: KSerializer<*>): KSerializer<*> = when {
        typeSerial0.descriptor.isNullable -> typeSerial0
        else -> NullableWrapperSerializer(typeSerial0)
    }

    /**
     * Either test is enough. isSpaceChar also accepts no-break spaces, which
     * Character.isWhitespace rejects.
     */
    fun isWhitespace(c: Char): Boolean =
        Character.isWhitespace(c) || Character.isSpaceChar(c)

    /**
     * With maybeCopy false, or with a cursor that is not windowed, the live cursor is returned and
     * the caller must close it. When a copy is made, `use` closes the original and the returned
     * MatrixCursor holds every row in memory.
     */
    fun query(db: RoomDatabase, sqLiteQuery: SupportSQLiteQuery, maybeCopy: Boolean): Cursor {
        val cursor = db.query(sqLiteQuery, null)
        if (maybeCopy && cursor is AbstractWindowedCursor) {
            val rowsInCursor = cursor.count
            // A cursor without a window counts as holding every row, so no copy is made. For
            // example, 1000 rows with a window of 300 triggers a copy.
            val rowsInWindow = if (cursor.hasWindow()) cursor.window.numRows else rowsInCursor
            // The window does not hold every row, so copy the rows into memory and close the cursor
            if (rowsInWindow < rowsInCursor) {
                return cursor.use { c ->
                    val matrixCursor = MatrixCursor(c.columnNames, c.count)
                    while (c.moveToNext()) {
                        val row = arrayOfNulls<Any>(c.columnCount)
                        val columnCount = c.columnCount
                        for (i in 0 until columnCount) {
                            // Each cell keeps the type SQLite reports. An unknown type code throws
                            // IllegalStateException.
                            row[i] = when (c.getType(i)) {
                                Cursor.FIELD_TYPE_NULL -> null
                                Cursor.FIELD_TYPE_INTEGER -> c.getLong(i)
                                Cursor.FIELD_TYPE_FLOAT -> c.getDouble(i)
                                Cursor.FIELD_TYPE_STRING -> c.getString(i)
                                Cursor.FIELD_TYPE_BLOB -> c.getBlob(i)
                                else -> throw IllegalStateException()
                            }
                        }
                        matrixCursor.addRow(row)
                    }
                    matrixCursor
                }
            }
        }
        return cursor
    }

    // Reads a value in up to three widths; an all-ones field means the next field is added on
    fun readTieredValue(bitstream: BitReader, bits1: Int, bits2: Int, bits3: Int): Int {
        // Caps every width at 31, so (1 shl bits) - 1 is a non-negative all-ones mask.
        ArgumentChecks.checkArgument(Math.max(Math.max(bits1, bits2), bits3) <= 31)
        val maxValue1 = (1 shl bits1) - 1
        val maxValue2 = (1 shl bits2) - 1
        // The result is unused. Only the sum of the largest fields is passed to the
        // overflow-checked addition.
        MiscUtils.checkedAdd(MiscUtils.checkedAdd(maxValue1, maxValue2), 1 shl bits3)
        if (bitstream.bitsLeft() >= bits1) {
            var value = bitstream.readBits(bits1)
            if (value == maxValue1) {
                if (bitstream.bitsLeft() < bits2) {
                    return -1
                }
                val value2 = bitstream.readBits(bits2)
                value += value2
                if (value2 == maxValue2) {
                    if (bitstream.bitsLeft() < bits3) {
                        return -1
                    }
                    // The third field is added to both earlier all-ones values.
                    return bitstream.readBits(bits3) + value
                }
            }
            return value
        }
        return -1
    }

    /**
     * Layout: one skipped byte, a 24-bit length, then 18-byte entries (two longs and 2 skipped
     * bytes). A length of 90 gives 5 entries. Leftover bytes past the last whole entry are skipped
     * at the end.
     */
    fun readSeekTable(source: ByteSource): SeekTable {
        source.skipBytes(1)

        val index = source.readUnsignedInt24()

        // Absolute end of the table, kept so that the final skip lands there even after an early
        // stop.
        val offset = source.position.toLong() + index

        val size = index / 18

        var granularities = LongArray(size)
        var positions = LongArray(size)

        for (i in 0 until size) {
            val numSamples = source.readLong()
            // A value of -1 ends the table early
            if (numSamples == -1L) {
                // Trims both arrays to the i entries already read, so they keep equal length.
                granularities = granularities.copyOf(i)
                positions = positions.copyOf(i)
                break
            }

            granularities[i] = numSamples
            positions[i] = source.readLong()

            source.skipBytes(2)
        }

        // Moves the source to the end of the table whatever was consumed, so the next reader
        // starts right after it.
        source.skipBytes((offset - source.position).toInt())

        return SeekTable(granularities, positions)
    }

    /**
     * On the main thread the block runs inline, before this returns. Elsewhere it is posted and
     * runs later. A post that returns false, as when the main looper is quitting, fails the state
     * check with the message shown.
     */
    fun runOnMainThread(block: Runnable) {
        when {
            isMainThread() -> block.run()
            else -> SerialKindBase.checkState(
                "Unable to post to main thread",
                Handler(Looper.getMainLooper()).post(block)
            )
        }
    }

    fun isMainThread(): Boolean =
        Looper.getMainLooper().thread == Thread.currentThread()

    /**
     * Clamps instead of wrapping: 3_000_000_000 gives Int.MAX_VALUE, and -3_000_000_000 gives
     * Int.MIN_VALUE.
     */
    fun saturatedCast(value: Long): Int {
        if (value > Int.MAX_VALUE) {
            return Int.MAX_VALUE
        }
        if (value < Int.MIN_VALUE) {
            return Int.MIN_VALUE
        }
        return value.toInt()
    }

    fun setSavedStateOwner(view: View, owner: SavedStateRegistryOwner?) {
        // Writes the same tag key that findViewTreeSavedStateOwner reads. Passing null clears it
        // for this view.
        view.setTag(R.id.view_tree_saved_state_registry_owner, owner)
    }

    /**
     * Both flags are read before either optional field, so the optional 5 and 6 bits come after
     * them in that order. In total the method consumes 13 to 24 bits.
     */
    fun skipPictureFlags(bitstream: BitReader) {
        bitstream.skipBits(3)
        bitstream.skipBits(8)
        val spatialResamplingFlag = bitstream.readBit()
        val isPicSizePresent = bitstream.readBit()
        if (spatialResamplingFlag) {
            bitstream.skipBits(5)
        }
        if (isPicSizePresent) {
            bitstream.skipBits(6)
        }
    }

    /**
     * The 2-bit type picks the layout. Type 3 only reads the count and skips nothing more.
     */
    fun skipSliceFlags(bitstream: BitReader) {
        val type = bitstream.readBits(2)
        if (type == 0) {
            bitstream.skipBits(6)
            return
        }
        // The count is stored minus one. If readTieredValue runs out of bits it returns -1, so the
        // count becomes 0 and the later loops skip nothing.
        val bitstream_range = readTieredValue(bitstream, 5, 8, 16) + 1
        if (type == 1) {
            bitstream.skipBits(bitstream_range * 7)
            return
        }
        if (type == 2) {
            val isCuKeepTypeEnabled = bitstream.readBit()
            // The flag picks one of two layouts: factor 1 with 7- and 8-bit fields, or factor 5
            // with 5- and 6-bit fields.
            val b_inverse = if (isCuKeepTypeEnabled) 1 else 5
            val fieldBits = if (isCuKeepTypeEnabled) 7 else 5
            val uvD_max = if (isCuKeepTypeEnabled) 8 else 6
            var i = 0
            while (i < bitstream_range) {
                val angle: Int
                if (bitstream.readBit()) {
                    bitstream.skipBits(7)
                    angle = 0
                } else {
                    // Because && short-circuits, the fieldBits field is read only when the 2-bit
                    // value is 3.
                    if (bitstream.readBits(2) == 3 && bitstream.readBits(fieldBits) * b_inverse != 0) {
                        bitstream.skipBit()
                    }
                    // For example, with the flag off, a 6-bit value of 36 times 5 gives 180, so no
                    // extra bit is skipped.
                    angle = bitstream.readBits(uvD_max) * b_inverse
                    if (angle != 0 && angle != 180) {
                        bitstream.skipBit()
                    }
                    bitstream.skipBit()
                }
                // A set flag here also skips the following entry
                if (angle != 0 && angle != 180 && bitstream.readBit()) {
                    i++
                }
                i++
            }
        }
    }

    /**
     * An IntArrayView gives a fresh copy of just its window. Other numbers are truncated by toInt,
     * so 2.7 becomes 2, and a null element throws IllegalStateException.
     */
    fun toIntArray(valueCollection: Collection<Number?>): IntArray {
        if (valueCollection is IntArrayView) {
            return valueCollection.array.copyOfRange(valueCollection.start, valueCollection.end)
        }

        val integers = valueCollection.toTypedArray()
        val result = IntArray(integers.size)
        for (idx in integers.indices) {
            result[idx] = checkNotNull(integers[idx]).toInt()
        }
        return result
    }

    /**
     * The event's data must hold a PointerHolder. Null data or a null event throws
     * IllegalArgumentException.
     */
    fun invokeOnOffsetEvent(
        pointerEvent: TouchEvent,
        positionInRoot: Long,
        block: (MotionEvent) -> Unit,
        shouldCancelChain: Boolean
    ) {
        val data = pointerEvent.data
        val motionEvent = (if (data != null) (data.holder as PointerHolder).event as MotionEvent? else null)
            ?: throw IllegalArgumentException("The PointerEvent receiver cannot have a null MotionEvent.")
        val action = motionEvent.getAction()
        if (shouldCancelChain) {
            // The block sees a cancel instead of the real action.
            motionEvent.setAction(MotionEvent.ACTION_CANCEL)
        }

        // Shifts the event by minus the position, so the block sees coordinates relative to
        // positionInRoot.
        motionEvent.offsetLocation(-PointerOffsets.offsetX(positionInRoot), -PointerOffsets.offsetY(positionInRoot))
        block(motionEvent)
        // Undoes the shift and restores the saved action after the block returns, so the shared
        // event is left as it was found.
        motionEvent.offsetLocation(PointerOffsets.offsetX(positionInRoot), PointerOffsets.offsetY(positionInRoot))
        motionEvent.setAction(action)
    }

    /**
     * Each node on the path is paired with a data value. The start node gets dataOffset, and each
     * ancestor gets its child's anchor. For a chain child → parent → root, the pairs are (child,
     * dataOffset), (parent, anchor(child)) and (root, anchor(parent)).
     */
    fun collectPathValues(root: TableCursor, nodeIndex: Int, dataOffset: Int?): ArrayList<Any?> {
        var data: Any? = dataOffset

        val collector = NodeCollector(root)

        var current = nodeIndex
        var parent = root.parent(current)
        var anchor = root.anchor(current)

        // Walk from the node up to the root, pairing each node with the data of its child
        while (current >= 0) {
            collector.add(root.table.groupInfo(current), data)

            if (parent >= 0) {
                // The parent's anchor and grandparent are read before current moves up, because
                // the old values are still needed for this step.
                val parentAnchor = root.anchor(parent)
                val grandParent = root.parent(parent)
                data = anchor
                anchor = parentAnchor
                current = parent
                parent = grandParent
                continue
            }
            current = parent
            data = anchor
        }

        @Suppress("UNCHECKED_CAST")
        return collector.path as ArrayList<Any?>
    }

    /**
     * Returns an empty list for a closed or empty writer. Otherwise it walks from nodeIndex to the
     * root, as collectPathValues does.
     */
    fun collectWriterPathValues(
        writer: TreeNodeCursor,
        dataOffset: Int?,
        nodeIndex: Int,
        parentIndex: Int?
    ): List<Any?> {
        var data: Any? = dataOffset
        var current = nodeIndex
        if (!writer.closed && writer.size() != 0) {
            val collector = NodeCollector(writer)
            var parent: Int
            // Parent source, in order: the explicit index, then the writer's current parent, then
            // a lookup from the node itself when that is negative.
            if (parentIndex != null) {
                parent = parentIndex
            } else {
                parent = writer.parent
                if (parent < 0) {
                    parent = writer.parentOf(current, writer.groups)
                }
            }
            if (dataOffset == null) {
                val slotsSize = writer.slotsSize
                val groups = writer.groups
                // Without a given offset, the start node's data is its distance from the end of
                // the slots, plus any offset recorded in sourceInfoMap (or 0).
                val relativeIndex = slotsSize - writer.dataIndex(writer.groupAddress(current), groups)
                val extraOffset = writer.sourceInfoMap?.get(current)?.offset ?: 0
                data = relativeIndex + extraOffset
            }
            while (current >= 0) {
                collector.add(writer.groupInfo(current), data)
                // Sets the data for the next, higher node to this node's anchor before moving up.
                data = writer.anchor(current)
                if (parent >= 0) {
                    val next = writer.parentOf(parent, writer.groups)
                    current = parent
                    parent = next
                    continue
                }
                current = parent
            }
            @Suppress("UNCHECKED_CAST")
            return collector.path as ArrayList<Any?>
        }
        return emptyList()
    }

    fun checkMainThread() {
        SerialKindBase.checkState("Not in application's main thread", isMainThread())
    }

    /**
     * Accepts 2 through 36 inclusive. Any other value throws IllegalArgumentException.
     */
    fun checkRadix(radix: Int) {
        if (radix < 2 || radix >= 37) {
            throw IllegalArgumentException("radix $radix was not in valid range ${IntRange(2, 36)}")
        }
    }

    /**
     * Fails when narrowing changes the value. For example, 4_294_967_296 becomes 0, so the check
     * fails with "Out of range".
     */
    fun checkedCast(value: Long): Int {
        val result = value.toInt()
        Utils.checkArgument(result.toLong() == value, "Out of range: %s", value)
        return result
    }

    fun throwUnsupportedImageType(s: String) {
        val hint = "If you wish to display this $s, use androidx.compose.foundation.Image."
        throw IllegalArgumentException("Unsupported type: $s. $hint")
    }

    /**
     * Returns null when both values are present. The ad unit ID is checked first, so only its
     * error comes back when both are missing. An empty string counts as missing, the same as null.
     */
    fun validateAdUnitIds(adUnitId: String?, placementId: String?): AdError? {

        if (TextUtils.isEmpty(adUnitId)) {

            return AdErrors.create(
                101,
                "Missing or invalid ad Unit ID configured for this ad source instance in the AdMob or Ad Manager UI."
            ).also {
                Log.e("a", it.toString())
            }
        }

        if (TextUtils.isEmpty(placementId)) {

            return AdErrors.create(
                101,
                "Missing or invalid Placement ID configured for this ad source instance in the AdMob or Ad Manager UI."
            ).also {
                Log.e("a", it.toString())
            }

        }

        return null
    }

    /**
     * Any id error is returned before the token is checked. A missing token is logged as a
     * warning, where id errors are logged as errors.
     */
    fun validateAdRequest(

        adUnitId: String?,
        placementId: String?,
        bidToken: String?

    ): AdError? {

        val idError = validateAdUnitIds(adUnitId, placementId)

        if (idError != null) return idError

        if (TextUtils.isEmpty(bidToken)) {

            val error = AdErrors.create(
                103,
                "Missing or invalid Mintegral bidding signal in this ad request."
            ).also {
                Log.w("a", it.toString())
            }

            return error

        }

        return null

    }

    fun pairedSerializer(typeSerial0: KSerializer<*>): PairedSerializer =
        PairedSerializer(KeySerializer.INSTANCE, typeSerial0, 1)

    /**
     * Rejects blank names and any name already used by a built-in serializer. The check scans
     * every built-in entry. The descriptor returned always has the default primitive kind.
     */
    fun checkSerialNameUnique(serialName: String): PrimitiveDescriptor {
        val kind = PrimitiveKinds.DEFAULT_KIND

        if (serialName.isBlank()) throw IllegalArgumentException("Blank serial names are prohibited")

        for (serializer in BuiltinSerializers.ALL.values) {
            if (serialName == serializer.descriptor.serialName) {
                throw IllegalArgumentException(
                    """
                The name of serial descriptor should uniquely identify associated serializer.
                For serial name $serialName there already exists ${serializer::class.simpleName}.
                Please refer to SerialDescriptor documentation for additional information.
            """.trimIndent()
                )
            }
        }
        return PrimitiveDescriptor(serialName, kind)
    }

    /**
     * Must be read at the same point where writeNullableParcelable wrote. Any nonzero marker
     * counts as present.
     */
    fun <T> readNullableParcelable(parcel: Parcel, creator: Parcelable.Creator<T>): T? =
        if (parcel.readInt() != 0) creator.createFromParcel(parcel) else null

    /**
     * Writes a 1 or 0 marker before the value, so the reader knows whether to create it.
     */
    fun writeNullableParcelable(parcel: Parcel, parcelable: Parcelable?, flags: Int) {

        when {
            parcelable != null -> {

                parcel.writeInt(1)
                parcelable.writeToParcel(parcel, flags)

            }

            else -> parcel.writeInt(0)
        }

    }

    /**
     * The collector fills the list through cbs. The blocks then run one after another in list
     * order, and a failure does not stop the rest.
     */
    suspend fun invokeAllSuspending(
        callbacks: List<*>,
        cbs: SuspendBlock
    ) {

        val list = ArrayList<suspend () -> Unit>()

        cbs.update(CleanupCollector(callbacks, list, null))

        // Run every collected block; the first failure is thrown, later ones are suppressed into it
        var error: Throwable? = null

        for (e_ in list) {

            try {

                e_()

            } catch (ex: Throwable) {

                if (error == null) {
                    error = ex
                } else {
                    error.addSuppressed(ex)
                }

            }

        }

        if (error != null) {
            throw error
        }

    }

    /**
     * An empty input gives the shared empty list. Otherwise the result is backed by an
     * IntArrayView over the whole array.
     */
    fun asIntList(vararg array: Int): List<Int> = when {
        array.isEmpty() -> Collections.emptyList()
        else -> IntArrayView(array, 0, array.size)
    }

    /**
     * A finished future is read at once without suspending. Otherwise the coroutine suspends until
     * the future's listener resumes it. A failure is unwrapped, so the caller sees the original
     * cause rather than the ExecutionException.
     */
    suspend fun invoke(future: FutureValue<*>): Any? {
        try {
            if (future.isDone()) {
                return FutureResults.getUninterruptibly(future)
            }
        } catch (e: ExecutionException) {
            throw e.cause!!
        }

        return suspendCancellableCoroutine { cont ->

            val callback = CommunitySuspendHelper(9, future, cont)

            // DirectExecutor runs the listener on whatever thread completes the future.
            future.addListener(callback, DirectExecutor)

            // Cancelling the coroutine is passed on to the future.
            cont.invokeOnCancellation(FutureCanceller(future, 26))
        }
    }

    fun randomRangeEmptyMessage(from: Number, until: Number): String =
        "Random range is empty: [$from, $until)."

    /**
     * The element count is taken after builderAction runs, so only elements the action adds are
     * counted.
     */
    fun buildClassDescriptor(
        serialName: String,
        typeParameters: Array<SerialDescriptor>,
        builderAction: (DescriptorBuilder) -> Unit
    ): DescriptorImpl {
        if (serialName.isBlank()) throw IllegalArgumentException("Blank serial names are prohibited")
        val builder = DescriptorBuilder(serialName)
        builderAction(builder)
        return DescriptorImpl(serialName, StructureKinds.CLASS, builder.elementNames.size, typeParameters.toList(), builder)
    }

    /**
     * CLASS is refused here and must go through buildClassDescriptor. Otherwise it works like that
     * method, with the given kind.
     */
    fun buildDescriptor(
        serialName: String,
        kind: SerialKindBase,
        typeParameters: Array<SerialDescriptor>,
        builderAction: (DescriptorBuilder) -> Unit
    ): DescriptorImpl {
        if (serialName.isBlank()) throw IllegalArgumentException("Blank serial names are prohibited")
        if (kind == StructureKinds.CLASS) {
            throw IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead")
        }
        val builder = DescriptorBuilder(serialName)
        builderAction(builder)
        return DescriptorImpl(serialName, kind, builder.elementNames.size, typeParameters.toList(), builder)
    }

    /**
     * No builder action runs, so the element count is whatever a fresh builder holds.
     */
    fun buildDescriptor(
        serialName: String,
        kind: SerialKindBase,
        typeParameters: Array<SerialDescriptor>
    ): DescriptorImpl {
        if (serialName.isBlank()) throw IllegalArgumentException("Blank serial names are prohibited")
        if (kind == StructureKinds.CLASS) {
            throw IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead")
        }
        val builder = DescriptorBuilder(serialName)
        return DescriptorImpl(serialName, kind, builder.elementNames.size, typeParameters.toList(), builder)
    }

    /**
     * Plays two animators together: one drives the widget's reveal property to the end circle, and
     * one is the platform circular reveal. Both use the same centre and end radius.
     */
    fun createRevealAnimator(
        viewRoot: CircularRevealWidget,
        centerX: Float,
        centerY: Float,
        endRadius: Float
    ): AnimatorSet {

        val revealAnimator = ObjectAnimator.ofObject(
            viewRoot,
            CircularRevealWidget.CircularRevealProperty.CIRCULAR_REVEAL,
            CircularRevealWidget.CircularRevealEvaluator.CIRCULAR_REVEAL,
            CircularRevealWidget.RevealInfo(centerX, centerY, endRadius)
        )

        // The current reveal radius is the start radius. A null revealInfo throws
        // IllegalStateException.
        val startRadius = viewRoot.revealInfo?.radius ?: error("Caller must set a non-null RevealInfo before calling this.")

        // The platform call needs whole pixels, so the centre is truncated: 10.9 becomes 10.
        val circularRevealAnim = ViewAnimationUtils.createCircularReveal(
            viewRoot as View,
            centerX.toInt(),
            centerY.toInt(),
            startRadius,
            endRadius
        )

        return AnimatorSet().also {
            it.playTogether(revealAnimator, circularRevealAnim)
        }

    }

    /**
     * Adding 0.5 before truncating rounds positive results to the nearest pixel. For example, 10dp
     * at density 2.625 gives 26.25 + 0.5 = 26.75, which becomes 26. A context with no resources
     * gives 0.
     */
    fun dpToPx(context: Context, dp: Float): Int {
        val resources = context.resources ?: return 0

        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dp,
            resources.displayMetrics
        ).plus(0.5f).toInt()
    }

    fun dropFtsSyncTriggers(db: SupportSQLiteDatabase) {

        // All names are collected, and the cursor closed, before any trigger is dropped, so the
        // schema is never changed while the query is open.
        val triggers = buildList {

            db.query("SELECT name FROM sqlite_master WHERE type = 'trigger'").use { cursor ->

                while (cursor.moveToNext()) {

                    add(cursor.getString(0))

                }

            }

        }

        for (trigger in triggers) {

            // Only triggers with this prefix are dropped. IF EXISTS makes a trigger that is
            // already gone harmless.
            if (trigger.startsWith("room_fts_content_sync_")) {

                db.execSQL("DROP TRIGGER IF EXISTS $trigger")

            }

        }

    }

    /**
     * Exact matches return at once. When case is ignored, both upper- and lower-case forms are
     * compared, because some characters do not map back and forth evenly between cases.
     */
    fun charEqualsIgnoreCase(char1: Char, char2: Char, ignoreCase: Boolean): Boolean {
        if (char1 == char2) return true
        if (!ignoreCase) return false
        val upper1 = char1.uppercaseChar()
        val upper2 = char2.uppercaseChar()
        return upper1 == upper2 ||
                upper1.lowercaseChar() == upper2.lowercaseChar()
    }

    /**
     * Scans sibling nodes from start up to limit, skipping each node's subtree in one jump. It
     * goes down into a subtree only when that node has marked children. The first match in
     * depth-first order is returned, and null means none was found.
     */
    fun findNodeIndex(
        cursor: TableCursor,
        targetGroup: NodeId,
        start: Int,
        limit: Int
    ): Int? {

        var idx = start
        while (idx < limit) {
            val groups = cursor.groups
            // Index just past this node and its children
            val groupEnd = groups[idx * 5 + 3] + idx
            when {
                cursor.hasObjectKey(idx) && cursor.groupKey(idx) == 206 &&
                        cursor.objectKey(idx, groups) == NodeKind.REFERENCE -> {
                    val ref = cursor.groupSlot(idx, 0) as? NodeRef
                    if (ref != null && ref.id.equals(targetGroup)) return idx
                }
            }

            if (cursor.hasMarkedChildren(idx)) {
                // A null result from the subtree lets the scan go on with the next sibling.
                findNodeIndex(cursor, targetGroup, idx + 1, groupEnd)
                    ?.let { return it }
            }
            idx = groupEnd
        }
        return null

    }

    /**
     * Zero and negative values give "0", and values up to 0.01 give "0.01". Above that, at most
     * two decimals are kept with no trailing zeros, so 3.5 gives "3.5" and 10.0 gives "10".
     */
    fun format(steps: Float): String =
        when {
            steps <= 0.0f -> "0"
            steps <= 0.01 -> "0.01"
            else -> DecimalFormat("#.##").format(steps)
        }

    fun readIntBigEndian(array: ByteArray): Int {
        val requiredBytes = Int.SIZE_BYTES // 4

        require(array.size >= requiredBytes) {
            "array too small: ${array.size} < $requiredBytes"
        }

        // The top byte needs no mask, because shifting left by 24 drops the sign-extended bits.
        val byte1 = array[0].toInt() shl 24
        val byte2 = (array[1].toInt() and 0xFF) shl 16
        val byte3 = (array[2].toInt() and 0xFF) shl 8
        val byte4 = array[3].toInt() and 0xFF

        // For the bytes 01 02 03 04 the result is 0x01020304 = 16909060. Bytes after the first
        // four are ignored.
        return byte4 or (byte1 or byte2 or byte3)
    }

    /**
     * Walks from this view up through its parents and returns the first owner found by
     * setSavedStateOwner. A null receiver, or reaching a parent that is not a View, gives null.
     */
    fun View?.findViewTreeSavedStateOwner(): SavedStateRegistryOwner? {
        var currentView: View? = this

        while (currentView != null) {

            when (val tag = currentView.getTag(R.id.view_tree_saved_state_registry_owner)) {
                is SavedStateRegistryOwner -> return tag
            }

            currentView = Utils.parentOf(currentView) as? View
        }

        return null
    }


}
