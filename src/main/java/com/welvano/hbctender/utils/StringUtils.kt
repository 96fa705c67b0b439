/*
 * Gathers stateless helpers that turn timestamps, numbers, prices, file paths and version strings
 * into display text, plus a few validators and a device id builder. Most date helpers take epoch
 * seconds, multiply by 1000 and format with a new SimpleDateFormat in the default locale and zone,
 * and several subtract seven hours first. The number helpers build an English-locale DecimalFormat
 * on each call and choose an integer or a two-decimal pattern by whether the value has a fraction.
 * The only shared state is NUMBER_TIME_FORMATTER, which init sets to a two-digit pattern for the
 * duration formatter. checkVersionStore waits 500 ms, fetches the store page on a pool thread,
 * compares its version with the installed one through checkVersion and then calls the listener
 * from onPostExecute.
 */
package com.welvano.hbctender.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.AsyncTask
import android.os.CountDownTimer
import android.provider.Settings
import android.text.TextUtils

import java.io.IOException
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.text.DecimalFormat
import java.text.Normalizer
import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.Arrays
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import java.util.regex.Pattern

import kotlin.math.roundToLong

import org.json.JSONException
import org.json.JSONObject
import org.jsoup.Jsoup

object StringUtils {
    /**
     * Only toString(Long) uses this formatter. After init applies the "00" pattern it pads to two
     * digits, so 5 formats as "05".
     */
    private val NUMBER_TIME_FORMATTER = NumberFormat.getInstance() as DecimalFormat

    init {
        NUMBER_TIME_FORMATTER.applyPattern("00")
    }
    /**
     * Returns the default zone's offset from UTC in milliseconds at the current instant, with
     * daylight saving included; for example, a zone at UTC+7 yields 25200000.
     */
    fun getOffsetInMillis() : Int {
        val timeZone = TimeZone.getDefault()
        val gCal = GregorianCalendar.getInstance(timeZone)
        return timeZone.getOffset(gCal.timeInMillis)
    }

    /**
     * Formats a millisecond timestamp as a date in the default time zone.
     */
    fun getDateStringFromTimestampFull(timestamp: Long) : String {
        return SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date(timestamp))
    }

    /**
     * Formats a millisecond timestamp as a date and time in the default time zone.
     */
    fun getDateTimeStringFromTimestampFull(timestamp: Long) : String {
        return SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(Date(timestamp))
    }

    /**
     * Treats the value as epoch seconds. Null and 0 both return "N/A", so the epoch itself is
     * never shown.
     */
    fun formatDate(secondTime: Long?): String {
        if (secondTime == null || secondTime == 0L) {
            return "N/A"
        }
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        return sdf.format(Date(secondTime * 1000))
    }

    fun formatDateTimeFromPicker(secondTime: Long?): String {
        if (secondTime == null || secondTime == 0L) {
            return "N/A"
        }
        val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault())
        return sdf.format(Date(secondTime * 1000))
    }

    /**
     * Shifts the seconds back by 25200 (seven hours) before formatting in the default zone; for
     * example, 1000000 seconds is printed as the instant 974800 seconds after the epoch.
     */
    fun formatDateTimeReturn(secondTime: Long?): String {
        if (secondTime == null || secondTime == 0L) {
            return "N/A"
        }
        val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault())
        return sdf.format(Date((secondTime - 7 * 3600) * 1000))
    }

    /**
     * Subtracts the current default-zone offset from the millisecond timestamp before formatting,
     * so the printed date is the UTC date rather than the local one. The offset is taken now, not
     * at the timestamp, so across a daylight-saving change the two can differ.
     */
    fun getDateStringFromTimestamp(timestamp: Long) : String {
        return SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date(timestamp - getOffsetInMillis()))
    }

    /**
     * Applies the same offset shift as getDateStringFromTimestamp and prints a 12-hour time with
     * an AM/PM marker before the date.
     */
    fun getFullDate2StringFromTimestamp(timestamp: Long) : String {
        return SimpleDateFormat("hh:mm aaa, dd/MM/yyyy", Locale.getDefault()).format(Date(timestamp - getOffsetInMillis()))
    }

    /**
     * NFD splits accented letters into a base letter plus combining marks, and the regex strips
     * those marks. Đ and đ are mapped by hand because they have no decomposition, so "Đà" becomes
     * "Da".
     */
    fun removeAccent(s: String): String {
        val temp = Normalizer.normalize(s, Normalizer.Form.NFD)
        val pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+")
        return pattern.matcher(temp).replaceAll("").replace("Đ".toRegex(), "D").replace("đ".toRegex(), "d")
    }

    /**
     * Returns true if cs, lowercased, appears in the accent-stripped lowercased source or in the
     * unchanged source. cs keeps its own accents, so an accented query can only match through the
     * second, case-sensitive test.
     */
    fun isContainStringVN(source: String, cs: String) : Boolean {
        val vi = Locale("VN", "vi")
        return removeAccent(source).toLowerCase().contains(cs.toLowerCase(vi)) || source.contains(cs.toLowerCase(vi))
    }

    /**
     * An empty string, or the word "null" in any casing, counts as empty.
     */
    fun isEmpty(text: String): Boolean {
        return TextUtils.isEmpty(text) || text.toLowerCase() == "null"
    }

    /**
     * Null, empty or "null" in any casing yields "N/A". The !! cannot throw here, because
     * TextUtils.isEmpty returns true for null and short-circuits the check.
     */
    fun setText(text: String?): String {
        return if (TextUtils.isEmpty(text) || text!!.toLowerCase().equals("null", ignoreCase = false)) {
            "N/A"
        } else {
            text.toString()
        }
    }

    fun setTextNumber(number: Int?): String {
        return if (number == null) {
            "0"
        } else {
            number.toString()
        }
    }

    fun isValidEmail(email: String): Boolean {
        return Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")
            .matcher(email).matches()
    }

    /**
     * Requires a leading + followed by 10 to 13 digits and nothing else. "+1234567890" passes, but
     * any space or dash makes it fail.
     */
    fun isValidPhone(phone: String): Boolean {
        return Pattern.compile("^\\+[0-9]{10,13}$").matcher(phone).matches()
    }

    /**
     * Serializes the map into a flat JSON object of string values. A key that JSONObject.put
     * rejects is logged and left out, and the loop carries on.
     */
    fun toJSONString(params: Map<String, String>): String {
        val jsonObject = JSONObject()
        for (key in params.keys) {
            try {
                jsonObject.put(key, params[key])
            } catch (e: JSONException) {
                e.printStackTrace()
            }

        }
        return jsonObject.toString()
    }

    /**
     * Joins key=value pairs with & in the map's iteration order and URL-encodes only the values
     * with Constants.CHARSET; keys go in raw, so {a=1, b=x y} gives "a=1&b=x+y". If that charset
     * is unsupported, the raw value is appended. An empty map gives an empty string.
     */
    fun getParamsRequest(params: Map<String, String>): String {
        val result = StringBuilder()
        if (params.size > 0) {
            for (key in params.keys) {
                if (result.isNotEmpty()) {
                    result.append("&")
                }
                result.append(key)
                result.append("=")
                try {
                    result.append(URLEncoder.encode(params[key], Constants.CHARSET))
                } catch (e: UnsupportedEncodingException) {
                    result.append(params[key])
                }
            }
        }
        return result.toString()
    }

    /**
     * The pattern depends on whether num has a fraction: 1234.0 gives "1,234" and 1234.5 gives
     * "1,234.50". Locale.ENGLISH fixes the comma grouping and the dot decimal whatever the device
     * locale is.
     */
    fun eliminateDecimal(num: Double): String {
        val df = NumberFormat.getInstance(Locale.ENGLISH) as DecimalFormat
        df.applyPattern(if (num % 1 == 0.0) "###,##0" else "###,##0.00")
        return df.format(num)
    }

    /**
     * Float form of the method above. num must not be null, because the !! throws on null.
     */
    fun eliminateDecimal(num: Float?): String {
        val df = NumberFormat.getInstance(Locale.ENGLISH) as DecimalFormat
        df.applyPattern(if (num!! % 1 == 0.0f) "###,##0" else "###,##0.00")
        return df.format(num)
    }

    /**
     * Always prints one decimal with a dot separator; for example, 2.46 gives "2.5".
     */
    fun formatDistanceInKm(distanceInKm: Float): String {
        return String.format(Locale.US, "%.1f", distanceInKm)
    }

    /**
     * Rounds to whole seconds, then builds [h:]mm:ss, with an unpadded hour only when it is at
     * least 1. For example, 3725400 ms rounds to 3725 s; the hour is 1 and minute 62 % 60 is 2,
     * giving "1:02:05". 65000 ms gives "01:05".
     */
    fun toString(milliseconds: Long): String {
        val second = Math.round(milliseconds/1000f).toLong()
        val minute = (second / 60).toInt()
        val hour = (second / 3600).toInt()

        val displayHour = hour > 0
        val displayMinute = minute > 0

        var formattedDuration = ""
        formattedDuration += (if (displayHour) hour.toString() + ":" else "")
        formattedDuration +=  if (displayMinute) NUMBER_TIME_FORMATTER.format(minute%60) else "00"
        formattedDuration += ":"
        formattedDuration += if (second > 0) NUMBER_TIME_FORMATTER.format(second%60) else "00"
        return formattedDuration
    }

    /**
     * Returns the text after the last '/', or after the last '\' if there is no '/'. A path that
     * mixes both splits only on '/', and a trailing separator yields an empty string; "a/b/c.jpg"
     * gives "c.jpg".
     */
    fun getFileName(uri: String): String {
        return if (uri.contains("/")) {
            uri.substring(uri.lastIndexOf("/") + 1)
        } else {
            if (uri.contains("\\")) {
                uri.substring(uri.lastIndexOf("\\") + 1)
            }
            else uri
        }
    }

    /**
     * Cuts at the last dot, so "x.tar.gz" gives "x.tar" and ".env" gives an empty string.
     */
    fun getFileNameWithoutExtension(fileName: String): String {
        return if (fileName.contains(".")) {
            fileName.substring(0, fileName.lastIndexOf("."))
        } else {
            fileName
        }
    }

    /**
     * Whole values are formatted as a rounded Long and others with two decimals, so 1500.0 gives
     * "1,500" and 1500.25 gives "1,500.25". roundToLong throws on NaN.
     */
    fun formatPriceByDouble(price: Double?): String {
        if (price == null) {
            return "0"
        }
        val df = NumberFormat.getInstance(Locale.ENGLISH) as DecimalFormat
        df.applyPattern(if (price % 1 == 0.0) "###,###,###,##0" else "###,###,###,##0.00")
        return if (price.roundToLong().toDouble() == price) {
            df.format(price.roundToLong())
        } else {
            df.format(price)
        }
    }

    /**
     * Uses the integer pattern only, so fractions follow DecimalFormat's default HALF_EVEN
     * rounding: 2.5 gives "2" and 3.5 gives "4".
     */
    fun formatPriceByDoubleNotDecimal(price: Double?): String {
        if (price == null) {
            return "0"
        }
        val df = NumberFormat.getInstance(Locale.ENGLISH) as DecimalFormat
        df.applyPattern("###,###,###,##0")
        return if (price.roundToLong().toDouble() == price) {
            df.format(price.roundToLong())
        } else {
            df.format(price)
        }
    }

    /**
     * Always prints one decimal: 3.0 gives "3.0" and 1234.56 gives "1,234.6". Null gives "0.0" to
     * keep the same shape.
     */
    fun formatPriceByDoubleOneDecimal(price: Double?): String {
        if (price == null) {
            return "0.0"
        }
        val df = NumberFormat.getInstance(Locale.ENGLISH) as DecimalFormat
        df.applyPattern("###,###,###,##0.0")
        return if (price.roundToLong().toDouble() == price) {
            df.format(price.roundToLong())
        } else {
            df.format(price)
        }
    }

    /**
     * The fraction test runs on the float value, so 0.5f prints as "0.50" and 2f as "2".
     */
    fun formatPriceByFloat(price: Float?): String {
        if (price == null) {
            return "0"
        }
        val df = NumberFormat.getInstance(Locale.ENGLISH) as DecimalFormat
        df.applyPattern(if (price % 1 == 0.0f) "###,###,###,##0" else "###,###,###,##0.00")
        return df.format(price)
    }

    fun formatPriceByDouble(price: String?): String {
        if (price == null) {
            return "0"
        }
        val df = NumberFormat.getInstance(Locale.ENGLISH) as DecimalFormat
        df.applyPattern(if (price.toDouble() % 1 == 0.0) "###,###,###,##0" else "###,###,###,##0.00")
        return df.format(price.toDouble())
    }

    /**
     * Uses the same rules as formatPriceByDouble(Double?): 12.0 gives "12" and 12.5 gives "12.50".
     */
    fun formatPercent(percent: Double?): String {
        if (percent == null) {
            return "0"
        }
        val df = NumberFormat.getInstance(Locale.ENGLISH) as DecimalFormat
        df.applyPattern(if (percent % 1 == 0.0) "###,###,###,##0" else "###,###,###,##0.00")
        return if (percent.roundToLong().toDouble() == percent) {
            df.format(percent.roundToLong())
        } else {
            df.format(percent)
        }
    }

    /**
     * roundToLong rounds half up before formatting, so 12.5 gives "13". Grouping commas still
     * appear from 1000 upward.
     */
    fun formatPercentWithoutComma(percent: Double?): String {
        if (percent == null) {
            return "0"
        }
        val df = NumberFormat.getInstance(Locale.ENGLISH) as DecimalFormat
        df.applyPattern("###,###,###,##0")
        return df.format(percent.roundToLong())
    }

    /**
     * A Long has no fraction, so the integer pattern is always chosen. Null and 0 both give "0".
     */
    fun formatPriceByDouble(price: Long?): String {
        if (price == null || price == 0L) {
            return "0"
        }
        val df = NumberFormat.getInstance(Locale.ENGLISH) as DecimalFormat
        df.applyPattern(if (price % 1L == 0L) "###,##0" else "###,##0.00")
        return df.format(price)
    }

    /**
     * Int values always take the integer pattern, so 1234567 gives "1,234,567".
     */
    fun formatPriceByDouble(price: Int?): String {
        if (price == null || price == 0) {
            return 0.toString()
        }
        val df = NumberFormat.getInstance(Locale.ENGLISH) as DecimalFormat
        df.applyPattern(if (price % 1 == 0) "###,###,###,##0" else "###,###,###,##0.00")
        return df.format(price)
    }

    fun formatPriceByDoubleFormat(price: Int?): String {
        if (price == null || price == 0) {
            return "0"
        }
        val df = NumberFormat.getInstance(Locale.ENGLISH) as DecimalFormat
        df.applyPattern(if (price % 1 == 0) "###,###,###,##0" else "###,###,###,##0.00")
        return df.format(price)
    }

    /**
     * Matches formatDobNotTimeZone but shifts back 25200 seconds first. That prints the previous
     * day whenever the local time of the instant is before 07:00.
     */
    fun formatDob(secondTime: Long?): String {
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        return if (secondTime == null || secondTime == 0L) {
            "N/A"
        } else sdf.format(Date((secondTime - 7 * 3600) * 1000))
    }

    fun formatDobNotTimeZone(secondTime: Long?): String {
        val sdf = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
        return if (secondTime == null || secondTime == 0L) {
            "N/A"
        } else sdf.format(Date(secondTime * 1000))
    }

    /**
     * Multiplies by 1.1 and runs the whole-number test on the product. In doubles, 100.0 * 1.1 is
     * 110.00000000000001, so 100.0 prints "110.00", not "110".
     */
    fun formatHaveVAT(num: Double): String {
        val df = NumberFormat.getInstance(Locale.ENGLISH) as DecimalFormat
        df.applyPattern(if (num * 1.1 % 1 == 0.0) "###,##0" else "###,##0.00")
        return df.format(num * 1.1)
    }

    /**
     * Nullable overload with the same math; null gives "0".
     */
    fun formatHaveVAT(num: Double?): String {
        if (num == null) {
            return "0"
        }
        val df = NumberFormat.getInstance(Locale.ENGLISH) as DecimalFormat
        df.applyPattern(if (num * 1.1 % 1 == 0.0) "###,##0" else "###,##0.00")
        return df.format(num * 1.1)
    }

    /**
     * Applies the same seven-hour shift as formatDateTimeReturn but drops the seconds.
     */
    fun formatDateTime(secondTime: Long?): String {
        val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault())
        return if (secondTime == null || secondTime == 0L) {
            "N/A"
        } else sdf.format(Date((secondTime - 7 * 3600) * 1000))
    }

    fun formatDateTimeSecond(secondTime: Long?): String {
        val sdf = SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault())
        return if (secondTime == null || secondTime == 0L) {
            "N/A"
        } else sdf.format(Date((secondTime - 7 * 3600) * 1000))
    }

    /**
     * Compares only the four-digit year strings in the default zone, with no seven-hour shift. A
     * null or 0 on either side returns false.
     */
    fun checkIsSamYear(secondTime1: Long?, secondTime2: Long?): Boolean {
        return if (secondTime1 == null || secondTime2 == null || secondTime1 == 0L || secondTime2 == 0L) {
            false
        } else {
            val sdf = SimpleDateFormat("yyyy", Locale.getDefault())
            sdf.format(Date((secondTime1 * 1000))) == sdf.format(Date((secondTime2 * 1000)))
        }
    }

    /**
     * Unlike setTextNumber, this maps null to "N/A" rather than "0".
     */
    fun toString(integer: Int?): String? {
        return if (integer == null) {
            "N/A"
        } else {
            integer.toString()
        }
    }

    /**
     * getUniqueID returns null only if building the hex id throws. Otherwise its value is used,
     * and the raw Android id is only the fallback.
     */
    fun getDeviceId(context: Context): String? {
        val another_platform = getUniqueID(context)
        return another_platform ?: Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    // Builds an id from the hex blocks of the Android id hash and a fixed telephony placeholder hash.
    private fun getUniqueID(context: Context): String? {
        var ANDROID_ID = "NoAndroidId"
        try {
            // Keeps the placeholder when the read throws or returns null, so hashCode below is
            // never called on null.
            ANDROID_ID = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: "NoAndroidId"
        } catch (e: Exception) {
        }

        try {
            // The result has the shape xxxx-xxxx-xxxx-xxxx, made of two 8-digit hex values. The
            // second half is identical on every device because its input is a constant string.
            return getStringIntegerHexBlocks(ANDROID_ID.hashCode()) +
                "-" +
                getStringIntegerHexBlocks("NoTelephonyId".hashCode())
        } catch (e: Exception) {
        }

        return null
    }

    /**
     * Formats to at most two decimals, strips the commas, parses the text as a Float and formats
     * it again with formatPriceByFloat. For example, 1234.567 becomes "1,234.57", then 1234.57f,
     * then "1,234.57". The !! throws on null.
     */
    fun parseDoubleToFloat(price: Double?): String {
        val df = NumberFormat.getInstance(Locale.ENGLISH) as DecimalFormat
        df.applyPattern(if (price!! % 1 == 0.0) "###,###,###,##0" else "###,###,###,##0.00")
        return formatPriceByFloat(df.format(price).replace(",", "").toFloat())
    }

    // Pads the hex form of the value to 8 digits and splits it into blocks of four joined by '-'.
    fun getStringIntegerHexBlocks(value:Int): String {
        var s = Integer.toHexString(value)
        // toHexString of a negative int already has 8 digits, so count is 0 then. It is never
        // negative, because an int has at most 8 hex digits.
        val count = 8 - s.length
        val data = CharArray(count)
        Arrays.fill(data, '0')
        s = String(data) + s

        var result = ""
        var count2 = 0
        // Walks from the right and puts a '-' before every fourth digit. With 8 digits this leaves
        // a leading '-' that is removed below. For example, 255 becomes "000000ff", then
        // "0000-00ff".
        for (i in s.length - 1 downTo 0) {
            count2++
            result = s.substring(i, i + 1) + result
            if (count2 == 4) {
                result = "-$result"
                count2 = 0
            }
        }
        if (result.startsWith("-")) {
            result = result.substring(1, result.length)
        }
        return result
    }

    /**
     * Returns true only when versionStore is strictly newer. Parts are compared as numbers from
     * left to right, and a missing part counts as 0, so "1.10" vs "1.9" is true and "1.2" vs
     * "1.2.0" is false. A non-numeric part makes parseInt throw NumberFormatException.
     */
    fun checkVersion(versionStore: String, versionCurrent: String) : Boolean {
        if (isEmpty(versionStore) || isEmpty(versionCurrent)) {
            return false
        }
        // dropLastWhile removes the empty trailing parts that split keeps, so "1.2." gives
        // ["1","2"].
        val lvt = versionStore.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        val vc = versionCurrent.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()

        val lvtSize = lvt.size
        val vcSize = vc.size
        val maxSize = Math.max(lvtSize, vcSize)

        for (i in 0 until maxSize) {
            val latestNumber = if (i < lvtSize) Integer.parseInt(lvt[i]) else 0
            val currentNumber =  if (i < vcSize) Integer.parseInt(vc[i]) else 0
            if (latestNumber > currentNumber) {
                return true
            } else if (latestNumber < currentNumber) {
                return false
            }
        }

        return false

    }

    /**
     * Scales to a unit and rounds to two decimals before formatting. 1234567890 / 10^7 = 123.4567
     * rounds to 123, and /100 gives "1.23 tỷ". 2500000 gives 250 / 100 = 2.5, shown as "2.50 Tr".
     * Values under a million are handled the same way with divisor 10 and "Ng".
     */
    fun priceToString(value: Double): String {
        return when {
            value >= 1000000000 -> {
                "${formatPriceByDouble((value / 10000000).roundToLong() * 1.0 / 100)} tỷ"
            }
            value >= 1000000 -> {
                "${formatPriceByDouble((value / 10000).roundToLong() * 1.0 / 100)} Tr"
            }
            else -> {
                "${formatPriceByDouble((value / 10).roundToLong() * 1.0 / 100)} Ng"
            }
        }
    }

    /**
     * checkVersionStore calls this from onPostExecute with the store version text, which is empty
     * if the fetch failed.
     */
    interface CheckVersionAppListener {
        fun checkVersionResult(isUpdate: Boolean, versionStore: String, versionCurrent: String)
    }

    /**
     * Reads the installed versionName, then starts a 500 ms CountDownTimer whose finish launches
     * the fetch on AsyncTask's thread pool. The timer needs a thread with a Looper. If the package
     * lookup fails, the error is only logged and the listener is never called.
     */
    fun checkVersionStore(context: Context, listener: CheckVersionAppListener?) {
        try {
            val versionCurrent = context.packageManager.getPackageInfo(context.packageName, 0).versionName
            object : CountDownTimer(500, 500) {
                override fun onFinish() {
                    object : AsyncTask<Void, Void, String>() {
                        override fun doInBackground(vararg voids: Void): String {
                            // Reads the published version from the store page
                            return try {
                                // Uses the store URL saved in preferences, or a built-in default,
                                // with a 30 s timeout. It reads the text of one element picked by
                                // a fixed CSS path. If no element matches, first() returns null,
                                // and the NullPointerException branch returns an empty string.
                                Jsoup
                                    .connect(SharedPreferenceHelper.getInstance()[Constants.PREF_STORE_URL]
                                            ?: "https://play.google.com/store/apps/details?id=com.welvano.hbctender&hl=en")
                                    .timeout(30000)
                                    .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                                    .referrer("http://www.google.com").get()
                                    .select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)").first()
                                    .ownText()
                            } catch (e: IOException) {
                                e.printStackTrace()
                                ""
                            } catch (e: NullPointerException) {
                                ""
                            }
                        }

                        override fun onPostExecute(version: String) {
                            super.onPostExecute(version)
                            if (listener != null) {
                                // An empty version returns false through isEmpty in checkVersion.
                                // A non-numeric one throws NumberFormatException, which is caught
                                // here and also gives false.
                                val isUpdate = try {
                                    checkVersion(version, versionCurrent)
                                } catch (e: NumberFormatException) {
                                    false
                                }
                                listener.checkVersionResult(
                                    isUpdate,
                                    version,
                                    versionCurrent
                                )
                            }
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                }

                /**
                 * Left empty because only the finish of the timer is used.
                 */
                override fun onTick(millisUntilFinished: Long) {

                }
            }.start()

        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }

    /**
     * A title longer than Constants.TOTAL_CHARACTER keeps TOTAL_CHARACTER - 3 characters plus
     * "...", so the result is exactly that length. With a limit of 10, "Hello world!" becomes
     * "Hello w...".
     */
    fun getFormatChartTitle(title: String): String {
        return if (title.length > Constants.TOTAL_CHARACTER) {
            "${title.subSequence(0, Constants.TOTAL_CHARACTER - 3)}..."
        } else {
            title
        }
    }

    /**
     * Adds 25200 seconds but keeps 0 as 0, so an unset value stays unset. minus7Hour reverses it
     * for values that neither start nor end at 0.
     */
    fun add7Hour(secondTime: Long): Long {
        return if (secondTime == 0L) {
            0L
        } else {
            secondTime + 7 * 3600
        }
    }

    fun minus7Hour(secondTime: Long): Long {
        return if (secondTime == 0L) {
            0L
        } else {
            secondTime - 7 * 3600
        }
    }

}
