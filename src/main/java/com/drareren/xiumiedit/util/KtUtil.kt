/*
 * Two small helpers: the current local time as text, and a media file's duration read from its
 * metadata.
 */
package com.drareren.xiumiedit.util

import android.media.MediaMetadataRetriever
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object KtUtil {

    fun getCurrDateStr(): String = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(Date())

    /** The media file's duration in milliseconds; 0 where the file has none. */
    fun getDuration(path: String): Int {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            // A missing duration key gives null and so 0. Text that is not an int throws
            // NumberFormatException, a RuntimeException, which the catch also turns into 0.
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toInt() ?: 0
        } catch (e: RuntimeException) {
            0
        } finally {
            retriever.release()
        }
    }
}
