package eu.kanade.presentation.browse

import android.content.Context
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.extension.model.Extension
import kotlin.jvm.functions.Function0 as JFunction0
import kotlin.jvm.functions.Function1 as JFunction1

/** The extension details header item: SourceFeedScreenLambda12 classId 1. */
@Suppress("UNCHECKED_CAST")
internal fun extensionDetailsHeader(extension: Extension.Installed, context: Context, navigateUp: Function0<*>, introShown: MutableState<Boolean>) =
    SourceFeedScreenLambda12(extension, context, false, navigateUp as JFunction0<*>, { _: Any? -> } as JFunction1<*, *>, introShown) as @Composable LazyItemScope.() -> Unit
