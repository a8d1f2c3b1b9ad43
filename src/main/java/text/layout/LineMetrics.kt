/*
 * Computes vertical metrics for text laid out with MeasuredSpan spans: font metrics for an empty
 * last line, and top and bottom padding taken either from glyph bounds compared with line ascent
 * and descent, or from negative span offsets. Each padding pair goes through packIntPair, and a
 * zero pair returns the shared defaultPacked value. The public functions delegate to private ones,
 * and toDirectionHeuristic maps integer direction codes to TextDirectionHeuristics.
 */
package text.layout

import android.graphics.Paint
import android.text.Layout
import android.text.SpannableString
import android.text.Spanned
import android.text.TextDirectionHeuristic
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import text.measure.MeasuredSpan
import kotlin.math.abs
import kotlin.math.max

internal object LineMetrics {

    val defaultPacked: Long = packIntPair(0, 0)
    val defaultHolder = SpanHolder()

    fun hasEllipsis(layout: Layout, line: Int): Boolean {
        return layout.getEllipsisCount(line) > 0
    }

    fun measureFontMetrics(
        info: LayoutInfo,
        paint: TextPaint,
        textDir: TextDirectionHeuristic,
        spans2: Array<MeasuredSpan>?
    ): Paint.FontMetricsInt? {
        return measureEmptyLastLine(info, paint, textDir, spans2)
    }

    fun packIntPair(first: Int, second: Int): Long {
        // Shifts first into the high 32 bits and masks second to the low 32 bits before passing
        // the value to pack; the mask stops a negative second from sign-extending over first. For
        // packIntPair(3, 5) the value before pack is 0x0000000300000005.
        return pack((second.toLong() and 0xffffffffL) or (first.toLong() shl 32))
    }

    fun packSpanPadding(spans: Array<MeasuredSpan>): Long {
        return computeSpanPadding(spans)
    }

    fun getSpans2(info: LayoutInfo): Array<MeasuredSpan>? {
        return collectSpans(info)
    }

    fun getPadding(info: LayoutInfo): Long {
        return computePadding(info)
    }

    private fun measureEmptyLastLine(
        info: LayoutInfo,
        paint: TextPaint,
        textDir: TextDirectionHeuristic,
        spans2: Array<MeasuredSpan>?
    ): Paint.FontMetricsInt? {
        val lastLine = info.lineCount() - 1
        val isLastLineEmpty = info.layout().getLineStart(lastLine) == info.layout().getLineEnd(lastLine)
        if (isLastLineEmpty && !spans2.isNullOrEmpty()) {
            // the empty last line is measured as a single ZERO WIDTH SPACE
            val emptyFilling = "\u200B"
            val text = SpannableString(emptyFilling)
            val span = spans2.first()
            // ownStyle can only be true when the empty line is also the first line and the span's
            // trimFirstLineTop is true. For any later line both remaining branches give false; for
            // example, lastLine 2 with trimFirstLineTop true gives false.
            val ownStyle = when {
                lastLine == 0 -> span.trimFirstLineTop()
                span.trimFirstLineTop() -> false
                else -> span.trimFirstLineTop()
            }
            // The span copy covers just the one character, with ownStyle as its third argument, so
            // the layout measures the first span's styling.
            text.setSpan(
                span.copy(0, text.length, ownStyle),
                0,
                text.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Width Int.MAX_VALUE keeps the single character on one line, and padding and fallback
            // spacing come from info so the metrics match the real layout's settings.
            val layout = StaticLayoutFactory.build(
                text,
                paint,
                Int.MAX_VALUE,
                0,
                text.length,
                textDir,
                includePadding = info.includePadding(),
                useFallbackLineSpacing = info.fallbackLineSpacing()
            )
            return Paint.FontMetricsInt().apply {
                this.ascent = layout.getLineAscent(0)
                this.descent = layout.getLineDescent(0)
                this.top = layout.getLineTop(0)
                this.bottom = layout.getLineBottom(0)
            }
        }
        // Reached when the last line has text or when the span array is null or empty.
        return null
    }

    private fun collectSpans(info: LayoutInfo): Array<MeasuredSpan>? {
        if (info.text() !is Spanned) return null
        val hasSpan = SpannedUtils.containsSpan(
            info.text() as Spanned,
            MeasuredSpan::class.java
        )
        // Spanned text with no MeasuredSpan returns null unless the text is empty, in which case
        // getSpans is still called over the empty range.
        return if (!hasSpan && info.text().isNotEmpty()) {
            null
        } else {
            (info.text() as Spanned).getSpans(
                0,
                info.text().length,
                MeasuredSpan::class.java
            )
        }
    }

    private fun computePadding(info: LayoutInfo): Long {
        // With includePadding or fallback spacing applied, no extra padding is computed.
        if (info.includePadding() || info.isFallbackSpacingApplied()) {
            return defaultPacked
        }
        val layout = info.layout()
        val paint: TextPaint = layout.paint
        val text = layout.text

        val firstLineBounds = PointerPositionMapper.getBounds(
            paint,
            text,
            layout.getLineStart(0),
            layout.getLineEnd(0)
        )
        val firstLineTop = layout.getLineAscent(0)
        // Top padding is how far the first line's glyph bounds rise above its ascent; for example,
        // ascent -20 and bounds top -24 give 4. Otherwise the layout's own topPadding is used.
        val paddingTop =
            if (firstLineBounds.top < firstLineTop) firstLineTop - firstLineBounds.top
            else layout.topPadding

        // A single-line layout reuses the first line's bounds instead of measuring again.
        val lastLineBounds = if (info.lineCount() == 1) {
            firstLineBounds
        } else {
            PointerPositionMapper.getBounds(
                paint,
                text,
                layout.getLineStart(info.lineCount() - 1),
                layout.getLineEnd(info.lineCount() - 1)
            )
        }
        val lastLineBottom = layout.getLineDescent(info.lineCount() - 1)
        // Mirrors the top: bounds bottom 7 against descent 5 gives 2, otherwise the layout's
        // bottomPadding is used.
        val paddingBottom =
            if (lastLineBounds.bottom > lastLineBottom) lastLineBounds.bottom - lastLineBottom
            else layout.bottomPadding

        return if (paddingTop == 0 && paddingBottom == 0) {
            defaultPacked
        } else {
            packIntPair(paddingTop, paddingBottom)
        }
    }

    private fun computeSpanPadding(spans: Array<MeasuredSpan>): Long {
        var spanPaddingTop = 0
        var spanPaddingBottom = 0
        // Keeps the largest magnitude among negative topOffset and among negative bottomOffset
        // values and ignores non-negative ones; top offsets -3, -7 and 2 give 7. An empty array
        // yields defaultPacked.
        spans.forEach {
            if (it.topOffset() < 0) {
                spanPaddingTop = max(
                    spanPaddingTop,
                    abs(it.topOffset())
                )
            }
            if (it.bottomOffset() < 0) {
                spanPaddingBottom = max(
                    spanPaddingBottom,
                    abs(it.bottomOffset())
                )
            }
        }
        if (spanPaddingTop == 0 && spanPaddingBottom == 0) {
            return defaultPacked
        }
        return packIntPair(spanPaddingTop, spanPaddingBottom)
    }

    /**
     * Codes 0 to 5 each map to one heuristic; any other code falls back to FIRSTSTRONG_LTR, the
     * same as code 2.
     */
    fun toDirectionHeuristic(textDir: Int): TextDirectionHeuristic = when (textDir) {

        0 -> TextDirectionHeuristics.LTR
        1 -> TextDirectionHeuristics.RTL
        5 -> TextDirectionHeuristics.LOCALE
        2 -> TextDirectionHeuristics.FIRSTSTRONG_LTR
        3 -> TextDirectionHeuristics.FIRSTSTRONG_RTL
        4 -> TextDirectionHeuristics.ANYRTL_LTR
        else -> TextDirectionHeuristics.FIRSTSTRONG_LTR
    }
}
