/*
 * Checks Chip1Decode against its own sample report and a hand-built one. It covers the named
 * fields, the sample count and first temperatures, rejection of a truncated report, eight-bit sign
 * handling, and how samples are skipped and rounded.
 */
package com.zy.readingnfc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;

public class Chip1DecodeTest {

    @Test
    public void parsesTheSampleReport() {
        Map<String, Object> map = Chip1Decode.parse7218Report(Chip1Decode.getReport());
        assertEquals("7218", map.get("_7218"));
        assertEquals("00000000000011111111", map.get("GTIN"));
        assertEquals("0000000000000000", map.get("mac"));
        assertEquals("866", map.get("K_Value"));
        assertEquals("-480294", map.get("B_Value"));
        List<?> adcs = (List<?>) map.get("ADCS");
        assertEquals(0x50B, adcs.size());
        assertEquals(Arrays.asList(12.7, 12.4, 12.4, 12.6, 12.9), adcs.subList(0, 5));
    }

    @Test
    public void roundsWithAPointUnderACommaLocale() {
        Locale old = Locale.getDefault();
        // German formats decimals with a comma, but the value must still come back as the double
        // 12.7; the finally block restores the default so later tests are unaffected.
        Locale.setDefault(Locale.GERMANY);
        try {
            List<?> adcs = (List<?>) Chip1Decode.parse7218Report(Chip1Decode.getReport()).get("ADCS");
            assertEquals(12.7, adcs.get(0));
        } finally {
            Locale.setDefault(old);
        }
    }

    @Test
    public void rejectsAShortReport() {
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> Chip1Decode.parse7218Report(Chip1Decode.getReport().substring(0, 136)));
        assertEquals("标签报文格式有误", e.getMessage());
    }

    @Test
    public void binaryToIntReadsTheFirstBitAsTheSign() {
        assertEquals(-1, Chip1Decode.binaryToInt("11111111"));
        assertEquals(-128, Chip1Decode.binaryToInt("10000000"));
        assertEquals(127, Chip1Decode.binaryToInt("01111111"));
    }

    @Test
    public void samplesSkipZerosDropTheTailAndRoundToOneDecimal() {
        // K 25, B -5000; 11-bit samples 2000, 0, 2022, 1900, then a 4-bit tail.
        String bits = "11111010000" + "00000000000" + "11111100110" + "11101101100" + "1111";
        StringBuilder adcs = new StringBuilder();
        for (int i = 0; i < bits.length(); i += 8) {
            adcs.append(String.format("%02X", Integer.parseInt(bits.substring(i, i + 8), 2)));
        }
        // The hand-built report carries 00000019 and FFFFEC78, which give K 25 and B -5000. The
        // expected values match (25 × sample − 5000) / 10000, so 2000 gives 4.5, and the zero
        // sample adds no value.
        String report = "02656E" + "0".repeat(102) + "00000004" + "000000" + "00000019" + "FFFFEC78" + adcs;
        Map<String, Object> map = Chip1Decode.parse7218Report(report);
        // 4.5, then 4.555 rounds up, and 4.25 rounds half to even.
        assertEquals(Arrays.asList(4.5, 4.6, 4.2), map.get("ADCS"));
    }
}
