/*
 * Orders OwOCRMerger.Row values top to bottom. For each of the two rows it scans every paragraph's
 * tight bounding box for the smallest y, then compares the two minima. Nothing is cached, so each
 * comparison rescans both rows' paragraphs.
 */
package solvitia.ocr;

import static kotlin.comparisons.ComparisonsKt.compareValues;

import java.util.Comparator;
import java.util.Iterator;
import java.util.NoSuchElementException;

public final class RowTopComparator<T> implements Comparator<T> {
    // Rows are ordered by the top of their highest paragraph
    public final int compare(T t, T t2) {
        Iterator<OcrResult> it = ((OwOCRMerger.Row) t).getParagraphs().iterator();
        // A row with no paragraphs throws NoSuchElementException, so every compared row must hold
        // at least one.
        if (!it.hasNext()) {
            throw new NoSuchElementException();
        }
        // The first paragraph seeds the minimum, so no sentinel value is needed. For a row with
        // tops 40, 12 and 30, the loop ends with 12.
        double minY = it.next().getTightBoundingBox().getY();
        while (it.hasNext()) {
            minY = Math.min(minY, it.next().getTightBoundingBox().getY());
        }
        // The second row is scanned the same way and must also hold at least one paragraph.
        Iterator<OcrResult> it2 = ((OwOCRMerger.Row) t2).getParagraphs().iterator();
        if (!it2.hasNext()) {
            throw new NoSuchElementException();
        }
        double minY2 = it2.next().getTightBoundingBox().getY();
        while (it2.hasNext()) {
            minY2 = Math.min(minY2, it2.next().getTightBoundingBox().getY());
        }
        // The row with the smaller minimum y sorts first.
        return compareValues(minY, minY2);
    }
}
