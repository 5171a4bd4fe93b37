/*
 * Compares two elements as OcrResult values by the x of each one's tight bounding box. The class
 * is generic in name only: both arguments are cast, so sorting a list of any other type fails with
 * ClassCastException.
 */
package solvitia.ocr;

import static kotlin.comparisons.ComparisonsKt.compareValues;

import java.util.Comparator;

public final class ParagraphLeftComparator<T> implements Comparator<T> {
    public final int compare(T t, T t2) {
        // Orders paragraphs by the x of their tight bounding box, smallest first.
        return compareValues(((OcrResult) t).getTightBoundingBox().getX(), ((OcrResult) t2).getTightBoundingBox().getX());
    }
}
