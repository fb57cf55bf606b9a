/*
 * Holds one static accessor that returns a fixed ad unit identifier.
 */
package app.yut.bedtime;

public class AdConfig {
    public static String getAdUnitId() {
        return "ca-app-pub-0000000000000000/0000000000";
    }
}
