/*
 * Wraps a caller's function so that pairs can be sorted by a value computed from their second
 * element. The function runs twice on every comparison, once for each pair.
 */
package solvitia.ocr;

import static kotlin.comparisons.ComparisonsKt.compareValues;

import java.util.Comparator;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;

/**
 * Sorts pairs by the start coordinate the function derives from each second element; it must
 * return a Double.
 */
public final class StartCoordComparator<T> implements Comparator<T> {
    final Function1 getStartCoord;

    public StartCoordComparator(Function1 function1) {
        this.getStartCoord = function1;
    }

    public final int compare(T t, T t2) {
        // A null result passes the Double cast, and compareValues orders null before any number. A
        // result of any other type throws ClassCastException here.
        return compareValues((Double) this.getStartCoord.invoke(((Pair) t).getSecond()), (Double) this.getStartCoord.invoke(((Pair) t2).getSecond()));
    }
}
