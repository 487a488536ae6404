package com.zy.readingnfc;

import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the phone's part: hands MainActivity a label whose payload is -Dreport=... (hex; the
 * sample report when none is given) and prints both lists and the latest toast.
 */
@RunWith(RobolectricTestRunner.class)
public class ReadLabelExample {

    /** An NDEF_DISCOVERED intent whose first record's payload is the given hex. */
    static Intent ndefIntent(String hex) {
        byte[] payload = new byte[hex.length() / 2];
        for (int i = 0; i < payload.length; i++) {
            payload[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        NdefMessage message = new NdefMessage(NdefRecord.createMime("text/plain", payload));
        return new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{message});
    }

    @Test
    public void readLabel() {
        String report = System.getProperty("report", Chip1Decode.getReport());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, ndefIntent(report)).setup().get();
        print("OK", activity.findViewById(R.id.rv_ok));
        print("No", activity.findViewById(R.id.rv_no));
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }

    private static void print(String name, RecyclerView list) {
        System.out.println(name + " list: " + list.getAdapter().getItemCount() + " rows; on screen:");
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + row(list, i));
        }
    }

    /** The text of the i-th row that the list shows on screen. */
    static String row(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.tv_itme_tem)).getText().toString();
    }
}
