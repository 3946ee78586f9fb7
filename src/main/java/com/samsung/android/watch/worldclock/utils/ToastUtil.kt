/*
 * Shows a full-screen confirmation with the failure animation and the given message.
 */
package com.samsung.android.watch.worldclock.utils

import android.content.Context
import android.content.Intent

import androidx.wear.activity.ConfirmationActivity

class ToastUtil {
    companion object {
        fun showFullToastWithFailureIcon(context: Context, message: String) {
            Intent(context, ConfirmationActivity::class.java).also {
                it.putExtra(ConfirmationActivity.EXTRA_ANIMATION_TYPE, ConfirmationActivity.FAILURE_ANIMATION);
                it.putExtra(ConfirmationActivity.EXTRA_MESSAGE, message);
                // NEW_TASK lets a non-activity context start it; the app's own screens stay.
                it.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_ANIMATION
                // NO_ANIMATION in the flags above skips the activity transition, so only the
                // failure animation plays.
                context.startActivity(it)
            }
        }
    }
}
