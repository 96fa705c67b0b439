/*
 * An ImageView that, before each draw, rebuilds a rounded rectangle covering the whole view and
 * clips the canvas to it, so the picture is cut at the corners.
 */
package com.welvano.hbctender.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView

/**
 * An ImageView whose picture is clipped to rounded corners.
 */
open class RoundedConnerImageView : ImageView {
    private val mPath = Path()
    /**
     * 8 dp in pixels; at density 2 this is 16 px.
     */
    private val mRadius = 8 * resources.displayMetrics.density

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onDraw(canvas: Canvas) {
        mPath.reset()
        mPath.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), mRadius, mRadius, Path.Direction.CW)
        canvas.clipPath(mPath)
        super.onDraw(canvas)
    }
}
