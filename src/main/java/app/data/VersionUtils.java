/*
 * Compares version strings made of dot-separated integers.
 */
package app.data;

public class VersionUtils {

    /**
     * Compares dotted versions part by part, numerically ("1.10" is after "1.9"); a missing part
     * counts as 0, so "1.2" equals "1.2.0".
     */
    public static int compare(String lhs, String rhs) {
        // split takes a regex, so the dot is escaped. A part that isn't an integer, such as
        // "2-beta" or an empty string, makes parseInt throw NumberFormatException.
        String[] left = lhs.split("\\.");
        String[] right = rhs.split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length ? Integer.parseInt(left[i]) : 0;
            int r = i < right.length ? Integer.parseInt(right[i]) : 0;
            if (l != r) {
                return Integer.compare(l, r);
            }
        }
        return 0;
    }
}
