/*
 * Immutable pair of an element's numeric id and its size, fixed at construction.
 */
package media.ebml;

public final class ElementHeader {

    public final int elementId;

    public final long elementSize;

    public ElementHeader(int elementId, long elementSize) {
        this.elementId = elementId;
        this.elementSize = elementSize;
    }

}
