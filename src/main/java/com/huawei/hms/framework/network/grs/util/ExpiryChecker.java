/*
 * Decides whether an absolute wall-clock time in milliseconds has already passed. isExpired
 * compares the value with System.currentTimeMillis(), while isExpiredWithOffset first moves the
 * current time forward by an offset, so a value is reported expired that many milliseconds
 * earlier. Both methods treat null as expired and log their decisions at verbose level.
 */
package com.huawei.hms.framework.network.grs.util;

import com.huawei.hms.framework.common.Logger;

public class ExpiryChecker {
    // XOR-decodes the slice [dataIndex, len) of encryptedChars
    private static String decryptString(int dataIndex, int len, int secret) {
        char[] chars = new char[len - dataIndex];
        for(int i=0;i<len - dataIndex;i++) chars[i] = (char) (encryptedChars[dataIndex+i] ^ secret);
        return new String(chars);
    }
    private static short[] encryptedChars = {1085, 1045, 1028, 1048, 1055, 1044, 1104, 1049, 1027, 1060, 1049, 1053,
        1045, 1077, 1032, 1024, 1049, 1026, 1045, 1104, 1049, 1054, 1024, 1029, 1028, 1104, 1024, 1041, 1026, 1041, 1053,
        1104, 1045, 1032, 1024, 1049, 1026, 1045, 1060, 1049, 1053, 1045, 1104, 1049, 1027, 1104, 1054, 1029, 1052, 1052,
        1118, 6805, 6799, 6831, 6796, 6841, 6788, 6796, 6805, 6798, 6809, 6876, 6810, 6813, 6800, 6799, 6809, 6866, 2874,
        2848, 2816, 2851, 2838, 2859, 2851, 2874, 2849, 2870, 2931, 2855, 2849, 2854, 2870, 2941, 4622, 4628, 4660, 4631,
        4642, 4639, 4631, 4622, 4629, 4610, 4679, 4628, 4631, 4657, 4614, 4619, 4626, 4610, 4679, 4649, 4626, 4618, 4613,
        4610, 4629, 4641, 4616, 4629, 4618, 4614, 4627, 4642, 4639, 4612, 4610, 4631, 4627, 4622, 4616, 4617, 4681, 4575,
        4599, 4582, 4602, 4605, 4598, 4530, 4603, 4577, 4550, 4603, 4607, 4599, 4549, 4603, 4606, 4606, 4567, 4586, 4578,
        4603, 4576, 4599, 4530, 4603, 4604, 4578, 4583, 4582, 4530, 4578, 4595, 4576, 4595, 4607, 4530, 4599, 4586, 4578,
        4603, 4576, 4599, 4550, 4603, 4607, 4599, 4530, 4603, 4577, 4530, 4604, 4583, 4606, 4606, 4540, 3535, 3541, 3573,
        3542, 3555, 3550, 3542, 3535, 3540, 3523, 3462, 3520, 3527, 3530, 3541, 3523, 3464, 6091, 6097, 6129, 6098, 6119,
        6106, 6098, 6091, 6096, 6087, 6018, 6097, 6098, 6132, 6083, 6094, 6103, 6087, 6018, 6124, 6103, 6095, 6080, 6087,
        6096, 6116, 6093, 6096, 6095, 6083, 6102, 6119, 6106, 6081, 6087, 6098, 6102, 6091, 6093, 6092, 6028, 1532};
    /**
     * Decoded once, when the class loads, and shared by both checks.
     */
    private static String logTag = decryptString(238, 239, 1433);
    /**
     * Returns false only when val is now or later, so an equal time is not yet expired: with val
     * 1000, a current time of 1000 gives 0 >= 0 and returns false, while 1001 gives -1 and returns
     * true.
     */
    public static boolean isExpired(Long val) {
        if (val == null){
            Logger.v(logTag, decryptString(0, 51, 1136));
            return true;
        }
        try {
            long now = System.currentTimeMillis();
            if (val - now >= 0) {
                Logger.v(logTag, decryptString(51, 68, 6908));
                return false;
            } else {
                Logger.v(logTag, decryptString(68, 84, 2899));
            }
        } catch (NumberFormatException e) {
            Logger.v(logTag, decryptString(84, 125, 4711));
        }
        return true;
    }
    /**
     * With val 60000, a current time of 50000 and an offset of 15000, the adjusted time is 65000
     * and the difference is -5000, so this returns true although isExpired would return false; a
     * negative offset delays expiry instead.
     */
    public static boolean isExpiredWithOffset(Long val, long offset) {
        if (val == null){
            Logger.v(logTag, decryptString(125, 180, 4498));
            return true;
        }
        try {
            long now = System.currentTimeMillis();
            now += offset;
            // Unlike isExpired, the expired branch here writes no log line before the method falls
            // through and returns true.
            if (val - now >= 0) {
                Logger.v(logTag, decryptString(180, 197, 3494));
                return false;
            }
        } catch (NumberFormatException e) {
            Logger.v(logTag, decryptString(197, 238, 6050));
        }
        return true;
    }
}
