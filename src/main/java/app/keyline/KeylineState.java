/*
 * Holds two read-only lists of keyline arrangements, a left list and a right list, built around
 * one source arrangement, and blends between neighbouring arrangements as the scroll offset moves.
 * The constructor measures how far each list's chosen step sits from the source and turns the gaps
 * between neighbouring steps into cumulative fractions from 0 to 1. interpolate uses those
 * fractions to pick the list for the current scroll offset, find the two steps around the progress
 * value, and lerp their keylines into a new KeylineData. moveKeyline and distributeSpace are
 * static helpers that each build one rearranged or shrunk arrangement.
 */
package app.keyline;

import app.format.StringFormatter;
import app.math.MathUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class KeylineState {
    public final List leftKeylines;
    public final float[] leftOffsets;
    public final float leftWidth;
    public final List rightKeylines;
    public final float[] rightOffsets;
    public final float rightWidth;
    public final KeylineData source;

    public KeylineState(KeylineData keylineData, ArrayList arrayList, ArrayList arrayList2) {
        this.source = keylineData;
        this.leftKeylines = Collections.unmodifiableList(arrayList);
        this.rightKeylines = Collections.unmodifiableList(arrayList2);
        // leftWidth is the first keyline's centre in the step that StringFormatter.get(1, …)
        // returns from the left list, minus the source's first centre; rightWidth mirrors this on
        // the last keyline with the subtraction reversed. Both divide the step gaps in
        // computeStepFractions.
        this.leftWidth = ((KeylineData) StringFormatter.get(1, arrayList)).getFirstKeyline().center - keylineData.getFirstKeyline().center;
        this.rightWidth = keylineData.getLastKeyline().center - ((KeylineData) StringFormatter.get(1, arrayList2)).getLastKeyline().center;
        // Offsets must come after the widths, since each call divides by the width just stored.
        this.leftOffsets = computeStepFractions(this.leftWidth, arrayList, true);
        this.rightOffsets = computeStepFractions(this.rightWidth, arrayList2, false);
    }

    /**
     * Builds cumulative fractions: index 0 stays 0, each later index adds its gap over totalWidth,
     * and the last index is forced to exactly 1. With three steps, totalWidth 10 and a gap of 4
     * between steps 0 and 1, the result is [0, 0.4, 1.0]. An empty list gives an empty array and a
     * one-step list gives [0].
     */
    public static float[] computeStepFractions(float totalWidth, ArrayList arrayList, boolean fromStart) {
        int size = arrayList.size();
        float[] fArr = new float[size];
        for (int index = 1; index < size; index++) {
            int previousIndex = index - 1;
            KeylineData keylineData = (KeylineData) arrayList.get(previousIndex);
            KeylineData keylineData2 = (KeylineData) arrayList.get(index);
            // From the start the gap is the next step's first centre minus the previous one; from
            // the end it is the previous step's last centre minus the next one, so both come out
            // positive when steps move inward.
            float firstKeyline = fromStart ? keylineData2.getFirstKeyline().center - keylineData.getFirstKeyline().center : keylineData.getLastKeyline().center - keylineData2.getLastKeyline().center;
            float lastIndex = size - 1;
            // Pinning the last entry to 1.0 removes float drift, so progress 1.0 always finds a
            // step in interpolate.
            if (index == lastIndex) {
                fArr[index] = 1.0f;
            } else {
                fArr[index] = (firstKeyline / totalWidth) + fArr[previousIndex];
            }
        }
        return fArr;
    }

    /**
     * Moves the keyline at fromIndex to toIndex in a copy of the list, then lays all keylines end
     * to end from startPosition. Sizes 10 and 20 from position 0 give centres 5 and 20. Indices
     * from focalStart to focalEnd inclusive are marked focal.
     */
    public static KeylineData moveKeyline(KeylineData keylineData, int fromIndex, int toIndex, float startPosition, int focalStart, int focalEnd, float availableSpace) {
        ArrayList arrayList = new ArrayList(keylineData.keylines);
        // toIndex refers to the list after the removal, so moving forward lands one place before
        // the original toIndex position.
        arrayList.add(toIndex, (EcoWriteTask) arrayList.remove(fromIndex));
        PageResult pageResult = new PageResult(keylineData.itemSize, availableSpace);
        for (int index = 0; index < arrayList.size(); index++) {
            EcoWriteTask ecoWriteTask = (EcoWriteTask) arrayList.get(index);
            float keylineSize = ecoWriteTask.size;
            pageResult.addKeyline(startPosition + (keylineSize / 2.0f), ecoWriteTask.fraction, keylineSize, index >= focalStart && index <= focalEnd, ecoWriteTask.locked, ecoWriteTask.offset, 0.0f, 0.0f);
            startPosition += ecoWriteTask.size;
        }
        return pageResult.build();
    }

    /**
     * Shrinks every unlocked keyline by an equal share of space and relays them, leaving room at
     * the start when alignStart is set or at the end otherwise. With space 30 and three unlocked
     * keylines of size 100, each becomes 90, and with alignStart their centres are 75, 165 and
     * 255.
     */
    public static KeylineData distributeSpace(KeylineData keylineData, float space, float availableSpace, boolean alignStart, float minSize) {
        List list = keylineData.keylines;
        ArrayList arrayList = new ArrayList(list);
        float itemSize = keylineData.itemSize;
        PageResult pageResult = new PageResult(itemSize, availableSpace);
        Iterator it = list.iterator();
        int lockedCount = 0;
        while (it.hasNext()) {
            if (((EcoWriteTask) it.next()).locked) {
                lockedCount++;
            }
        }
        // If every keyline is locked the divisor is zero and the float result is Infinity, but no
        // unlocked keyline remains to read it.
        float size = space / (list.size() - lockedCount);
        float position = 0.0f;
        if (alignStart) {
            position = space;
        }
        int index = 0;
        while (index < arrayList.size()) {
            boolean inFocalRange = true;
            EcoWriteTask ecoWriteTask = (EcoWriteTask) arrayList.get(index);
            // Locked keylines keep their centre and size and do not advance position, so later
            // unlocked keylines are placed as if the locked one took no room.
            if (ecoWriteTask.locked) {
                pageResult.addKeyline(ecoWriteTask.center, ecoWriteTask.fraction, ecoWriteTask.size, false, true, ecoWriteTask.offset, 0.0f, 0.0f);
            } else {
                if (index < keylineData.focalStart || index > keylineData.focalEnd) {
                    inFocalRange = false;
                }
                float newSize = ecoWriteTask.size - size;
                // The fraction is recomputed for the new size against minSize rather than copied.
                float normalizeFraction = KeylineMath.normalizeFraction(newSize, itemSize, minSize);
                float center = (newSize / 2.0f) + position;
                // shift is how far the centre moved from its old place, recorded as the start or
                // end padding shift.
                float shift = center - ecoWriteTask.center;
                // The shift goes to the side the space was taken from
                float startShift = alignStart ? shift : 0.0f;
                float endShift = alignStart ? 0.0f : shift;
                pageResult.addKeyline(center, normalizeFraction, newSize, inFocalRange, false, ecoWriteTask.offset, startShift, endShift);
                position += newSize;
            }
            index++;
        }
        return pageResult.build();
    }

    public final KeylineData getEndState() {
        List list = this.rightKeylines;
        return (KeylineData) list.get(list.size() - 1);
    }

    /**
     * Returns the source while scrollOffset lies between the two shift offsets, inclusive; below
     * the start offset it blends along the left list, above the end offset along the right list.
     */
    public final KeylineData interpolate(float scrollOffset, float minScrollOffset, float maxScrollOffset) {
        float startRange = this.leftWidth;
        float startShiftOffset = minScrollOffset + startRange;
        float endRange = this.rightWidth;
        float endShiftOffset = maxScrollOffset - endRange;
        float startPaddingShift = getStartState().getFirstFocalKeyline().startPaddingShift;
        float endPaddingShift = getEndState().getLastFocalKeyline().endPaddingShift;
        // Exact float equality: when the padding shift equals the whole width, the boundary moves
        // by it too. With min 0, leftWidth 40 and startPaddingShift 40, startShiftOffset becomes
        // 80.
        if (startRange == startPaddingShift) {
            startShiftOffset += startPaddingShift;
        }
        if (endRange == endPaddingShift) {
            endShiftOffset -= endPaddingShift;
        }
        float progress;
        List steps;
        float[] offsets;
        if (scrollOffset < startShiftOffset) {
            // The arguments give progress 1 at minScrollOffset falling to 0 at startShiftOffset;
            // on the right side progress rises from 0 at endShiftOffset to 1 at maxScrollOffset.
            progress = MathUtils.mapRange(1.0f, 0.0f, minScrollOffset, startShiftOffset, scrollOffset);
            steps = this.leftKeylines;
            offsets = this.leftOffsets;
        } else if (scrollOffset > endShiftOffset) {
            progress = MathUtils.mapRange(0.0f, 1.0f, endShiftOffset, maxScrollOffset, scrollOffset);
            steps = this.rightKeylines;
            offsets = this.rightOffsets;
        } else {
            return this.source;
        }
        // Find the two steps around the progress and the fraction between them
        int stepCount = steps.size();
        float previousOffset = offsets[0];
        float[] range = new float[]{0.0f, 0.0f, 0.0f};
        // Stops at the first offset not below progress. With offsets [0, 0.4, 1.0] and progress
        // 0.7, steps 1 and 2 are blended, with mapRange placing 0.7 between 0.4 and 1.0. If no
        // step matches or the list has one step, range stays zero and step 0 is returned blended
        // with itself.
        for (int step = 1; step < stepCount; step++) {
            float currentOffset = offsets[step];
            if (progress <= currentOffset) {
                range = new float[]{MathUtils.mapRange(0.0f, 1.0f, previousOffset, currentOffset, progress), step - 1, step};
                break;
            }
            previousOffset = currentOffset;
        }
        KeylineData from = (KeylineData) steps.get((int) range[1]);
        KeylineData to = (KeylineData) steps.get((int) range[2]);
        float fraction = range[0];
        // Both steps must share item size and keyline count, otherwise an IllegalArgumentException
        // is thrown.
        if (from.itemSize != to.itemSize) {
            throw new IllegalArgumentException("Keylines being linearly interpolated must have the same item size.");
        }
        List fromKeylines = from.keylines;
        int keylineCount = fromKeylines.size();
        List toKeylines = to.keylines;
        if (keylineCount != toKeylines.size()) {
            throw new IllegalArgumentException("Keylines being linearly interpolated must have the same number of keylines.");
        }
        ArrayList arrayList = new ArrayList();
        for (int index = 0; index < fromKeylines.size(); index++) {
            EcoWriteTask fromKeyline = (EcoWriteTask) fromKeylines.get(index);
            EcoWriteTask toKeyline = (EcoWriteTask) toKeylines.get(index);
            // Each blended keyline is unlocked with its offset and padding shifts reset to 0,
            // whatever the inputs held.
            arrayList.add(new EcoWriteTask(MathUtils.lerp(fromKeyline.baseCenter, toKeyline.baseCenter, fraction), MathUtils.lerp(fromKeyline.center, toKeyline.center, fraction), MathUtils.lerp(fromKeyline.fraction, toKeyline.fraction, fraction),
                    MathUtils.lerp(fromKeyline.size, toKeyline.size, fraction), false, 0.0f, 0.0f, 0.0f));
        }
        // Focal indices are integers, so lerpInt blends them separately from the float fields.
        int focalStart = MathUtils.lerpInt(fraction, from.focalStart, to.focalStart);
        int focalEnd = MathUtils.lerpInt(fraction, from.focalEnd, to.focalEnd);
        return new KeylineData(from.itemSize, arrayList, focalStart, focalEnd);
    }

    /**
     * The left list's last element is the start state, read by interpolate for its start padding
     * shift.
     */
    public final KeylineData getStartState() {
        List list = this.leftKeylines;
        return (KeylineData) list.get(list.size() - 1);
    }
}
