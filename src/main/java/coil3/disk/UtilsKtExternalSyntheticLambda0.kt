/*
 * Produces one of many fixed values each time invoke runs, chosen by the integer given at
 * construction. The values include a disk cache in the temporary directory, default image-loading
 * strategies and an OkHttp-backed network client. Other indices give lists of fetcher and decoder
 * service targets, kotlinx serializers, a main-thread Handler and markdown rendering defaults.
 * Some indices throw instead of returning. The index never changes, so one instance always takes
 * the same branch, and the constructor branches build a new object on every call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(coil3.annotation.InternalCoilApi::class)

package coil3.disk

import android.os.Handler
import android.os.Looper
import coil3.compose.AsyncImageModelEqualityDelegate
import coil3.compose.AsyncImagePreviewHandler
import coil3.gif.internal.GifDecoderServiceLoaderTarget
import coil3.network.CacheStrategy
import coil3.network.okhttp.internal.CallFactoryNetworkClient
import coil3.network.okhttp.internal.OkHttpNetworkFetcherServiceLoaderTarget
import coil3.util.DecoderServiceLoaderTarget
import coil3.util.FetcherServiceLoaderTarget
import com.dorrotix.chimareader.data.BookInfo
import com.dorrotix.chimareader.data.SasayakiMatchData
import com.dorrotix.chimareader.data.StatisticsSyncMode
import com.dorrotix.chimareader.data.epub.EpubSpine
import com.dorrotix.chimareader.data.epub.PageProgressionDirection
import com.dorrotix.chimareader.data.epub.SpineItem
import com.dorrotix.chimareader.data.epub.SpineItemType
import eu.kanade.presentation.components.MarkdownListMarkers
import com.mikepenz.markdown.compose.components.markdownComponents
import com.mikepenz.markdown.model.DefaultMarkdownAnnotator
import com.mikepenz.markdown.model.DefaultMarkdownAnnotatorConfig
import com.mikepenz.markdown.model.DefaultMarkdownExtendedSpans
import com.mikepenz.markdown.model.DefaultMarkdownInlineContent
import java.util.ServiceConfigurationError
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.ImmutableSet
import kotlinx.collections.immutable.toImmutableList
import kotlinx.serialization.PolymorphicSerializer
import okhttp3.OkHttpClient
import okio.FileSystem

class UtilsKtExternalSyntheticLambda0(
    private val classId: Int,
) : Function0<Any?> {
    /**
     * Returns Any?, so each caller must cast the result to the type its index produces; a
     * mismatched cast fails only where the caller casts.
     */
    override fun invoke(): Any? {
        return when (classId) {
            // Builds a DiskCache rooted at coil3_disk_cache under okio's system temporary
            // directory; invoking this branch twice yields two separate DiskCache objects over the
            // same directory.
            0 -> DiskCache.Builder()
                .directory(FileSystem.SYSTEM_TEMPORARY_DIRECTORY.resolve("coil3_disk_cache"))
                .build()
            1 -> AsyncImageModelEqualityDelegate.Default
            2 -> AsyncImagePreviewHandler.Default
            3 -> CacheStrategy.DEFAULT
            4 -> CallFactoryNetworkClient(OkHttpClient())
            5 -> {
                // Service lookup resolved to a fixed list of implementations
                val iterator = try {
                    listOf<FetcherServiceLoaderTarget<*>>(OkHttpNetworkFetcherServiceLoaderTarget()).iterator()
                } catch (e: Throwable) {
                    // Any failure while building the list is rethrown as
                    // ServiceConfigurationError, the error type java.util.ServiceLoader raises,
                    // with the original kept as the cause.
                    throw ServiceConfigurationError(e.message, e)
                }
                // Drains the iterator into a kotlinx ImmutableList, so the result holds exactly
                // one element, the OkHttp fetcher target.
                iterator
                    .asSequence()
                    .toList()
                    .toImmutableList()
            }
            6 -> {
                val iterator = try {
                    // Same pattern as index 5, yielding a one-element immutable list that holds
                    // the GIF decoder target.
                    listOf<DecoderServiceLoaderTarget>(GifDecoderServiceLoaderTarget()).iterator()
                } catch (e: Throwable) {
                    throw ServiceConfigurationError(e.message, e)
                }
                iterator
                    .asSequence()
                    .toList()
                    .toImmutableList()
            }
            7 -> BookInfo.serializer()
            8 -> SasayakiMatchData.serializer()
            9 -> StatisticsSyncMode.serializer()
            // Indices 10 and 11 both return the EpubSpine serializer.
            10 -> EpubSpine.serializer()
            11 -> EpubSpine.serializer()
            12 -> PageProgressionDirection.serializer()
            13 -> SpineItem.serializer()
            14 -> SpineItemType.serializer()
            15 -> Handler(Looper.getMainLooper())
            // Indices 16 to 20 build polymorphic serializers keyed only on the ImmutableList or
            // ImmutableSet interface; 16 and 18 are identical, as are 17, 19 and 20.
            16 -> PolymorphicSerializer(
                /* baseClass = */ ImmutableList::class,
            )
            17 -> PolymorphicSerializer(
                /* baseClass = */ ImmutableSet::class,
            )
            18 -> PolymorphicSerializer(
                /* baseClass = */ ImmutableList::class,
            )
            19 -> PolymorphicSerializer(
                /* baseClass = */ ImmutableSet::class,
            )
            20 -> PolymorphicSerializer(
                /* baseClass = */ ImmutableSet::class,
            )
            21 -> MarkdownListMarkers(0)
            // error throws IllegalStateException, so index 22, index 27 and any index outside 0 to
            // 28, negatives included, never return a value.
            22 -> error("No local ImageTransformer")
            23 -> DefaultMarkdownInlineContent(emptyMap())
            24 -> DefaultMarkdownAnnotator(null, DefaultMarkdownAnnotatorConfig(false))
            25 -> DefaultMarkdownExtendedSpans()
            26 -> markdownComponents()
            27 -> error("No local MarkdownAnimations")
            28 -> MarkdownListMarkers(1)
            else -> error("CompositionLocal ReferenceLinkHandler not present")
        }
    }
}
