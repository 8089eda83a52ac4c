/*
 * Pins the comparison rules of VersionUtils.compare that the plugin ordering relies on.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class VersionUtilsTest {

    @Test
    public void partsCompareNumericallyAndMissingPartsAreZero() {
        assertTrue(VersionUtils.compare("1.10", "1.9") > 0);
        assertTrue(VersionUtils.compare("1.2", "1.10") < 0);
        assertTrue(VersionUtils.compare("2", "1.99.99") > 0);
        // 1.2.0 has an extra zero part, which equals the missing part of 1.2.
        assertEquals(0, VersionUtils.compare("1.2", "1.2.0"));
    }
}
