/*
 * Gathers stateless helpers for screens: permission checks that read JSON saved through
 * SharedPreferenceHelper and parse it with Gson, view toggles that switch a field between an
 * editable look and a read-only look, dp/pixel conversion, and a power-of-ten helper. The
 * permission checks reread and reparse the stored preferences on every call, so they reflect
 * whatever was saved last. The view toggles share one pattern: edit mode applies the rounded
 * background, a hint and 5dp padding and shows the companion view; read mode clears these and
 * hides it.
 */
package com.welvano.hbctender.utils

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.welvano.hbctender.R
import com.welvano.hbctender.models.KeyValue
import com.welvano.hbctender.models.PermissionBidOpportunity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Calendar

object Utilities {
    /**
     * Use this method to filter permissions (List<String> with PREF_PERMISSIONS)
     */
    fun checkPermissions(key: String): Boolean {
        // Grants when the key is in the stored permission list or the stored group value is
        // exactly "ADMIN" (case-sensitive); if the list is missing or empty, it returns false even
        // for an admin.
        val pref = SharedPreferenceHelper.getInstance().get(Constants.PREF_PERMISSIONS)
        var permission = false
        if (pref != null && pref.isNotEmpty()) {
            val type = object : TypeToken<List<String>>() {}.type
            val permissions = Gson().fromJson<List<String>>(pref, type)

            val permissionGroup =
                SharedPreferenceHelper.getInstance().get(Constants.PREF_PERMISSION_GROUP)
            val isAdmin =
                (permissionGroup != null && permissionGroup.isNotEmpty()
                        && Gson().fromJson(permissionGroup, KeyValue::class.java)
                    .value.equals("ADMIN", false))
            if (permissions.contains(key) || isAdmin)
                permission = true
        }
        return permission
    }

    /**
     * Unlike checkPermissions, this lowercases the group value first, so "Admin" or "admin" also
     * count; a null value gives false.
     */
    fun isAdmin(): Boolean {
        val permissionGroup =
            SharedPreferenceHelper.getInstance().get(Constants.PREF_PERMISSION_GROUP) as String?
        val isAdmin =
            (permissionGroup != null && permissionGroup.isNotEmpty()
                    && Gson().fromJson(permissionGroup, KeyValue::class.java)
                .value?.toLowerCase().equals("admin", false))
        return isAdmin
    }

    /**
     * Edit mode enables the field and pads only left and right by 5dp, e.g. density 2.0 gives
     * 10px. The number hint is chosen only when inputType equals
     * EditorInfo.TYPE_NUMBER_FLAG_DECIMAL exactly, so a value combined with other flags gets the
     * text hint.
     */
    fun setEdittableFiled(
        editext: EditText,
        inputType: Int,
        otherView: View?,
        isEdit: Boolean
    ) {
        if (isEdit) {
            editext.isEnabled = true
            editext.setBackgroundResource(R.drawable.bg_edittext_round)
            if (inputType == EditorInfo.TYPE_NUMBER_FLAG_DECIMAL) {
                editext.setHint(R.string.txt_enter_number)
            } else {
                editext.setHint(R.string.txt_enter_text)
            }
            otherView?.visibility = View.VISIBLE
            val scale = editext.context.resources.displayMetrics.density
            val pixels = (5 * scale).toInt()
            editext.setPadding(pixels, 0, pixels, 0)
        } else {
            editext.isEnabled = false
            editext.setBackgroundColor(Color.TRANSPARENT)
            editext.hint = ""
            editext.setText(StringUtils.setText(editext.text.toString()))
            otherView?.visibility = View.GONE
            editext.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * Always switches to read-only; a text of "n/a" in any letter case is replaced by "0" instead
     * of going through StringUtils.setText.
     */
    fun setEditAbleFiledDisable(
        editText: EditText,
        inputType: Int,
        otherView: View?
    ) {
        editText.isEnabled = false
        editText.setBackgroundColor(Color.TRANSPARENT)
        editText.hint = ""
        if (editText.text.toString().equals("n/a", true)) {
            editText.setText("0")
        } else {
            editText.setText(StringUtils.setText(editText.text.toString()))
        }
        otherView?.visibility = View.GONE
        editText.setPadding(0, 0, 0, 0)
    }

    /**
     * Same as setEdittableFiled, except that edit mode pads all four sides by 5dp.
     */
    fun setEditTextAbleFiled(
        editext: EditText,
        inputType: Int,
        otherView: View?,
        isEdit: Boolean
    ) {
        if (isEdit) {
            editext.isEnabled = true
            editext.setBackgroundResource(R.drawable.bg_edittext_round)
            if (inputType == EditorInfo.TYPE_NUMBER_FLAG_DECIMAL) {
                editext.setHint(R.string.txt_enter_number)
            } else {
                editext.setHint(R.string.txt_enter_text)
            }
            otherView?.visibility = View.VISIBLE
            val scale = editext.context.resources.displayMetrics.density
            val pixels = (5 * scale).toInt()
            editext.setPadding(pixels, pixels, pixels, pixels)
        } else {
            editext.isEnabled = false
            editext.setBackgroundColor(Color.TRANSPARENT)
            editext.hint = ""
            editext.setText(StringUtils.setText(editext.text.toString()))
            otherView?.visibility = View.GONE
            editext.setPadding(0, 0, 0, 0)
        }
    }

    /**
     * The background is set on viewGroup rather than on the TextView, and the hint comes from
     * hintText instead of a resource. Edit mode forces a single line ending in an ellipsis; read
     * mode turns single-line off so long text wraps.
     */
    fun setEdittableTextView(
        editext: TextView,
        hintText: String,
        viewGroup: View,
        otherView: View?,
        isEdit: Boolean
    ) {
        if (isEdit) {
            viewGroup.setBackgroundResource(R.drawable.bg_edittext_round)
            editext.hint = hintText
            otherView?.visibility = View.VISIBLE
            val scale = editext.context.resources.displayMetrics.density
            val pixels = (5 * scale).toInt()
            editext.setPadding(pixels, 0, pixels, 0)
            editext.ellipsize = TextUtils.TruncateAt.END
            editext.isSingleLine = true
        } else {
            viewGroup.setBackgroundColor(Color.TRANSPARENT)
            editext.hint = ""
            editext.text = StringUtils.setText(editext.text.toString())
            otherView?.visibility = View.GONE
            editext.setPadding(0, 0, 0, 0)
            editext.isSingleLine = false

        }
    }

    /**
     * Same as setEdittableTextView, but edit-mode padding of 5dp is applied on all four sides.
     */
    fun setEditTextAbleTextViewPadding(
        editext: TextView,
        hintText: String,
        viewGroup: View,
        otherView: View?,
        isEdit: Boolean
    ) {
        if (isEdit) {
            viewGroup.setBackgroundResource(R.drawable.bg_edittext_round)
            editext.hint = hintText
            otherView?.visibility = View.VISIBLE

            val scale = editext.context.resources.displayMetrics.density
            val pixels = (5 * scale).toInt()
            editext.setPadding(pixels, pixels, pixels, pixels)
            editext.ellipsize = TextUtils.TruncateAt.END
            editext.isSingleLine = true
        } else {
            viewGroup.setBackgroundColor(Color.TRANSPARENT)
            editext.hint = ""
            editext.text = StringUtils.setText(editext.text.toString())
            otherView?.visibility = View.GONE
            editext.setPadding(0, 0, 0, 0)
            editext.isSingleLine = false

        }
    }

    /**
     * Like setEditTextAbleTextViewPadding, with one addition: entering edit mode on an empty view
     * fills it with the current time, passed to StringUtils.formatDate in whole seconds.
     */
    fun setEditTexDatetAbleTextViewPadding(
        editext: TextView,
        hintText: String,
        viewGroup: View,
        otherView: View?,
        isEdit: Boolean
    ) {
        if (isEdit) {
            viewGroup.setBackgroundResource(R.drawable.bg_edittext_round)
            editext.hint = hintText
            if (editext.text.isEmpty()) {
                // timeInMillis / 1000 is integer division, e.g. 1,700,000,123,456 ms becomes
                // 1,700,000,123 s.
                editext.text =
                    StringUtils.formatDate(Calendar.getInstance().timeInMillis / 1000.toLong())
            }
            otherView?.visibility = View.VISIBLE
            val scale = editext.context.resources.displayMetrics.density
            val pixels = (5 * scale).toInt()
            editext.setPadding(pixels, pixels, pixels, pixels)
            editext.ellipsize = TextUtils.TruncateAt.END
            editext.isSingleLine = true
        } else {
            viewGroup.setBackgroundColor(Color.TRANSPARENT)
            editext.hint = ""
            editext.text = StringUtils.setText(editext.text.toString())
            otherView?.visibility = View.GONE
            editext.setPadding(0, 0, 0, 0)
            editext.isSingleLine = false

        }
    }

    /**
     * An admin (group value exactly "ADMIN") short-circuits to true. Otherwise it needs an entry
     * in the stored current-package list whose bidOpportunityStage equals stage and which holds a
     * detail whose permissionGroup value equals group and whose permissions contain a value equal
     * to key; all three comparisons are exact.
     */
    fun checkPermissionBidOpportunity(
        key: String,
        group: String,
        stage: String
    ): Boolean {

        val permissionGroupSTR =
            SharedPreferenceHelper.getInstance().get(Constants.PREF_PERMISSION_GROUP)
        if (!permissionGroupSTR.isNullOrEmpty() && Gson().fromJson(
                permissionGroupSTR, KeyValue::class.java
            ).value.equals("ADMIN", false)
        ) {
            return true
        }

        val permissionBidOpportunitySTR =
            SharedPreferenceHelper.getInstance().get(Constants.PREF_PERMISSION_PACKAGE_CURRENT)
        if (!permissionBidOpportunitySTR.isNullOrEmpty()) {
            val type = object : TypeToken<ArrayList<PermissionBidOpportunity>>() {}.type
            val lists =
                Gson().fromJson<ArrayList<PermissionBidOpportunity>>(
                    permissionBidOpportunitySTR,
                    type
                )
            // Example: stage "S1", group "G" and key "K" pass only if one entry matches S1 and,
            // inside that same entry, one detail has group G and lists K; a K under another group
            // or stage does not count.
            return lists.any {
                it.bidOpportunityStage == stage && it.userPermissionDetails != null && it.userPermissionDetails!!.any {
                    it.permissionGroup?.value == group && it.permissions != null && it.permissions!!.any { it.value == key }
                }
            }
        }
        return false
    }

    /**
     * densityDpi / 160 is the scale factor, so at 480 dpi 10dp becomes 30px.
     */
    fun convertDpToPixel(dp: Float, context: Context): Float {
        val resources: Resources = context.getResources()
        val metrics: DisplayMetrics = resources.getDisplayMetrics()
        return dp * (metrics.densityDpi / 160f)
    }

    /**
     * Inverse of convertDpToPixel: at 480 dpi, 30px becomes 10dp.
     */
    fun convertPixelsToDp(px: Float, context: Context): Float {
        val resources: Resources = context.getResources()
        val metrics: DisplayMetrics = resources.getDisplayMetrics()
        return px / (metrics.densityDpi / 160f)
    }

    /**
     * Returns the largest power of ten whose tenfold is still at least number: 250 gives 100, 100
     * gives 10 and 1000 gives 100. Any number up to 10, including zero or negatives, gives 1.
     */
    fun getBaseNumber(number: Double): Double {
        var base = 1.0
        while (10.0 * base < number) base *= 10.0
        return base
    }
}
