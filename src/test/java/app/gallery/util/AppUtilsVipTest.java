/*
 * Checks AppUtils' date helpers and the VIP expiry rule under Robolectric. compareDatesAndAddDays
 * pins compareDates' return codes and addDays' year rollover. expiryDateDecidesVip moves the
 * stored expiry around today and ends with the isVip preference.
 */
package app.gallery.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The VIP expiry rule: a stored "yyyy.MM.dd" date keeps VIP valid up to and including that day.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsVipTest {

    // SPUtils keeps its preferences object from test to test: start from none, leave none.
    @Before
    @After
    public void clearPreferences() {
        SPUtils.getInstance().clear();
    }

    @Test
    public void compareDatesAndAddDays() {
        // The codes as asserted: 1 when the first date is later, 2 when the dates are equal, 3
        // when the first is earlier, and 0 when the second is empty.
        assertEquals(1, AppUtils.compareDates("2026.12.16", "2026.12.15"));
        assertEquals(2, AppUtils.compareDates("2026.12.16", "2026.12.16"));
        assertEquals(3, AppUtils.compareDates("2026.12.16", "2027.01.02"));
        assertEquals(0, AppUtils.compareDates("2026.12.16", ""));
        // Adding 3 days to 2026.12.30 crosses the year end and gives 2027.01.02.
        assertEquals("2027.01.02", AppUtils.addDays("2026.12.30", 3));
    }

    @Test
    public void expiryDateDecidesVip() {
        // Today is formatted the same way as the expiry, so yesterday and a week ahead are derived
        // from it.
        String today = TimeUtils.millis2String(System.currentTimeMillis(), "yyyy.MM.dd");
        assertFalse(AppUtils.isVipValid());
        AppUtils.setExpireDate(AppUtils.addDays(today, -1));
        assertFalse(AppUtils.isVipValid());
        AppUtils.setExpireDate(today);
        assertTrue(AppUtils.isVipValid());
        AppUtils.setExpireDate(AppUtils.addDays(today, 7));
        assertTrue(AppUtils.isVipValid());
        // An expiry that cannot be parsed counts as not VIP.
        AppUtils.setExpireDate("someday");
        assertFalse(AppUtils.isVipValid());
        // With the isVip preference set, isVipValid returns true even though the stored expiry
        // cannot be parsed.
        SPUtils.getInstance().put("isVip", true);
        assertTrue(AppUtils.isVipValid());
    }
}
