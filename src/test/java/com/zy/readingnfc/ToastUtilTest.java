/*
 * Checks that ToastUtil drops a repeat of the last message within two seconds but shows a new
 * message at once.
 */
package com.zy.readingnfc;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

// Instruments ToastUtil so that its clock is Robolectric's.
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.zy.readingnfc")
public class ToastUtilTest {

    @Test
    public void aRepeatWaitsTwoSecondsButANewMessageShowsAtOnce() {
        Context context = RuntimeEnvironment.getApplication();
        ToastUtil.Companion.showToast(context, "first");
        // The same text right away is dropped, leaving one toast shown.
        ToastUtil.Companion.showToast(context, "first");
        assertEquals(1, ShadowToast.shownToastCount());
        // 2001 ms moves Robolectric's clock just past the two-second window, so the repeat shows.
        ShadowSystemClock.advanceBy(Duration.ofMillis(2001));
        ToastUtil.Companion.showToast(context, "first");
        assertEquals(2, ShadowToast.shownToastCount());
        // Different text shows with no wait, even right after a toast was shown.
        ToastUtil.Companion.showToast(context, "second");
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("second", ShadowToast.getTextOfLatestToast());
    }
}
