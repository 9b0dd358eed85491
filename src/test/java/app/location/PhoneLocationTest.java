/*
 * Checks PhoneLocation lookups both through the {phone.location} tag of TagParser and by direct
 * calls, with the shared PhoneStatus.callInfo number saved at construction and put back after each
 * test.
 */
package app.location;

import cc.pelbedor.kvs.template.TagParser;
import cc.pelbedor.monitor.device.PhoneStatus;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PhoneLocationTest {
    /**
     * Captured when the test instance is built, before any test changes it, so tearDown can
     * restore it.
     */
    private final String number = PhoneStatus.callInfo.number;

    @After
    public void tearDown() {
        PhoneStatus.callInfo.number = number;
    }

    @Test
    public void phoneLocationTagGivesThePlaceOfAShippedNumber() {
        PhoneStatus.callInfo.number = "13800101234";
        assertEquals("北京", TagParser.parse("{phone.location}"));
    }

    @Test
    public void prefixesAndServiceNumbers() {
        // 4th digit 5 or more: the b table; the country code is dropped first
        assertEquals("浙江 杭州", PhoneLocation.getLocation("+8613957101234"));
        assertEquals("中国移动客服", PhoneLocation.getLocation("10086"));
        assertEquals("短号", PhoneLocation.getLocation("110"));
        // A number the lookup has no entry for yields an empty string, not null.
        assertEquals("", PhoneLocation.getLocation("13800001234"));
        // 3- and 4-digit area codes, and a code abroad
        assertEquals("上海", PhoneLocation.getLocation("02112345678"));
        assertEquals("浙江 杭州", PhoneLocation.getLocation("057187654321"));
        assertEquals("英国", PhoneLocation.getLocation("+442071234567"));
    }
}
