/*
 * Replaces the ASCII digits 0 to 9 with the matching Arabic-Indic or Persian digits and leaves
 * every other character unchanged. Each method copies the input into a StringBuilder. It then adds
 * each digit's offset from '0' to the zero of the target block.
 */
package com.samsung.android.watch.worldclock.utils

class StringProcessingUtils {
    companion object {

        fun numberToArabic(str: String?): String {
            val builder = StringBuilder()
            // A null input is appended as the text "null", so the result is "null" rather than
            // empty.
            builder.append(str)
            val size = builder.length

            var i = 0
            while (i < size) {
                // For example, '7' has offset 7 and becomes U+0667. The length never changes, so
                // size stays valid.
                if (builder[i] >= '0' && builder[i] <= '9') {
                    // Arabic-Indic digits start at U+0660
                    builder.setCharAt(i, '\u0660' + (builder[i] - '0'))
                }
                i += 1
            }
            return builder.toString()
        }
        fun numberToPersian(str: String?): String {
            val builder = StringBuilder()
            builder.append(str)
            val size = builder.length

            var i = 0
            while (i < size) {
                // For example, '3' becomes U+06F3. Characters outside '0' to '9', including digits
                // that are already Arabic, are left alone.
                if (builder[i] >= '0' && builder[i] <= '9') {
                    // Extended Arabic-Indic (Persian) digits start at U+06F0
                    builder.setCharAt(i, '\u06F0' + (builder[i] - '0'))
                }
                i += 1
            }
            return builder.toString()
        }
    }
}
