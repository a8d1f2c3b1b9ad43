package com.renravia.labellevie.ui.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.renravia.labellevie.R

class OutlineTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    /**
     * The color of outline for this text view.
     */
    private var outlineColor = 0

    /**
     * The width of outline for this text view.
     */
    private var outlineWidth = 0f

    /**
     * The default value of outline width.
     */
    private var defaultStrokeWidth = 0f

    /**
     * A flag indicates if this view is drawing the outline paint currently.
     */
    private var drawingOutline = false

    init {
        // Read attributes of content view instance.
        readAttributes(context, attrs)
    }

    /**
     * Read attributes of content view instance.
     *
     * @param context The context this view associated with.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    private fun readAttributes(context: Context?, attrs: AttributeSet?) {
        // Without the outlineWidth attribute the width stays 0 and onDraw draws no outline. The
        // default color is the text color at construction.
        if (attrs != null) {
            // Obtain attributes of content view instance.
            val array = context?.obtainStyledAttributes(
                attrs,
                R.styleable.OutlineTextView
            )
            // Get attributes
            array!!
            outlineColor = array.getColor(
                R.styleable.OutlineTextView_outlineColor,
                currentTextColor
            )
            // defaultStrokeWidth is still 0 here.
            outlineWidth = array.getFloat(
                R.styleable.OutlineTextView_outlineWidth,
                defaultStrokeWidth
            )
            array.recycle()
        } else {
            // Provide default value if attrs is null.
            outlineColor = currentTextColor
            outlineWidth = defaultStrokeWidth
        }
    }

    /**
     * setTextColor during onDraw calls invalidate. Passing it on would schedule another draw and
     * redraw forever.
     */
    override fun invalidate() {
        // Bypass all invalidate requests during drawing outline.
        if (drawingOutline) {
            return
        }
        super.invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // The fill is drawn first and the stroke over it, so the outline sits on top of the glyph
        // edges.
        if (outlineWidth > 0) {
            // Get the paint of this view.
            drawingOutline = true
            val paint = paint
            // Reset to FILL each pass because the previous pass left the paint in STROKE.
            paint.style = Paint.Style.FILL
            // Draw elements.
            super.onDraw(canvas)
            // Save color to restore after drawing outline.
            val fillColor = currentTextColor
            // Draw Stroke texts.
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = outlineWidth
            setTextColor(outlineColor)
            super.onDraw(canvas)
            // Restore default color after drawing outline has finished.
            setTextColor(fillColor)
            drawingOutline = false
        } else {
            // Draw as default.
            super.onDraw(canvas)
        }
    }
}
