// Stand-in for the device's SemSystemProperties (device API): a property is read from the JVM system
// property of the same name, "" when unset, so a run can set e.g. -Dgsm.operator.iso-country=CN.
package android.os;

public class SemSystemProperties {
    public static String get(String key) {
        return System.getProperty(key, "");
    }
}
