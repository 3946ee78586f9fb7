/*
 * Plays one short vibration as UI feedback, unless haptic feedback is turned off in the settings.
 */
package com.samsung.android.watch.worldclock.utils

import android.content.Context
import android.media.AudioAttributes
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.HapticFeedbackConstants

import com.samsung.android.watch.worldclock.model.SettingsModel

class WCHepticFeedback {

    companion object {

        fun playVib(context: Context) {
            if (!SettingsModel.isHapticFeedbackEnabled(context)) {
                return
            }
            Logger.i("WCHepticFeedback","play vibration")
            // The 40 is not passed on directly. semGetVibrationIndex maps it, and its result picks
            // the waveform that semCreateWaveform builds at maximum magnitude.
            val duration = 40
            val repeat = -1
            val vibrationEffect = VibrationEffect.semCreateWaveform(
                HapticFeedbackConstants.semGetVibrationIndex(
                    duration
                ),
                repeat,
                VibrationEffect.SemMagnitudeType.TYPE_MAX
            )
            // The vibration is tagged with alarm usage rather than a touch usage.
            val audioAttributes =
                AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).build()
            val vibrator: Vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(vibrationEffect, audioAttributes)
        }

    }

}
