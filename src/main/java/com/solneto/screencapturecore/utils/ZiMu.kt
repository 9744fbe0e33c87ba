/*
 * Holds a text span with start and end times in milliseconds, checks whether two spans overlap,
 * and orders spans by start time.
 */
package com.solneto.screencapturecore.utils

class ZiMu (
        var startMs : Long, //字幕显示的开始时间
        var endMs : Long,
        var content : String  //字幕当前显示的内容
): Comparable<ZiMu>{

    //字幕--时间段是否相交
    fun isIntersect(other: ZiMu): Boolean {
        // Both comparisons are strict, so spans that only touch, such as 0–100 and 100–200, do not
        // intersect.
        return other.startMs < endMs && other.endMs > startMs
    }

    override fun compareTo(other: ZiMu): Int {
        return if (startMs < other.startMs) {
            -1
        } else if (startMs == other.startMs) {
            0
        } else {
            1
        }
    }

}
