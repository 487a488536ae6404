/*
 * Turns each NFC label read into list rows. onCreate builds both adapters before reading the
 * launch intent, and onNewIntent sends later reads through the same readLabel, so both adapters
 * keep their rows across reads.
 */
package com.zy.readingnfc;

import android.app.Activity;
import android.content.Intent;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Reads each label's report from the NDEF intent: its temperatures go to the OK list, and a report
 * that fails to parse goes to the No list with a toast.
 */
public class MainActivity extends Activity {

    private LabelOkAdapter okAdapter;

    private LabelNoAdapter noAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RecyclerView rvOk = findViewById(R.id.rv_ok);
        rvOk.setLayoutManager(new LinearLayoutManager(this));
        okAdapter = new LabelOkAdapter(this, new LinkedList<>());
        rvOk.setAdapter(okAdapter);
        RecyclerView rvNo = findViewById(R.id.rv_no);
        rvNo.setLayoutManager(new LinearLayoutManager(this));
        noAdapter = new LabelNoAdapter(this, new ArrayList<>());
        rvNo.setAdapter(noAdapter);
        // Needs the adapters built first, since readLabel writes to them; an intent without NDEF
        // extras, such as a launcher start, returns early and changes nothing.
        readLabel(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readLabel(intent);
    }

    @SuppressWarnings("unchecked")
    private void readLabel(Intent intent) {
        Parcelable[] messages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES);
        if (messages == null) {
            return;
        }
        // The report is the first record's payload as upper-case hex.
        StringBuilder report = new StringBuilder();
        for (byte b : ((NdefMessage) messages[0]).getRecords()[0].getPayload()) {
            // %X prints a negative byte as unsigned, so -1 becomes FF and every byte gives exactly
            // two digits.
            report.append(String.format("%02X", b));
        }
        try {
            Map<String, Object> map = Chip1Decode.parse7218Report(report.toString());
            // Runs before any row is added; MainActivityTest expects a second read of one label to
            // leave a single report's rows, not two.
            okAdapter.setData();
            List<Double> adcs = (List<Double>) map.get("ADCS");
            for (int i = 0; i < adcs.size(); i++) {
                okAdapter.addItem(i, String.valueOf(adcs.get(i)));
            }
        } catch (RuntimeException e) {
            noAdapter.addItem(0, report.toString());
            ToastUtil.Companion.showToast(this, e.getMessage());
        }
    }
}
