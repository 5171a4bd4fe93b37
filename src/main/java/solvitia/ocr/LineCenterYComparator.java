/*
 * mergeMultipleLines uses it to put pieces of a vertical line top to bottom before joining their
 * texts; elements that are not LineDict throw on the cast.
 */
package solvitia.ocr;

import static kotlin.comparisons.ComparisonsKt.compareValues;

import java.util.Comparator;

public final class LineCenterYComparator<T> implements Comparator<T> {
    public final int compare(T t, T t2) {
        // Orders lines by vertical centre of the bounding box, smallest first.
        return compareValues(((OwOCRMerger.LineDict) t).getBbox().getCenterY(), ((OwOCRMerger.LineDict) t2).getBbox().getCenterY());
    }
}
