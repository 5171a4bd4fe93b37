/*
 * createParagraphFromLines uses it to pre-sort vertical lines into right-to-left column order
 * before the reading-order sort; elements that are not LineDict throw.
 */
package solvitia.ocr;

import static kotlin.comparisons.ComparisonsKt.compareValues;

import java.util.Comparator;

public final class LineRightDescendingComparator<T> implements Comparator<T> {
    public final int compare(T t, T t2) {
        // Arguments are swapped, so the line with the larger right edge comes first.
        return compareValues(((OwOCRMerger.LineDict) t2).getBbox().getRight(), ((OwOCRMerger.LineDict) t).getBbox().getRight());
    }
}
