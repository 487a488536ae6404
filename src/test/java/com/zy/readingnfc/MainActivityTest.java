/*
 * Drives MainActivity through Robolectric with NDEF intents built by ReadLabelExample and checks
 * what each list shows. One test reads the sample report twice and expects its temperatures once,
 * in order. The other starts without NDEF data, then sends a payload too short to parse and
 * expects it in the No list, with the parser's message as a toast.
 */
package com.zy.readingnfc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void showsTheSampleTemperaturesInOrderInTheOkList() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                ReadLabelExample.ndefIntent(Chip1Decode.getReport())).setup();
        // A second read of a label replaces the rows of the first.
        controller.newIntent(ReadLabelExample.ndefIntent(Chip1Decode.getReport()));
        // Running queued main-thread work lets the RecyclerView lay out its rows, which row()
        // needs because it reads child views rather than the adapter.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView ok = controller.get().findViewById(R.id.rv_ok);
        assertEquals(0x50B, ok.getAdapter().getItemCount());
        assertEquals("12.7", ReadLabelExample.row(ok, 0));
        assertEquals("12.4", ReadLabelExample.row(ok, 1));
        assertEquals("12.6", ReadLabelExample.row(ok, 3));
        assertEquals("12.9", ReadLabelExample.row(ok, 4));
        assertEquals(0, ((RecyclerView) controller.get().findViewById(R.id.rv_no)).getAdapter().getItemCount());
    }

    @Test
    public void aShortReportGoesToTheNoListWithAToast() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        RecyclerView no = controller.get().findViewById(R.id.rv_no);
        assertEquals(0, no.getAdapter().getItemCount());
        controller.newIntent(ReadLabelExample.ndefIntent("02656E7218"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, no.getAdapter().getItemCount());
        assertEquals("02656E7218", ReadLabelExample.row(no, 0));
        assertEquals("标签报文格式有误", ShadowToast.getTextOfLatestToast());
    }
}
