/*
 * Holds an immutable triple of an int index, a generic item and a double end, with Kotlin-style
 * component accessors, copying, value equality, hashing and a readable string form.
 */
package solvitia.ocr;

import java.util.Objects;

public final class FindConnectedComponentsActiveItem<T> {
    private final double end;
    private final int index;
    private final T item;

    public FindConnectedComponentsActiveItem(int i, T t, double d) {
        this.index = i;
        this.item = t;
        this.end = d;
    }

    /**
     * Each set bit of mask keeps the current field and ignores the matching argument: bit 1 keeps
     * index, bit 2 keeps item and bit 4 keeps end. For example, mask 5 keeps index and end and
     * takes only the new item, and mask 0 takes all three arguments.
     */
    public static <T> FindConnectedComponentsActiveItem<T> copy$default(FindConnectedComponentsActiveItem<T> activeItem,
            int index, T item, double end, int mask, Object marker) {
        return activeItem.copy((mask & 1) != 0 ? activeItem.index : index, (mask & 2) != 0 ? activeItem.item : item,
                (mask & 4) != 0 ? activeItem.end : end);
    }

    public final int component1() {
        return this.index;
    }

    public final T component2() {
        return this.item;
    }

    public final double component3() {
        return this.end;
    }

    public final FindConnectedComponentsActiveItem<T> copy(int index, T item, double end) {
        return new FindConnectedComponentsActiveItem<>(index, item, end);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FindConnectedComponentsActiveItem)) {
            return false;
        }
        FindConnectedComponentsActiveItem<?> that = (FindConnectedComponentsActiveItem<?>) other;
        // Double.compare is used so that two NaN ends count as equal and 0.0 differs from -0.0,
        // which agrees with Double.hashCode below.
        return this.index == that.index && Objects.equals(this.item, that.item) && Double.compare(this.end, that.end) == 0;
    }

    public final double getEnd() {
        return this.end;
    }

    public final int getIndex() {
        return this.index;
    }

    public final T getItem() {
        return this.item;
    }

    @Override
    public int hashCode() {
        // Fields fold as ((index*31 + itemHash)*31) + endHash, and a null item adds 0. For index 2
        // and an item hash of 5, that is (62+5)*31 = 2077, plus the hash of end.
        int result = Integer.hashCode(this.index) * 31;
        result = (result + (this.item == null ? 0 : this.item.hashCode())) * 31;
        return Double.hashCode(this.end) + result;
    }

    @Override
    public String toString() {
        return "ActiveItem(index=" + this.index + ", item=" + this.item + ", end=" + this.end + ")";
    }
}
