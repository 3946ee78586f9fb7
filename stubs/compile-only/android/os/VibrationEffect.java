// Compile-time only stand-in for android.os.VibrationEffect with the device's sem* members; it shadows
// the framework class while compiling. At run time Robolectric's own VibrationEffect is loaded.
package android.os;

public abstract class VibrationEffect {
    public static VibrationEffect semCreateWaveform(int index, int repeat, SemMagnitudeType type) {
        throw new UnsupportedOperationException("device only");
    }

    public enum SemMagnitudeType {
        TYPE_MAX
    }
}
