package com.samsung.android.watch.worldclock.utils

class StringProcessingUtils {
    companion object {

        /**
         * Only ASCII 0-9 are replaced, and a null input becomes the text "null". For example, '7'
         * becomes U+0667.
         */
        fun numberToArabic(str: String?): String {
            val strbrdr = StringBuilder()
            strbrdr.append(str)
            val size = strbrdr.length

            var n: Char = 0.toChar()
            var i = 0
            while (i < size) {
                if (strbrdr[i] >= '0' && strbrdr[i] <= '9') {
                    n = strbrdr[i]
                    // Arabic-Indic digits start at U+0660
                    n = '\u0660' + (n - '0')
                    strbrdr.setCharAt(i, n)
                }
                i += 1
            }
            return strbrdr.toString()
        }
        /**
         * Uses the same mapping onto the Persian range, so '7' becomes U+06F7. Other characters
         * are left untouched.
         */
        fun numberToPersian(str: String?): String {
            val strbrdr = StringBuilder()
            strbrdr.append(str)
            val size = strbrdr.length

            var n: Char
            var i = 0
            while (i < size) {
                if (strbrdr[i] >= '0' && strbrdr[i] <= '9') {
                    n = strbrdr[i]
                    // Extended Arabic-Indic (Persian) digits start at U+06F0
                    n = '\u06F0' + (n - '0')
                    strbrdr.setCharAt(i, n)
                }
                i += 1
            }
            return strbrdr.toString()
        }
    }
}
