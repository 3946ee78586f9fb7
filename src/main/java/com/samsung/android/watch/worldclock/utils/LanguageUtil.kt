/*
 * Reads a string array resource in a chosen locale without touching the app's own resources. The
 * code builds a second Context whose configuration carries the requested locale, reads the array
 * through it, then calls resetLocale with the default locale captured at the start. Every failure
 * path returns ERROR_STRING_ARRAY.
 */
package com.samsung.android.watch.worldclock.utils

import android.content.Context
import android.content.pm.PackageManager
import java.util.Locale

object LanguageUtil {

    /**
     * Null, so callers get null when lookup fails.
     */
    @JvmField
    val ERROR_STRING_ARRAY: Array<String>? = null

    fun getStringArrayToEnglish(context: Context, resourceIDs: Int): Array<String>? {
        return getStringArrayByLocale(context, resourceIDs, "en", "US")
    }

    fun getStringArrayByLocale(context: Context, resourceIDs: Int, language: String, country: String): Array<String>? {
        // The default is captured before any configuration is changed, so resetLocale can restore
        // it.
        val defaultLocale = Locale.getDefault()
        try {
            val packageName = context.packageName
            val config = createConfigurationContext(
                context,
                packageName,
                Locale(language, country)
            )
            // Config is null when the package name cannot be found; control then falls through to
            // return ERROR_STRING_ARRAY.
            if (config != null) {
                val strings = config.resources?.getStringArray(resourceIDs)
                resetLocale(context,context.packageName, defaultLocale)
                return strings
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ERROR_STRING_ARRAY
    }

    /**
     * Sets the locale on the package's resource configuration and wraps it in a new Context.
     * Returns null on NameNotFoundException.
     */
    fun createConfigurationContext(context: Context, targetPkgName: String, locale: Locale): Context? {
        try {
            val configuration = context.applicationContext
                .packageManager
                .getResourcesForApplication(targetPkgName)
                .configuration
            configuration.setLocale(locale)
            return context.createConfigurationContext(configuration)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Sets the given locale on the configuration of the package's resources. It creates no Context
     * and returns nothing.
     */
    fun resetLocale(context: Context, targetPkgName: String, locale: Locale) {
        try {
            val configuration = context.applicationContext
                .packageManager
                .getResourcesForApplication(targetPkgName)
                .configuration
            configuration.setLocale(locale)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }
}
