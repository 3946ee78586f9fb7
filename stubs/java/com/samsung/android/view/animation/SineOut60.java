// Stand-in for the device's SineOut60 interpolator (device API, not served by any registry):
// eases out along a quarter sine wave.
package com.samsung.android.view.animation;

import android.view.animation.Interpolator;

public class SineOut60 implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        return (float) Math.sin(input * Math.PI / 2);
    }
}
