/*
 * A TextView that applies the font named in its TextFont attribute and renders all set text as
 * HTML. Unlike the other font views, it hands the attribute value to FontUtils as is, with no
 * "fonts/" prefix added.
 */
package com.welvano.hbctender.views

import android.content.Context
import android.os.Build
import android.text.Html
import android.util.AttributeSet
import android.widget.TextView
import com.welvano.hbctender.utils.FontUtils
import com.welvano.hbctender.R

class CustomFontTextView : TextView {
    internal var fontName: String? = null

    constructor(context: Context) : super(context) {}

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet, defStyle: Int = 0) : super(context, attrs, defStyle) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.TextFont, defStyle, 0)
        fontName = a.getString(0)
        init()
        try {
            a.recycle()
        } catch (e: Exception) {
        }

    }

    private fun init() {
        if (fontName != null) {
            try {
                // If loading fails, the exception is discarded and the view keeps its default
                // typeface.
                this.typeface = FontUtils.getTypeface(context, fontName!!)
            } catch (e: Exception) {
            }

        }
    }

    /**
     * Text is converted to styled spans, and null becomes empty. For example, "<b>Hi</b>" shows as
     * a bold "Hi".
     */
    override fun setText(text: CharSequence?, type: TextView.BufferType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.setText(Html.fromHtml(text?.toString() ?: "", Html.FROM_HTML_MODE_LEGACY), type)
        } else {
            super.setText(Html.fromHtml((text?.toString() ?: "")), type)
        }
    }
}
