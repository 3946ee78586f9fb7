/*
 * Two cubic PathInterpolator easing curves shared by animations; the snap scroll helper uses
 * SINE_OUT_80 for its settle and smooth scrolls.
 */
package androidx.appcompat.animation;

import android.annotation.SuppressLint;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

public class SeslwAnimationUtils {
    @SuppressLint({"NewApi"})
    public static final Interpolator SINE_IN_OUT_70 = new PathInterpolator(0.33f, 0.0f, 0.3f, 1.0f);
    @SuppressLint({"NewApi"})
    public static final Interpolator SINE_OUT_80 = new PathInterpolator(0.17f, 0.17f, 0.2f, 1.0f);
}
