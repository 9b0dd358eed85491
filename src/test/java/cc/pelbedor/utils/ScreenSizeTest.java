/*
 * Checks that ScreenSize.getSize reports landscape once the Robolectric qualifiers switch to
 * 'land', and gives the same aspect ratio as in portrait within 0.001, so the ratio does not flip
 * with orientation.
 */
package cc.pelbedor.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ScreenSizeTest {

    @Test
    public void landscapeGivesTheRatioOfPortrait() {
        RuntimeEnvironment.setQualifiers("port");
        float portrait = ScreenSize.getSize().aspectRatio;
        RuntimeEnvironment.setQualifiers("land");
        ScreenSize size = ScreenSize.getSize();
        assertTrue(size.landscape);
        assertEquals(portrait, size.aspectRatio, 0.001f);
    }
}
