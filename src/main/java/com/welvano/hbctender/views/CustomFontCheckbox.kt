/*
 * A CheckBox that applies the font named by the TextFont styleable attribute. The typeface comes
 * from FontUtils for the path "fonts/" plus that name.
 */
package com.welvano.hbctender.views

import android.content.Context
import android.support.v7.widget.AppCompatCheckBox
import android.util.AttributeSet
import com.welvano.hbctender.utils.FontUtils
import com.welvano.hbctender.R

class CustomFontCheckbox : AppCompatCheckBox {
    internal var fontName: String? = null

    constructor(context: Context) : super(context) {}

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet, defStyle: Int = android.R.attr.checkboxStyle) : super(context, attrs, defStyle) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.TextFont, defStyle, 0)
        fontName = a.getString(0)
        // Without a font name, init leaves the typeface alone.
        init()
        try {
            a.recycle()
        } catch (e: Exception) {
        }

    }

    private fun init() {
        if (fontName != null) {
            try {
                // If loading fails, the exception is discarded and the default typeface stays.
                this.typeface = FontUtils.getTypeface(context, "fonts/$fontName")
            } catch (e: Exception) {
            }

        }
    }
}
