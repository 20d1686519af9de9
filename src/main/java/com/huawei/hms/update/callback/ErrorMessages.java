/*
 * Maps numeric result codes to message text by decoding each message on demand from one shared
 * table of shorts. getErrorMessage picks a table slice and a key for each known code and passes
 * them to decrypt; every other code gets a generic decoded prefix with the code appended.
 */
package com.huawei.hms.update.callback;

public final class ErrorMessages {
    private static short[] encryptedStrings = {8417,8442,8447,8442,8443,8419,8442,8340,8345,8340,522,513,537,512,514,513,527,522,529,512,513,529,541,538,513,540,527,521,523,7859,7864,7840,7865,7867,7864,7862,7859,7848,7865,7864,7848,7844,7847,7862,7860,7858,5377,5386,5394,5387,5385,5386,5380,5377,5402,5389,5380,5398,5389,5402,5376,5399,5399,5386,5399,6381,6374,6398,6375,6373,6374,6376,6381,6390,6383,6376,6368,6373,6396,6395,6380,1164,1159,1162,1164,1156,1168,1153,1152,1168,1180,1178,1183,1183,1152,1181,1179,1162,1163,9850,9841,9852,9850,9842,9830,9847,9846,9830,9836,9833,9853,9848,9837,9852,970,961,972,970,962,982,975,968,960,965,988,987,972,631,636,612,637,639,636,626,631,620,624,626,637,624,630,639,630,631,5086,5077,5069,5076,5078,5077,5083,5086,5075,5076,5085,2678,2685,2661,2684,2686,2685,2675,2678,2669,2657,2663,2673,2673,2679,2657,2657,8428,8423,8426,8428,8420,8432,8416,8420};
    public static String getErrorMessage(int rtnCode){

        // The case bounds cover contiguous, non-overlapping slices of encryptedStrings, so
        // re-encoding one message must keep the other slices' offsets and keys intact.
        switch (rtnCode) {
            case 1000:
                return decrypt(171,179,8367);
            case 1201: return decrypt(114,127,905);
            case 1202: return decrypt(99,114,9785);
            case 1203: return decrypt(81,99,1231);
            case 2000: return decrypt(155,171,2610);
            case 2100: return decrypt(144,155,5018);
            case 2101: return decrypt(127,144,563);
            case 2201: return decrypt(65,81,6313);
            case 2202: return decrypt(46,65,5445);
            case 2203: return decrypt(29,46,7927);
            case 2204: return decrypt(10,29,590);
            // Unknown codes fall through here; for example, 42 returns the decoded slice 0..10
            // followed by "42".
            default: return decrypt(0,10,8372) + rtnCode;
        }
    }
    /**
     * Each short in [byteStart, byteEnd) is XORed with key and narrowed to a char, so the result
     * has byteEnd - byteStart characters; an end past the table throws
     * ArrayIndexOutOfBoundsException.
     */
    private static String decrypt(int byteStart, int byteEnd, int key) {
        char[] chars = new char[byteEnd - byteStart];
        for (int i = 0; i < byteEnd - byteStart; i++) {
            chars[i] = (char) (encryptedStrings[byteStart + i] ^ key);
        }
        return new String(chars);
    }
}
