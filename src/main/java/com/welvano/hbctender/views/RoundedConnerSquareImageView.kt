/*
 * Reuses the width's measure spec for the height, so an exact width of 120 px gives a 120 by 120
 * px view with rounded corners.
 */
package com.welvano.hbctender.views

import android.content.Context
import android.util.AttributeSet

/**
 * A RoundedConnerImageView as tall as it is wide.
 */
class RoundedConnerSquareImageView : RoundedConnerImageView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
