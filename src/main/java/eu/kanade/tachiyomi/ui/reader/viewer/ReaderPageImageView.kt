/*
 * Shows one reader page in a zoomable image view and lays OCR boxes over it. setPage reads the
 * page's bytes, decodes them with Coil and hands the bitmap to the zoom view, while OCR blocks are
 * fetched in a separate coroutine. Both results are dropped if the view has since been given
 * another page. Boxes are stored as fractions of the page and mapped to view pixels on every draw,
 * so they follow zoom and pan. A tap is resolved to a block, line and character before the
 * activity is told.
 */
package eu.kanade.tachiyomi.ui.reader.viewer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.allowHardware
import coil3.request.target
import coil3.toBitmap
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import eu.kanade.tachiyomi.source.model.Page
import eu.kanade.tachiyomi.ui.dictionary.DictionaryPreferences
import eu.kanade.tachiyomi.ui.dictionary.ocrBoxScale
import eu.kanade.tachiyomi.ui.reader.ReaderActivity
import eu.kanade.tachiyomi.ui.reader.getOcrBlocksDeferred
import eu.kanade.tachiyomi.ui.reader.model.ReaderPage
import eu.kanade.tachiyomi.ui.reader.readPageBytes
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logcat.LogPriority
import tachiyomi.core.common.util.system.logcat
import solvitia.ocr.OcrLineGeometry
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import kotlin.math.min

/**
 * A page image that can be zoomed, with the page's OCR text blocks drawn over it when OCR is on. A tap
 * on a block hands the text from the tapped character on to the activity's look-up; other taps go to
 * [onPageTap], a long press to [onLongTap]; touches beside the image (a pager's double page) are left to the
 * other page. [fitWidth] sizes the view to the image's width (webtoon).
 */
@SuppressLint("ViewConstructor")
open class ReaderPageImageView(context: Context, private val fitWidth: Boolean = false) : FrameLayout(context) {
    /**
     * Throws a ClassCastException unless the view is created from a ReaderActivity.
     */
    protected val activity = context as ReaderActivity
    protected val image = SubsamplingScaleImageView(context).apply {
        setOnStateChangedListener(ReaderPageImageViewStateListener(this@ReaderPageImageView))
    }
    /**
     * Compared by identity in the async callbacks, so a result for a page this view no longer
     * shows is dropped.
     */
    var page: ReaderPage? = null
        private set
    /**
     * Zero until a bitmap is set; dispatchDraw and onMeasure treat a zero width as nothing loaded
     * yet.
     */
    private var bitmapWidth = 0
    private var bitmapHeight = 0
    private var ocrEnabled = false
    /**
     * The running OCR fetch, kept so that enabling OCR again while it runs does not start a second
     * one.
     */
    private var ocrJob: Job? = null
    /**
     * Null until this page's OCR has finished; disabling OCR keeps the list, so enabling it again
     * draws at once.
     */
    var ocrBlocks: List<OcrTextBlock>? = null
        private set
    private var tappedBlock: OcrTextBlock? = null
    open val activeOcrBlock: OcrTextBlock?
        get() = tappedBlock
    /**
     * The tapped line of the block and the character in it where the tap landed, both set by
     * tapOcrBlock and read by refineActiveOcrBlock.
     */
    private var activeLine = -1
    private var activeChar = 0
    /**
     * The highlight in this view's pixels: the whole block after a tap, then narrowed by
     * refineActiveOcrBlock; null when nothing is active.
     */
    private var activeRect: RectF? = null

    var onPageTap: ((Float) -> Unit)? = null
    var onLongTap: (() -> Unit)? = null

    /** Called before a tapped block becomes the active one. */
    var onOcrBlockTap: (() -> Unit)? = null

    private val boxPaint = Paint().apply { style = Paint.Style.STROKE; strokeWidth = 3f; color = Color.argb(200, 33, 150, 243) }
    private val activePaint = Paint().apply { color = Color.argb(90, 255, 193, 7) }

    private val gestures = GestureDetector(
        context,
        object : GestureDetector.SimpleOnGestureListener() {
            // Taps beside the image return false; a tap on an OCR block is taken by the block and
            // never reaches onPageTap.
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                if (!onImage(e)) return false
                if (!tapOcrBlock(e.x, e.y)) onPageTap?.invoke(e.x)
                return true
            }

            override fun onLongPress(e: MotionEvent) {
                if (onImage(e)) onLongTap?.invoke()
            }
        },
    )

    init {
        addView(image, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Clears the previous page's OCR state at once, while the image arrives later from the
     * coroutine. OCR is started or skipped from the current preference before either finishes.
     */
    fun setPage(page: ReaderPage) {
        this.page = page
        dismissActiveOcrBlock()
        ocrBlocks = null
        activity.lifecycleScope.launch {
            // A failed read becomes an empty array rather than ending the coroutine, so the
            // request is still built and enqueued.
            val bytes = withContext(Dispatchers.IO) { runCatching { page.readPageBytes() }.getOrNull() } ?: ByteArray(0)
            // Needs at least four bytes, then compares the first three with the GIF signature to
            // pick the animated or still error listener.
            val animated = bytes.size > 3 && String(bytes, 0, 3, Charsets.ISO_8859_1) == "GIF"
            // Hardware bitmaps are turned off so the result is an ordinary bitmap the zoom view
            // can take; the target drops it if the view was rebound in the meantime.
            val request = ImageRequest.Builder(context)
                .data(bytes)
                .allowHardware(false)
                .listener(if (animated) AnimatedImageLoadErrorListener(this@ReaderPageImageView) else NonAnimatedImageLoadErrorListener(this@ReaderPageImageView))
                .target(onSuccess = { if (this@ReaderPageImageView.page === page) setImage(it.toBitmap()) })
                .build()
            SingletonImageLoader.get(context).enqueue(request)
        }
        setOcrEnabled(activity.viewModel.readerPreferences.ocrOverlayEnabled().get())
    }

    /**
     * Records the size first, because toView, dispatchDraw and the fit-width measure depend on it;
     * requestLayout lets a fit-width view take its new height.
     */
    private fun setImage(bitmap: Bitmap) {
        bitmapWidth = bitmap.width
        bitmapHeight = bitmap.height
        image.setImage(ImageSource.bitmap(bitmap))
        requestLayout()
        invalidate()
    }

    fun onImageLoadError(error: Throwable?) {
        page?.status = Page.State.Error
        logcat(LogPriority.ERROR) { "Page ${page?.number} failed to load: $error" }
    }

    /**
     * Only the horizontal extent is checked. In a double page the image fills one half, and
     * touches on the other half belong to the partner view.
     */
    private fun onImage(e: MotionEvent) = e.x >= image.left && e.x < image.right

    /**
     * Disabling clears the highlight but keeps the fetched blocks. Enabling needs a page and
     * fetches only when no blocks are held and no fetch is running. A failed fetch is logged and
     * leaves ocrBlocks null, so the next enable tries again.
     */
    open fun setOcrEnabled(enabled: Boolean) {
        ocrEnabled = enabled
        if (!enabled) {
            dismissActiveOcrBlock()
            invalidate()
            return
        }
        val page = page ?: return
        if (ocrBlocks != null || ocrJob?.isActive == true) return
        ocrJob = activity.lifecycleScope.launch {
            val blocks = try {
                activity.viewModel.getOcrBlocksDeferred(page)
            } catch (e: Exception) {
                logcat(LogPriority.ERROR) { "OCR of page ${page.number} failed: $e" }
                return@launch
            }
            if (this@ReaderPageImageView.page === page) {
                ocrBlocks = blocks
                invalidate()
            }
        }
    }

    /**
     * Redraws so that the boxes, which are recomputed through toView on each draw, follow the new
     * zoom.
     */
    fun onScaleChanged(scale: Float) {
        invalidate()
    }

    open fun dismissActiveOcrBlock() {
        tappedBlock = null
        activeRect = null
        invalidate()
    }

    /** Narrows the highlight to the [length] characters matched from the tapped one; the new box in window pixels. */
    open fun refineActiveOcrBlock(length: Int): RectF? {
        // With no geometry for the line, the current highlight is returned unchanged in window
        // pixels.
        val block = tappedBlock ?: return null
        val geometry = block.lineGeometries?.getOrNull(activeLine) ?: return activeRect?.let(::toWindow)
        val line = block.lines[activeLine]
        val rect = rectOf(geometry)
        val count = line.length.coerceAtLeast(1)
        val end = min(activeChar + length, count)
        activeRect = if (block.vertical) {
            RectF(rect.left, rect.top + rect.height() * activeChar / count, rect.right, rect.top + rect.height() * end / count)
        } else {
            RectF(rect.left + rect.width() * activeChar / count, rect.top, rect.left + rect.width() * end / count, rect.bottom)
        }
        invalidate()
        return toWindow(activeRect!!)
    }

    private fun tapOcrBlock(x: Float, y: Float): Boolean {
        if (!ocrEnabled) return false
        // Where scaled boxes overlap, the first block in list order wins.
        val block = ocrBlocks?.firstOrNull { blockRect(it).contains(x, y) } ?: return false
        val geometries = block.lineGeometries
        // Takes the first line in orderedLineIndices whose box holds the tap, or simply the first
        // line when there is no geometry. A tap between lines falls to the line whose centre is
        // nearest by squared distance.
        val line = block.orderedLineIndices().firstOrNull { geometries == null || rectOf(geometries[it]).contains(x, y) }
            ?: block.orderedLineIndices().minBy { i -> rectOf(geometries!![i]).let { (it.centerX() - x) * (it.centerX() - x) + (it.centerY() - y) * (it.centerY() - y) } }
        val text = block.lines[line]
        // The share along the reading axis times the line length, clamped into the line. In a
        // vertical line with top 100, height 300 and 6 characters, a tap at y 250 gives share 0.5
        // and so index 3.
        val charIndex = geometries?.get(line)?.let { rectOf(it) }?.let { r ->
            val share = if (block.vertical) (y - r.top) / r.height() else (x - r.left) / r.width()
            (share * text.length).toInt().coerceIn(0, (text.length - 1).coerceAtLeast(0))
        } ?: 0
        // Runs before the new state is set, so the partner view can clear its highlight first.
        onOcrBlockTap?.invoke()
        tappedBlock = block
        activeLine = line
        activeChar = charIndex
        activeRect = blockRect(block)
        invalidate()
        val fullText = block.fullText
        // Counts only the lengths of earlier lines, so it indexes fullText when that holds the
        // lines back to back. With lines "abc" and "defg", a tap on the third character of the
        // second line gives offset 5.
        val offset = block.lines.take(line).sumOf { it.length } + charIndex
        val anchor = toWindow(activeRect!!)
        activity.ocrTapCallback(
            fullText.substring(offset), fullText, offset, anchor.left, anchor.top, anchor.width(), anchor.height(),
            block.vertical, null, page,
        )
        return true
    }

    /** A point of the page (fractions of its size) in this view's pixels; the image may fill only part of the view. */
    private fun toView(x: Float, y: Float): PointF {
        if (image.isReady) image.sourceToViewCoord(x * bitmapWidth, y * bitmapHeight)?.let { return PointF(image.left + it.x, image.top + it.y) }
        // Before the zoom view is ready, the bitmap is taken as centred and fitted in the image
        // view. A 1080×1920 view with an 800×1200 bitmap gives scale 1.35 and a picture 150 px
        // from the top, which puts the point (0.5, 0.5) at (540, 960).
        val scale = min(image.width.toFloat() / bitmapWidth, image.height.toFloat() / bitmapHeight)
        return PointF(
            image.left + (image.width - bitmapWidth * scale) / 2 + x * bitmapWidth * scale,
            image.top + (image.height - bitmapHeight * scale) / 2 + y * bitmapHeight * scale,
        )
    }

    private fun rectOf(g: OcrLineGeometry): RectF {
        val a = toView(g.xmin, g.ymin)
        val b = toView(g.xmax, g.ymax)
        return RectF(a.x, a.y, b.x, b.y)
    }

    /** A block's box, grown or shrunk about its centre by the dictionary settings' OCR box scale. */
    private fun blockRect(block: OcrTextBlock): RectF {
        val rect = rectOf(block.box)
        val scale = Injekt.get<DictionaryPreferences>().ocrBoxScale().get()
        // Insets each side by (1 - scale)/2 of the size. With scale 1.2, a box 100 px wide gets an
        // inset of -10 and grows to 120 px about the same centre.
        rect.inset(rect.width() * (1 - scale) / 2, rect.height() * (1 - scale) / 2)
        return rect
    }

    private fun toWindow(rect: RectF): RectF {
        val location = IntArray(2).also { getLocationInWindow(it) }
        return RectF(rect).apply { offset(location[0].toFloat(), location[1].toFloat()) }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Every event reaches the detector in this view's coordinates before the children see it.
        // Returning true keeps the rest of the gesture coming to this view even when no child
        // consumes it.
        gestures.onTouchEvent(ev)
        super.dispatchTouchEvent(ev)
        return true
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Boxes are drawn after the children so they lie over the image, and the active fill goes
        // last, on top of the outlines.
        super.dispatchDraw(canvas)
        if (!ocrEnabled || bitmapWidth == 0) return
        ocrBlocks?.forEach { canvas.drawRect(blockRect(it), boxPaint) }
        activeRect?.let { canvas.drawRect(it, activePaint) }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (!fitWidth) return super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // The height follows the bitmap's aspect at the given width: a width of 1080 with an
        // 800×2400 page gives 3240. Before the bitmap arrives, the screen height is used.
        val height = if (bitmapWidth > 0) width * bitmapHeight / bitmapWidth else resources.displayMetrics.heightPixels
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY))
    }
}
