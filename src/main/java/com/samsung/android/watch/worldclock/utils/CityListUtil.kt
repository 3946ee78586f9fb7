/*
 * Two static helpers for the city list: one posts a short toast about the city limit onto the main
 * thread. The other compares the default locale's display name with the one last saved in
 * preferences, and saves the new name whenever it differs.
 */
package com.samsung.android.watch.worldclock.utils

import android.content.Context
import android.os.Handler
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.samsung.android.watch.worldclock.R
import java.util.Locale

class CityListUtil(recyclerView: RecyclerView) {
    companion object{
        fun showMaxCountToast(context: Context) {
            // Because the toast goes through a Handler on the main looper, this can be called from
            // any thread.
            val mainHandler = Handler(context.mainLooper)
            mainHandler.post {
                Toast.makeText(
                    context,
                    context.resources.getQuantityString(
                        R.plurals.wc_city_maxsize,
                        20,
                        20
                    ),
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        /**
         * Check if locale is Changed.
         */
        fun checkIfLocaleChanged(context: Context) : Boolean {
            val settedLocale = Locale.getDefault().displayName
            val previousSettedLoc = SharedPrefManager.getPrefDBLocale(context)
            // The new name is saved before returning, so each change is reported once. On the
            // first run nothing is stored yet, so the name is saved but false is returned.
            if(settedLocale != previousSettedLoc){
                SharedPrefManager.setPrefDBLocale(context,settedLocale)
                if(previousSettedLoc != null){
                    return true
                }
            }
            return false
        }
    }
}
