/*
 * Calls ViewGroup's resolvePadding through reflection via SeslwBaseReflector.getMethod, silently
 * skipping the call when the lookup returns null.
 */
package androidx.reflect.view;

import android.view.ViewGroup;

import androidx.reflect.SeslwBaseReflector;

import java.lang.reflect.Method;

public class SeslwViewGroupReflector {
    public static final Class<?> mClass = ViewGroup.class;

    public static void resolvePadding(ViewGroup instance) {
        Method method = SeslwBaseReflector.getMethod(mClass, "resolvePadding");
        if (method != null) {
            SeslwBaseReflector.invoke(instance, method, new Object[0]);
        }
    }
}
