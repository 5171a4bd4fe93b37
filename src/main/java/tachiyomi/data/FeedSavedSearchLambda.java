/*
 * Wraps two unrelated callbacks behind one Function1. The kind fixed at construction decides
 * whether invoke writes three values into a prepared SQL statement or builds a cached draw step.
 * What value, argument and flag mean depends on that kind, so callers must pair them correctly.
 */
package tachiyomi.data;

import androidx.compose.ui.draw.CacheDrawScope;
import androidx.compose.ui.graphics.AndroidImageBitmap;
import androidx.compose.ui.graphics.BlendModeColorFilter;
import androidx.work.impl.WorkManagerImplExtKt;

import app.cash.sqldelight.driver.android.AndroidStatement;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/* Kind 0 binds the feed insert arguments; any other kind draws content with a cached handle image. */
public final class FeedSavedSearchLambda implements Function1 {

    /**
     * Read on every invoke. 0 takes the statement branch, and any other value takes the drawing
     * branch.
     */
    public final int kind;
    public final long value;
    /**
     * Holds a Long for kind 0 and a Function0 otherwise. A mismatch fails with ClassCastException
     * inside invoke.
     */
    public final Object argument;
    public final boolean flag;

    public FeedSavedSearchLambda(long value, Object argument, boolean flag, int kind) {
        this.kind = kind;
        this.value = value;
        this.argument = argument;
        this.flag = flag;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                AndroidStatement androidStatement = (AndroidStatement) obj;
                // Indices 0, 1 and 2 follow the order of the feed insert's source, saved_search
                // and global placeholders.
                androidStatement.bindLong(0, this.value);
                androidStatement.bindLong(1, (Long) this.argument);
                androidStatement.bindBoolean(2, this.flag);
                return Unit.INSTANCE;
            default:
                CacheDrawScope cacheDrawScope = (CacheDrawScope) obj;
                // The bitmap and tint are made in the cache scope, so they are built once and
                // reused by each draw until that scope is invalidated.
                AndroidImageBitmap createHandleImage = FeedSavedSearchHandle.image(cacheDrawScope);
                BlendModeColorFilter blendModeColorFilter = FeedSavedSearchHandle.tint(this.value);
                return cacheDrawScope.onDrawWithContent(new DrawSelectionHandle(1, (Function0) this.argument, createHandleImage, blendModeColorFilter, this.flag));
        }
    }
}
