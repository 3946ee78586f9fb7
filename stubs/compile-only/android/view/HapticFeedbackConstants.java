// Compile-time only stand-in for android.view.HapticFeedbackConstants with the device's
// semGetVibrationIndex; it shadows the framework class while compiling. At run time Robolectric's is loaded.
package android.view;

public class HapticFeedbackConstants {
    private HapticFeedbackConstants() {
    }

    public static int semGetVibrationIndex(int duration) {
        throw new UnsupportedOperationException("device only");
    }
}
