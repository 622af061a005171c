package com.normenia.utils

import java.sql.Timestamp
import java.text.SimpleDateFormat
import java.util.Locale

object TimeUtil {
    /**
     * Formats as "dd/MM/yyyy HH:mm" in the device's time zone.
     */
    fun formatDateTime(time: Timestamp): String =
        SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).format(time)
}
