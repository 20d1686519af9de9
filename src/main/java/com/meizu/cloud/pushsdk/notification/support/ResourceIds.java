/*
 * Provides twelve getters, each returning the app's resource id for one fixed name and type pair,
 * or 0 when the app has no such resource. The names and types are kept in one encoded table. Every
 * call decodes them and passes them to the shared ResourceFinder instance, which resolves them in
 * the context's package.
 */
package com.meizu.cloud.pushsdk.notification.support;

import android.content.Context;

public class ResourceIds {
    /**
     * Slices are laid out back to back: each getter reads its name from [a, b) and its type from
     * [b, c), and the next getter starts at c. For example, getResourceIdA uses 0 to 38 and 38 to
     * 44, and getResourceIdB starts at 44. Each slice has its own key, so editing one value, bound
     * or key affects only that getter, whose lookup then returns 0.
     */
    private static short[] encoded = {7212, 7209, 7215, 7220, 7171, 7225, 7204, 7212, 7229, 7218, 7224, 7229, 7230,
            7216, 7225, 7171, 7230, 7221, 7227, 7171, 7221, 7217, 7229, 7227, 7225, 7171, 7218, 7219, 7208, 7221, 7226,
            7221, 7231, 7229, 7208, 7221, 7219, 7218, 7008, 7021, 7029, 7011, 7033, 7032, 3661, 3656, 3662, 3669, 3682,
            3672, 3653, 3661, 3676, 3667, 3673, 3676, 3679, 3665, 3672, 3682, 3679, 3668, 3674, 3682, 3657, 3672, 3653,
            3657, 3682, 3667, 3666, 3657, 3668, 3675, 3668, 3678, 3676, 3657, 3668, 3666, 3667, 8207, 8194, 8218, 8204,
            8214, 8215, 6382, 6379, 6381, 6390, 6337, 6382, 6379, 6380, 6395, 6337, 6382, 6391, 6397, 6337, 6384, 6385,
            6378, 6391, 6392, 6391, 6397, 6399, 6378, 6391, 6385, 6384, 7669, 7672, 7648, 7670, 7660, 7661, 1469, 1464,
            1470, 1445, 1426, 1455, 1444, 1450, 1426, 1443, 1442, 1465, 1444, 1451, 1444, 1454, 1452, 1465, 1444, 1442,
            1443, 1426, 1465, 1444, 1465, 1441, 1448, 4287, 4274, 9306, 9311, 9305, 9282, 9333, 9288, 9283, 9293, 9333,
            9284, 9285, 9310, 9283, 9292, 9283, 9289, 9291, 9310, 9283, 9285, 9284, 9333, 9289, 9285, 9284, 9310, 9295,
            9284, 9310, 7466, 7463, 6766, 6763, 6765, 6774, 6721, 6780, 6775, 6777, 6721, 6768, 6769, 6762, 6775, 6776,
            6775, 6781, 6783, 6762, 6775, 6769, 6768, 6721, 6778, 6783, 6762, 6779, 729, 724, 9115, 9118, 9112, 9091,
            9140, 9097, 9090, 9100, 9140, 9097, 9090, 9100, 9117, 9090, 9102, 9116, 9140, 9103, 9102, 9101, 9098, 9118,
            9095, 9119, 9149, 9090, 9102, 9116, 6040, 6037, 2744, 2749, 2747, 2720, 2711, 2730, 2721, 2735, 2711, 2730,
            2721, 2735, 2748, 2733, 2736, 2748, 2711, 2732, 2733, 2734, 2729, 2749, 2724, 2748, 2718, 2721, 2733, 2751,
            1688, 1685, 8087, 8082, 8084, 8079, 8120, 8087, 8082, 8085, 8066, 8120, 8069, 8078, 8064, 8081, 8078, 8066,
            8080, 8120, 8069, 8070, 8073, 8073, 8066, 8085, 4771, 4782, 1040, 1045, 1043, 1032, 1087, 1040, 1045, 1042,
            1029, 1087, 1026, 1033, 1031, 1046, 1033, 1029, 1047, 1087, 1029, 1048, 1040, 1025, 1038, 1028, 1029, 1028,
            741, 744, 7642, 7647, 7641, 7618, 7669, 7624, 7619, 7629, 7669, 7620, 7621, 7646, 7619, 7628, 7619, 7625,
            7627, 7646, 7619, 7621, 7620, 7669, 7619, 7625, 7621, 7620, 4512, 4525, 2440, 2447, 2458, 2447, 2468, 2440,
            2434, 2440, 2468, 2447, 2451, 2450, 2441, 2463, 2468, 2458, 2443, 2443, 2468, 2453, 2452, 2447, 2450, 2461,
            2434, 3015, 3025, 3010, 3028, 3010, 3009, 3023, 3014};

    // 字符串以异或方式编码保存
    private static String decode(int start, int end, int key) {
        // Char i is encoded[start + i] ^ key, so a getter's slice length equals the length of the
        // string it decodes.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Reads a 38-char name and a 6-char type. Nothing is cached, so each call decodes both again
     * and does a fresh lookup.
     */
    public static int getResourceIdA(Context context) {
        return ResourceFinder.getInstance(context).getResourceIdentifier(context, decode(0, 38, 7260), decode(38, 44, 6924));
    }

    /**
     * Same pattern as getResourceIdA, with a 37-char name and a 6-char type.
     */
    public static int getResourceIdB(Context context) {
        return ResourceFinder.getInstance(context).getResourceIdentifier(context, decode(44, 81, 3645), decode(81, 87, 8291));
    }

    /**
     * Uses a 26-char name and a 6-char type. It is the last getter whose type slice is 6 chars
     * long.
     */
    public static int getResourceIdC(Context context) {
        return ResourceFinder.getInstance(context).getResourceIdentifier(context, decode(87, 113, 6302), decode(113, 119, 7577));
    }

    /**
     * From this getter through getResourceIdK the type slices are 2 chars long. getResourceIdL's
     * type is 8 chars long.
     */
    public static int getResourceIdD(Context context) {
        return ResourceFinder.getInstance(context).getResourceIdentifier(context, decode(119, 146, 1485), decode(146, 148, 4310));
    }

    /**
     * Name from 148 to 177, type from 177 to 179, each slice with its own key.
     */
    public static int getResourceIdE(Context context) {
        return ResourceFinder.getInstance(context).getResourceIdentifier(context, decode(148, 177, 9258), decode(177, 179, 7491));
    }

    public static int getResourceIdF(Context context) {
        return ResourceFinder.getInstance(context).getResourceIdentifier(context, decode(179, 205, 6686), decode(205, 207, 688));
    }

    public static int getResourceIdG(Context context) {
        return ResourceFinder.getInstance(context).getResourceIdentifier(context, decode(207, 235, 9195), decode(235, 237, 6129));
    }

    /**
     * Name from 237 to 265, type from 265 to 267. Like every getter, it returns 0 if the resource
     * is missing.
     */
    public static int getResourceIdH(Context context) {
        return ResourceFinder.getInstance(context).getResourceIdentifier(context, decode(237, 265, 2760), decode(265, 267, 1777));
    }

    public static int getResourceIdI(Context context) {
        return ResourceFinder.getInstance(context).getResourceIdentifier(context, decode(267, 291, 8167), decode(291, 293, 4810));
    }

    public static int getResourceIdJ(Context context) {
        return ResourceFinder.getInstance(context).getResourceIdentifier(context, decode(293, 319, 1120), decode(319, 321, 652));
    }

    public static int getResourceIdK(Context context) {
        return ResourceFinder.getInstance(context).getResourceIdentifier(context, decode(321, 347, 7594), decode(347, 349, 4553));
    }

    public static int getResourceIdL(Context context) {
        // Last getter: name from 349 to 374 and an 8-char type from 374 to 382.
        return ResourceFinder.getInstance(context).getResourceIdentifier(context, decode(349, 374, 2555), decode(374, 382, 2979));
    }
}
