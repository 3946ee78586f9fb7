/*
 * Returns true when the default locale's language code matches one of seven fixed codes. For
 * example, "ko" gives true and "en" gives false.
 */
package com.samsung.android.watch.worldclock.utils

import android.text.TextUtils
import java.util.Locale

class StateUtils {
    companion object {

        fun isLeftAmPm(): Boolean {
            val leftApLanguage = arrayOf("ko", "ja", "iw", "ur", "zh", "my", "hu")
            val locale = Locale.getDefault()
            val language = locale.language
            for (lang in leftApLanguage) {
                if (TextUtils.equals(lang, language)) {
                    return true
                }
            }
            return false
        }
    }
}
