/*
 * Subtracts a fixed 25,200,000 ms, which is seven hours, from a millisecond timestamp.
 */
package com.welvano.hbctender.utils

object DateTimeUtils {
    const val ADDITIONAL_TIME = -25200000

    fun toLocalTimeStampMillisecond(timeInMilliSecond: Long): Long {
        return timeInMilliSecond + ADDITIONAL_TIME
    }
}
