/*
 * mergeOverlappingLines uses it to sweep horizontal lines from their left edge; the raw T is cast
 * to LineDict, so other elements throw.
 */
package solvitia.ocr;

import static kotlin.comparisons.ComparisonsKt.compareValues;

import java.util.Comparator;

public final class LineLeftComparator<T> implements Comparator<T> {
    public final int compare(T t, T t2) {
        // Orders lines by bounding-box left edge, smallest value first.
        return compareValues(((OwOCRMerger.LineDict) t).getBbox().getLeft(), ((OwOCRMerger.LineDict) t2).getBbox().getLeft());
    }
}
