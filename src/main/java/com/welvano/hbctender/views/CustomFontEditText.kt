/*
 * An EditText that applies the TextFont font loaded with a "fonts/" prefix and passes every text
 * it receives through the HTML parser before storing it. It has only the attribute-set
 * constructor, so it is built from XML or with explicit attributes.
 */
package com.welvano.hbctender.views

import android.content.Context
import android.os.Build
import android.support.v7.widget.AppCompatEditText
import android.text.Html
import android.util.AttributeSet
import android.widget.TextView
import com.welvano.hbctender.utils.FontUtils
import com.welvano.hbctender.R

class CustomFontEditText : AppCompatEditText {
    internal var fontName: String? = null

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // No default style is passed, so only attributes written directly on the view or in its
        // theme reach the TextFont lookup.
        val a = context.obtainStyledAttributes(attrs, R.styleable.TextFont, 0, 0)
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
                // If loading fails, the exception is discarded and the field keeps its default
                // typeface.
                this.typeface = FontUtils.getTypeface(context, "fonts/$fontName")
            } catch (e: Exception) {
            }

        }
    }

    /**
     * All text is parsed as HTML, including setText("") from the dialog. Null becomes empty, and
     * an entity such as "&amp;" shows as "&".
     */
    override fun setText(text: CharSequence?, type: TextView.BufferType) {
        // From API 24, the two-argument fromHtml with legacy mode is used. Older devices use the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.setText(Html.fromHtml(text?.toString() ?: "", Html.FROM_HTML_MODE_LEGACY), type)
        } else {
            super.setText(Html.fromHtml((text?.toString() ?: "")), type)
        }
    }
}
