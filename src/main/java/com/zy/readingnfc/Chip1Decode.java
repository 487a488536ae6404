/*
 * Decodes a hexadecimal tag report into a map of named fields. parse7218Report checks the length
 * and cuts the report into a 100-character status block and a data block. It hands these to
 * slaveState and slaveData, which store fixed-offset substrings in one shared HashMap; slaveData
 * also turns the K and B hex words into signed integers through hexToBins and binaryToInt.
 * parse7218Report then reads K and B back from the map and replaces the raw ADCS hex string with a
 * list of scaled readings, so slaveData must run before that step.
 */
package com.zy.readingnfc;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Chip1Decode {

    //芯片1的解析
    public static Map<String, Object> parse7218Report(String report) {
        int length = report.length();
        // Reports shorter than 138 characters, too short for the K and B fields, are rejected
        // before any substring is taken.
        if (length < 138) {
            throw new RuntimeException("标签报文格式有误");
        }
        StringBuffer sb = new StringBuffer(report);
        // Characters 0 to 5 and 106 to 107 are not read; status is exactly the 100 characters from
        // 6 to 105, which slaveState splits up to its last character.
        String status = sb.substring(6, 106);
        // Data starts at index 108, and the length check leaves at least 30 characters here,
        // enough for the fixed fields slaveData cuts; everything after those is ADCS.
        String data = sb.substring(108);

        Map<String, Object> map = new HashMap<>();
        slaveState(map, status);
        slaveData(map, data);

        //步骤3:ADCS
        String adcsBins = hexToBins(map.get("ADCS").toString()); //16进制转二进制
        // If the ADCS hex is empty, hexToBins returns null, the buffer is empty, the loop adds
        // nothing and ADCS ends up as an empty list.
        StringBuffer sbAdcs = new StringBuffer(adcsBins == null ? "" : adcsBins);
        List<Double> adcsList = new ArrayList<>();
        // slaveData stored K and B as decimal strings, so they are parsed back here; either may be
        // negative.
        int K_Value = Integer.parseInt(map.get("K_Value").toString());
        int B_Value = Integer.parseInt(map.get("B_Value").toString());

        // Consumes the bit string in 11-bit groups from the left, and a tail of 10 bits or fewer
        // is dropped. Example: two hex bytes give 16 bits, which is one reading plus 5 unused
        // bits.
        while (sbAdcs.length() > 10) {
            String ADCS = sbAdcs.substring(0, 11);
            int a_int = Integer.parseInt(ADCS, 2);
            // All-zero groups are skipped, so the list can hold fewer readings than there are
            // groups.
            if (a_int == 0) {
                sbAdcs = new StringBuffer(sbAdcs.substring(11));
                continue;
            }
            // The product and sum are int arithmetic, and only the division by 10000 is done in
            // double. Example: a_int 100, K 2000, B 5000 gives (200000 + 5000) / 10000 = 20.5.
            Double x = (a_int * K_Value + B_Value) / 10000d;
            // Rounds to one decimal with a point, whatever the locale. DecimalFormat rounds half to
            // even by default, so 4.25 becomes 4.2.
            DecimalFormat decimalFormat = new DecimalFormat("#.0", DecimalFormatSymbols.getInstance(Locale.ROOT));
            String p = decimalFormat.format(x);
            // Parsing the formatted text back stores the rounded value rather than the raw
            // quotient.
            x = Double.parseDouble(p);
            adcsList.add(x);
            sbAdcs = new StringBuffer(sbAdcs.substring(11));
        }
        // Overwrites the hex string slaveData put under the same key, so ADCS holds a List<Double>
        // in the returned map.
        map.put("ADCS", adcsList);
        return map;
    }

    /**
     * Reads a bit string as a two's-complement signed number whose width is the string length,
     * printing the input to standard output first. The string must be non-empty, because the
     * first-bit check throws on an empty one.
     */
    public static int binaryToInt(String binString) {
        System.out.println(binString);
        StringBuffer sb = new StringBuffer(binString);
        int cacheInt;
        // 对于负数单独处理
        if (sb.substring(0, 1).equals("1")) {
            // Negative case: inverts the bits after the sign bit, adds one and negates the result.
            // Example: "1111" gives "000", plus one is 1, result -1; "1000" gives "111", plus one
            // is 8, result -8.
            char[] chars = sb.substring(1).toCharArray();
            StringBuffer bb = new StringBuffer();
            for (int i = 0; i < chars.length; i++) {
                chars[i] = chars[i] == '0' ? '1' : '0';
                bb.append(chars[i]);
            }

            String tmb = Integer.toBinaryString(Integer.parseInt(bb.toString(), 2) + 1);

            StringBuffer all = new StringBuffer(tmb);
            // Pads the sum back to the width of the inverted bits. When the addition carries out,
            // as in the "1000" case, x is negative and no zeros are inserted.
            int x = bb.length() - tmb.length();
            for (int i = 0; i < x; i++) {
                all.insert(0, "0");
            }
            cacheInt = -Integer.parseInt(all.toString(), 2);

        } else {
            // A leading 0 means a non-negative value, so a plain base-2 parse is enough.
            cacheInt = Integer.parseInt(binString, 2);
        }

        return cacheInt;
    }

    /**
     * 16进制转2进制
     */
    public static String hexToBins(String hex) {
        // An empty input yields null, not an empty string, and callers must allow for it.
        if (hex.length() < 1) {
            return null;
        } else {
            StringBuilder bins = new StringBuilder();

            // Takes the input two hex digits at a time. An odd final digit is ignored, and a
            // non-hex digit throws NumberFormatException.
            for (int i = 0; i < hex.length() / 2; ++i) {
                String bin = Integer.toBinaryString(Integer.valueOf(String.valueOf(hex.charAt(i * 2)) + String.valueOf(hex.charAt(i * 2 + 1)), 16));
                // Left-pads each byte to 8 bits, so "0F" becomes "1111" and then "00001111", and
                // the output is four bits per input character.
                int k = 8 - bin.length();
                String k0 = "";

                for (int j = 0; j < k; ++j) {
                    k0 = k0 + "0";
                }
                bins.append(k0 + bin);
            }
            return bins.toString();
        }
    }

    /**
     * Offsets run contiguously from 0 to 100, and every field is stored as its raw hex substring.
     */
    private static void slaveState(Map<String, Object> map, String status) {
        //步骤1:状态
        map.put("_7218", status.substring(0, 4));
        map.put("youYuan", status.substring(4, 6));
        map.put("heFen", status.substring(6, 8));
        map.put("lenLianPlan", status.substring(8, 12));
        map.put("biaoQianParam", status.substring(12, 14));
        map.put("timeIdel", status.substring(14, 16));
        map.put("GTIN", status.substring(16, 36));
        map.put("vid", status.substring(36, 52));
        map.put("mid", status.substring(52, 68));
        map.put("mac", status.substring(68, 84));
        map.put("redom", status.substring(84, 100));
    }

    /**
     * Layout: 8 characters of tempNum, 6 reserved, 8 for K, 8 for B, and the remainder is ADCS. K
     * and B are 4 bytes each, expanded to 32 bits and read as signed.
     */
    private static void slaveData(Map<String, Object> map, String data) {
        //步骤2:数据
        String tempNum = data.substring(0, 8);  //温度点的数量4字节
        map.put("tempNum", tempNum);
        String baoLiu = data.substring(8, 14); //预留
        map.put("baoLiu", baoLiu);
        String _k_Value = data.substring(14, 22); //k值 4字节
        map.put("K_Value", "" + binaryToInt(hexToBins(_k_Value)));
        String _b_Value = data.substring(22, 30); //b值 4字节
        map.put("B_Value", "" + binaryToInt(hexToBins(_b_Value)));

        String _adcs = data.substring(30);
        map.put("ADCS", _adcs);
    }

    /**
     * Runs the full decode on the embedded sample report and prints the resulting map.
     */
    public static void main(String[] args) {
        String report = getReport();
        Map<String, Object> map7218 = parse7218Report(report);
        System.out.println(map7218);
    }

    public static String getReport() {
        //test
        return "02656E7218011100010008000000000000111111110000000000014405000000000001440500000000000000000000000000000000410000050B00000000000362FFF8ABDA57AAE95D2BC57EAF9602BE57EAFD60ABB580AF15D2B656EAE15CAB456EAD55B2B3562AC959AB0564AC958AB1568AC1582B155EAB957AB2564AD55AAB4566AD95B2B6572AE15C2BC574AE95EABD574AF55EABD576AF55EABB576AF95EABB57CAF95FABE580AF55F2BD582AF15EABB57CAF95FABE57CB01602C257EB095FAC0582B0960ABF580B0161AC3584B19622C2586B1961AC658EB19642C4592B2D63AC8590B21642C9592B2964AC8590B2D65ACB598B35662CA59CB2D65ACF59EB3566ACF59EB45692D05A6B556A2D85A8B596BAD75AAB656C2DA5B2B656D2DB5B2B656DADA5B8B696D2DB5BEB796FADE5BCB796EADF5BAB716EADA5BAB7D6EAE25C0B7970ADF5C2B95712E55C8B9972AE65CCB91722E65CCBA173AE85D0BA1742EA5D2BA9752E95D2BA1752ED5D4BAD762EF5D6BB175AEB5D4BB1772EC5D8BB5772E85DAB9571ADF5B4B6960ABB586B155FAAB53AA6148A92542A6D4CA9A52EA614B29A52CA594A293530A594A294524A5149A8E51EA314328B50EA154027E4FC9ED3DA7C4F49D138A724E29C13A2744DE9C139A744DC9A9352684CE995332654C4991312644C698532A614C498130A614C297D30A5F4BC981302614C29792E25B4BC9793025E4BC9752F25D4C09792F25E4BC9792EA5C4BA9812FA5E4B89792F25C4BC9792F25F4C0981302604BE97D2FA604C297D2F25F4BC97D3025B4BC9752F25D4BA9712F25C4BA9752FA5E4C097D2EA5E4BE9792FA5E4BC9852FA5F4BC97D2F2614BC9752FA5F4BC9812F2614BE9792FA5E4BE97D31A614BC9792F25F4BC989312604BC9752FA5E4BC979302604C29852FA5F4C0985302614C09852FA614C2989312604C497D30A604C098930A5F4BC97D302614C09812FA5E4BE9792FA5E4C49812E2604BE9752F25F4B49792FA5F4C09753025F4BE9792F25F4C09853025E4BC97D2F25C4BE98130A604B49712EA5D4BC9753025F4C29792FA5E4C097D2F25E4BC979302614BE9752FA5F4BE9792F25E4C09792FA5E4BA9792F25E4C096D30A5D4BA97D2FA5F4BE9792EA5D4BA9712F25F4B897D3025D4BA97D2E2594BA9812EA5E4B89752FA614BC97D31A604BC98530A604C098D3025F4C4979302624BE97D2F25D4C0981302604BC97D2F2624BA9712F25D4C09812EA5B4BC9752FA5C4BA9792D25B4B896D2CA594B896D2E25C4B69692CA5D4B696D2CA5D4BA96D2DA5B4B49692CA5C4B29652DA5A4B696D2DA5B4B49692CA584B49612CA574AC9612D25A4B49712EA5B4B89692E25A4B69712DA5B4BA96D2FA5D4B09692E25D4B696D2E25A4BAB0577AFB604C2587B05616C2180B06616C3585B11624C31832FF5EEBC175AEB5CEB91722E35C0B796FAE05B8B6D6E2D95B0B616BAD45A8B516C2D35AAB55692EA5E8BED83B03612C2182B08616C098230F610C5D89B1760EBF57AAEE5D4B99702E25BCB6D6CADA5ACB596A2D45A4B4D682CE5A2B4167ACE59AB2D662CC598BA57AAFE5FEBF586B04602BF584B0C61CC2984B0761CC5183AFC5E6BC175AE45C6B7D6F2DF5B8B696D2D75AAB5D69AD45A6B49682D25A8B49692D05A0B3D67AD159AB39682CD5A0B456A2D45AEB596B2D95B8B696C2D45ACB59692D35A0B4969AD259EB35662CB596B41662CA596B3164ACC598B21642CB594B19632C958EB21642CC590B2D642C8590B3964ACD598B2D672CE59AB3967ACE598B2D662CD598B2965ACD594B3164ACC592B21652C958EB2965ACB590B2565AC858EB1D6CAE35D2BC57A2FD5E4BC57CAFA5FEBF98130F62EC25823085F0BA971ADF5BCB696C2D55ACB51692D059CB3567ACB59AB21652C9596B2963AC658EB1D632C65BCB9D76AFA5F2BF97F2FD5F4BF982B0B628C4986B09626C0D7AAE85CEB816F2DA5B2B556AAD05A6B39692CE59CB31662CB592B25652C7594B1562AC8588B216DADE5E4BD17F2FC5F2BE97D2FA604BFD83B08620C1D882FC5E2BB171AE05BEB696CADA5AEB5968AD15A8B4569AD159EB3966AC9596B2D652CA592B29642CD5D8BE181B05614C2D82AFE5EEBE57EB01604C1D81B04610BCD75AE55C2B816EADE5B2B656B2D35A8B4969AD15A4B4D682CF59EB4966ACD598B35652CD598B416F2E65E2BD980AFB5E8BD97BAF45FCC0981B005ECBB9772E75C0B756CAD65A8B4D692CE5A0B3968AD0596B31652CF592B25662CA592B1962AC658CB2162AC7592B19632C659AB31672D45A8B516C2D55B4B5D6A2DB5AEB596BAD65B0B596A2D45AAB3D69AD25A8B4968AD25A0B41682D159CB3966ACC59CB3566ACB59AB596AADA5D2BE17C2FF608C1D8330B61EC3D82B0560AC097FAF95ECBC175AEC5CCB8D6FADE5BAB796DADB5B2B616A2DA5B0B556CAD65ACB556A2D35A4B51692EA5D4BE1812F75FAC0580B06610C2581B03608C398930A5F2BB172AE15BAB616A2D65AAB3D672D05A2B3166ACC596B29652CB592B21632C458AB11622C3586B6971AE95D4BB5782F95ECBE97D2FE600BE1782E95D0B997300";
    }
}
