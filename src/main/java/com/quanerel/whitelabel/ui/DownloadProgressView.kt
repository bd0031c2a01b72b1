/*
 * Custom view that draws a download-progress graphic across its clip bounds through
 * WhiteLabelFinalJava.drawDownload, using the theme's accent colour for the arc and the selected
 * colour for the background.
 */
package com.quanerel.whitelabel.ui

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.quanerel.whitelabel.R
import com.quanerel.whitelabel.util.ColorUtil

class DownloadProgressView(context: Context, attributeSet: AttributeSet)
    : View(context, attributeSet) {

    /**
     * The setter stores the value multiplied by -3.6, turning a percentage into negative degrees
     * (25 gives -90, 100 gives -360), and redraws. The getter therefore returns degrees.
     */
    var progress: Float = 90f
        set(value) {
            field = value
            field *= -3.6f
            invalidate()
        }

    /**
     * Reused on every draw to avoid allocating per frame.
     */
    private val canvasRect = Rect()
    private val canvasRectF = RectF()

    override fun onDraw(canvas: Canvas?) {
        // With a null canvas the bounds stay unchanged; they are all zero before the first draw.
        canvas?.getClipBounds(canvasRect)
        canvasRectF.top = canvasRect.top.toFloat()
        canvasRectF.bottom = canvasRect.bottom.toFloat()
        canvasRectF.left = canvasRect.left.toFloat()
        canvasRectF.right = canvasRect.right.toFloat()

        // Colours are resolved on every draw, so each draw uses the current theme.
        val arcColor = ColorUtil.colorForId(context.resources, context.theme, R.color.colorAccent)
        val bgColor = ColorUtil.colorForId(context.resources, context.theme, R.color.selected)
        WhiteLabelFinalJava.drawDownload(canvas, canvasRectF, progress, bgColor, arcColor)
    }
}
