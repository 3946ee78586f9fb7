/*
 * Reaches View members through reflection and wraps a MeasureSpec helper. isVisibleToUser looks up
 * the declared isVisibleToUser(Rect) method through SeslwBaseReflector and reports false when the
 * method is missing or the call yields anything but a Boolean.
 */
package androidx.reflect.view;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import androidx.reflect.SeslwBaseReflector;

import java.lang.reflect.Method;

public class SeslwViewReflector {
    public static final Class<?> mClass = View.class;

    public static boolean isVisibleToUser(View instance) {
        // Passes null bounds to the two-argument form.
        return isVisibleToUser(instance, null);
    }

    public static boolean isVisibleToUser(View instance, Rect boundsToCheck) {
        Method method = SeslwBaseReflector.getDeclaredMethod(mClass, "isVisibleToUser", Rect.class);
        Object invokeObj = null;
        if (method != null) {
            invokeObj = SeslwBaseReflector.invoke(instance, method, boundsToCheck);
        }
        if (invokeObj instanceof Boolean) {
            return ((Boolean) invokeObj).booleanValue();
        }
        return false;
    }

    public static class SeslwMeasureSpecReflector {
        /**
         * From API 23 on, size and mode are packed by makeMeasureSpec unchanged, so size 100 with
         * EXACTLY keeps both.
         */
        public static int makeSafeMeasureSpec(int size, int mode) {
            // Below API 23, an UNSPECIFIED spec is returned as plain 0 and its size is dropped.
            boolean isLollipop = Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
            if (isLollipop && mode == View.MeasureSpec.UNSPECIFIED) {
                return 0;
            }
            return View.MeasureSpec.makeMeasureSpec(size, mode);
        }
    }
}
