/*
 * Keeps the app's user settings as static getters and setters over one preference store, along
 * with the choice lists that settings screens offer. Every store name, key and label here is built
 * at run time by decodeString from a slice of the encodedStrings table, each slice with its own
 * XOR key. Choice settings store only the chosen item's value. The matching getter reads that
 * value back, finds the list item carrying it, and falls back to a fixed position when none
 * matches. App shortcut entries and the last location are stored as JSON text through JsonHelper
 * and parsed back on read, with empty text mapping to a default.
 */
package dorvidor.app.pureweather.support;

import android.text.TextUtils;

import androidx.appcompat.app.AppCompatDelegate;

import com.velrimex.app.core.util.AppPrefs;
import com.velrimex.app.core.util.common.JsonHelper;
import com.velrimex.widget.model.AppInfo;
import com.velrimex.widget.model.ChoiceMenuItem;

import dorvidor.app.pureweather.App;
import dorvidor.app.pureweather.R;
import dorvidor.app.pureweather.model.LatestLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * App 配置存储
 */
public class UserSettings {
    /**
     * Static fields initialize in textual order, so this table must stay above prefs and the
     * static block: both call decodeString while the class loads, and if the table were declared
     * later they would find it still null. Callers address strings by [start, end) index pairs
     * into this array, so inserting or removing entries would shift every later slice.
     */
    private static short[] encodedStrings = new short[]{403, 386, 386, 429, 401, 413, 412, 404, 411, 405, 1236, 1239, 1223, 22241, -28552,
            22785, 22292, 3299, 3314, 20701, 26916, 20788, 24353, 5105, 5091, 20428, 30261, 20005, 16432, 1253, 1264,
            22751, 24870, 22838, 22307, 18299, 27847, 20241, 29160, 22704, 28045, 32226, 22034, 26712, 22743, 25345,
            23846, 27317, 26769, -30570, -25110, 20310, 25834, -30452, 31230, 4578, 4586, 4578, 27202, 25767, 4578,
            4587, 19503, 26515, -30091, 31367, 4763, 4755, 4763, -26275, 27773, 4763, 4754, 31579, 7439, 7431, 31507,
            7430, 5646, 5722, 5722, 32696, 6636, 6628, 16592, 6629, 4690, 4620, 4620, 18579, 24344, 4521, 4513, 30645,
            4512, 7817, 7901, 7900, 23622, 19405, 1404, 1396, 23616, 1397, 472, 390, 391, -17078, 11102, 11094, 19778,
            11095, 3516, 3560, 3562, -32714, 5666, 5674, 20254, 5675, 6165, 6219, 6217, -32536, 5686, 5694, 28714, 5695,
            7500, 7449, 7440, -26216, 3910, 3918, 22138, 3919, 1806, 1873, 1880, -27367, 977, 985, 26061, 984, 2728,
            2812, 2815, -25063, 2257, 2265, 20973, 2264, 11674, 11716, 11719, -28900, 16589, -28898, 6612, 6620, 32712,
            6621, 4110, 4186, 4188, -29973, 17722, -29975, 7203, 7211, 17695, 7210, 2633, 2583, 2577, -24928, 2154,
            2146, 28278, 2147, 6525, 6440, 6442, -28299, 1983, 1975, 24195, 1974, 7323, 7364, 7366, -17908, 11538,
            11546, 19214, 11547, 6628, 6578, 6576, -17985, 11937, 11945, 30621, 11944, 2068, 2120, 2122, 19769, 21876,
            19089, 22198, 24797, 25053, 31653, 31071, -25132, -31100, 27888, 28372, 26895, -31176, 28267, 23365, 31659,
            -27608, 31867, 18773, 6954, 6971, 6971, 6932, 6952, 6948, 6949, 6957, 6946, 6956, 1730, 1740, 1744, 1782,
            1758, 1740, 1736, 1757, 1729, 1740, 1755, 1782, 1733, 1728, 1735, 1740, 1782, 1757, 1744, 1753, 1740, 692,
            677, 677, 650, 694, 698, 699, 691, 700, 690, 5041, 5055, 5027, 4997, 5052, 5045, 5032, 5055, 5049, 5051,
            5033, 5038, 4997, 5037, 5055, 5055, 5041, 4997, 5038, 5027, 5034, 5055, 7860, 7845, 7845, 7818, 7862, 7866,
            7867, 7859, 7868, 7858, 1641, 1639, 1659, 1629, 1655, 1643, 1629, 1647, 1645, 1638, 1639, 6622, 6608, 6604,
            6634, 6621, 6618, 6616, 6608, 6634, 6594, 6612, 6617, 6617, 6597, 6612, 6597, 6608, 6599, 6634, 6614, 6618,
            6595, 6608, 6599, 3808, 3822, 3826, 3796, 3811, 3812, 3814, 3822, 3796, 3836, 3818, 3815, 3815, 3835, 3818,
            3835, 3822, 3833, 3796, 3817, 3815, 3838, 3833, 1239, 1241, 1221, 1251, 1245, 1225, 1224, 1235, 1251, 1232,
            1235, 1247, 1245, 1224, 1241, 9108, 9114, 9094, 9120, 9107, 9118, 9099, 9114, 9100, 9099, 9120, 9107, 9104,
            9116, 9118, 9099, 9110, 9104, 9105, 31, 17, 13, 43, 4, 6, 29, 2, 21, 23, 13, 43, 21, 19, 6, 17, 17, 16, 684,
            674, 702, 664, 678, 690, 691, 680, 664, 690, 695, 675, 678, 691, 674, 664, 686, 681, 691, 674, 693, 689,
            678, 683, 2937, 2935, 2923, 2893, 2917, 2939, 2934, 2933, 2935, 2918, 2893, 2938, 2941, 2918, 2913, 2914,
            2941, 2918, 2893, 2918, 2939, 2943, 2935, 6020, 6026, 6038, 6064, 6019, 6030, 6043, 6026, 6044, 6043, 6064,
            6019, 6016, 6028, 6030, 6043, 6022, 6016, 6017, 1085, 1075, 1071, 1033, 1057, 1079, 1082, 1082, 1062, 1079,
            1062, 1075, 1060, 1033, 1061, 1062, 1075, 1077, 1033, 1058, 1071, 1062, 1075, 532, 538, 518, 544, 529, 528,
            523, 534, 537, 534, 540, 542, 523, 534, 528, 529, 544, 520, 538, 542, 523, 535, 538, 525, 544, 524, 520,
            534, 523, 540, 535, 2776, 2774, 2762, 2796, 2781, 2780, 2759, 2778, 2773, 2778, 2768, 2770, 2759, 2778,
            2780, 2781, 2796, 2756, 2774, 2770, 2759, 2779, 2774, 2753, 2796, 2752, 2756, 2778, 2759, 2768, 2779, 4493,
            4508, 4508, 4531, 4495, 4483, 4482, 4490, 4485, 4491, 3738, 3732, 3720, 3758, 3728, 3716, 3717, 3742, 3758,
            3716, 3713, 3733, 3728, 3717, 3732, 3758, 3736, 3743, 3717, 3732, 3715, 3719, 3728, 3741, 7296, 7310, 7314,
            7348, 7301, 7300, 7327, 7298, 7309, 7298, 7304, 7306, 7327, 7298, 7300, 7301, 7348, 7320, 7302, 7306, 7303,
            7303, 7348, 7298, 7304, 7300, 7301, 6076, 6066, 6062, 6024, 6048, 6078, 6067, 6064, 6066, 6051, 6024, 6079,
            6072, 6051, 6052, 6055, 6072, 6051, 6024, 6067, 6070, 6051, 6066, 6001, 6015, 5987, 5957, 6011, 5999, 5998,
            6005, 5957, 5999, 5994, 6014, 6011, 5998, 6015, 5957, 5993, 5997, 6003, 5998, 6009, 6002, 3146, 3140, 3160,
            3198, 3151, 3150, 3157, 3144, 3143, 3144, 3138, 3136, 3157, 3144, 3150, 3151, 3198, 3154, 3157, 3160, 3149,
            3140, 2037, 2043, 2023, 1985, 2025, 2039, 2042, 2041, 2043, 2026, 1985, 2038, 2033, 2026, 2029, 2030, 2033,
            2026, 1985, 2033, 2026, 2038, 2043, 2028, 5279, 5265, 5261, 5291, 5269, 5272, 5269, 5254, 5273, 5291, 5255,
            5251, 5277, 5248, 5271, 5276, 6270, 6256, 6252, 6218, 6260, 6240, 6241, 6266, 6218, 6240, 6245, 6257, 6260,
            6241, 6256, 6218, 6246, 6242, 6268, 6241, 6262, 6269, 304, 318, 290, 260, 300, 306, 319, 316, 318, 303, 260,
            303, 318, 291, 303, 260, 312, 308, 311, 308, 297, 3409, 3423, 3395, 3429, 3415, 3413, 3400, 3412, 3411,
            3412, 3421, 3429, 3401, 3405, 3411, 3406, 3417, 3410, 2901, 2907, 2887, 2913, 2911, 2898, 2911, 2892, 2899,
            2913, 2893, 2889, 2903, 2890, 2909, 2902, 8082, 8092, 8064, 8102, 8078, 8080, 8093, 8094, 8092, 8077, 8102,
            8091, 8088, 8090, 8082, 8094, 8075, 8086, 8076, 8087, 8093, 8102, 8090, 8086, 8085, 8086, 8075, 8794, 8788,
            8776, 8814, 8788, 8775, 8788, 8799, 8792, 8799, 8790, 8814, 8770, 8774, 8792, 8773, 8786, 8793, 4429, 4419,
            4447, 4473, 4427, 4425, 4436, 4424, 4431, 4424, 4417, 4473, 4437, 4433, 4431, 4434, 4421, 4430, 1150, 1136,
            1132, 1098, 1122, 1136, 1140, 1121, 1149, 1136, 1127, 1098, 1145, 1148, 1147, 1136, 1098, 1121, 1132, 1125,
            1136, 8716, 8706, 8734, 8760, 8715, 8712, 8708, 8716, 8760, 8724, 8708, 8725, 8706, 8706, 8713, 8760, 8720,
            8706, 8710, 8723, 8719, 8706, 8725, 8760, 8724, 8720, 8718, 8723, 8708, 8719, 5369, 5367, 5355, 5325, 5367,
            5348, 5367, 5372, 5371, 5372, 5365, 5325, 5345, 5349, 5371, 5350, 5361, 5370, 6456, 6454, 6442, 6412, 6453,
            6460, 6433, 6454, 6448, 6450, 6432, 6439, 6412, 6436, 6454, 6454, 6456, 6412, 6439, 6442, 6435, 6454, 922,
            916, 904, 942, 902, 912, 925, 925, 897, 912, 897, 916, 899, 942, 919, 926, 925, 925, 926, 902, 942, 914,
            900, 899, 899, 916, 927, 901, 7038, 7024, 7020, 6986, 7033, 7034, 7030, 7038, 6986, 7014, 7030, 7015, 7024,
            7024, 7035, 6986, 7010, 7024, 7028, 7009, 7037, 7024, 7015, 6986, 7014, 7010, 7036, 7009, 7030, 7037, 3883,
            3898, 3898, 3861, 3881, 3877, 3876, 3884, 3875, 3885, 8009, 8007, 8027, 8061, 8012, 8013, 8022, 8011, 8004,
            8011, 8001, 8003, 8022, 8011, 8013, 8012, 8061, 8017, 8015, 8003, 8014, 8014, 8061, 8011, 8001, 8013, 8012,
            4691, 4701, 4673, 4711, 4685, 4689, 4711, 4693, 4695, 4700, 4701, 1586, 1596, 1568, 1542, 1585, 1590, 1588,
            1596, 1542, 1582, 1592, 1589, 1589, 1577, 1592, 1577, 1596, 1579, 1542, 1578, 1582, 1584, 1581, 1594, 1585,
            1204, 1189, 1189, 1162, 1206, 1210, 1211, 1203, 1212, 1202, 1054, 1040, 1036, 1066, 1051, 1050, 1025, 1052,
            1043, 1052, 1046, 1044, 1025, 1052, 1050, 1051, 1066, 1030, 1025, 1036, 1049, 1040, 5296, 5310, 5282, 5252,
            5299, 5300, 5302, 5310, 5252, 5292, 5306, 5303, 5303, 5291, 5306, 5291, 5310, 5289, 5252, 5304, 5300, 5293,
            5310, 5289, 719, 705, 733, 763, 709, 721, 720, 715, 763, 711, 716, 705, 711, 719, 763, 709, 724, 724, 763,
            721, 724, 704, 709, 720, 705, 763, 727, 723, 717, 720, 711, 716, 3107, 3117, 3121, 3095, 3104, 3111, 3109,
            3117, 3095, 3135, 3113, 3108, 3108, 3128, 3113, 3128, 3117, 3130, 3095, 3114, 3108, 3133, 3130, 6593, 6607,
            6611, 6645, 6601, 6597, 6598, 6597, 6616, 6604, 6623, 6598, 6645, 6595, 6601, 6597, 6596, 6645, 6617, 6621,
            6595, 6622, 6601, 6594, 6148, 6154, 6166, 6192, 6168, 6158, 6147, 6147, 6175, 6158, 6175, 6154, 6173, 6192,
            6153, 6144, 6147, 6147, 6144, 6168, 6192, 6156, 6170, 6173, 6173, 6154, 6145, 6171, 8693, 8676, 8676, 8651,
            8695, 8699, 8698, 8690, 8701, 8691, 4035, 4045, 4049, 4087, 4063, 4041, 4036, 4036, 4056, 4041, 4056, 4045,
            4058, 4087, 4059, 4056, 4045, 4043, 4087, 4060, 4049, 4056, 4045, 4461, 4451, 4479, 4441, 4455, 4470, 4470,
            4441, 4448, 4463, 4468, 4469, 4466, 4441, 4466, 4463, 4470, 4469, 2457, 2455, 2443, 2477, 2437, 2459, 2454,
            2453, 2455, 2438, 2477, 2438, 2455, 2442, 2438, 2477, 2449, 2461, 2462, 2461, 2432, 2471, 2473, 2485, 2451,
            2477, 2489, 2488, 2467, 2451, 2464, 2467, 2479, 2477, 2488, 2473, 2598, 2600, 2612, 2578, 2618, 2596, 2601,
            2602, 2600, 2617, 2578, 2617, 2600, 2613, 2617, 2578, 2606, 2594, 2593, 2594, 2623, 8404, 8410, 8390, 8416,
            8399, 8397, 8406, 8393, 8414, 8412, 8390, 8416, 8414, 8408, 8397, 8410, 8410, 8411, 9846, 9848, 9828, 9794,
            9834, 9844, 9849, 9850, 9848, 9833, 9794, 9855, 9852, 9854, 9846, 9850, 9839, 9842, 9832, 9843, 9849, 9794,
            9854, 9842, 9841, 9842, 9839, 6153, 6151, 6171, 6205, 6165, 6155, 6150, 6149, 6151, 6166, 6205, 6144, 6147,
            6145, 6153, 6149, 6160, 6157, 6167, 6156, 6150, 6205, 6145, 6157, 6158, 6157, 6160, 30077, -31724, 9321,
            9319, 9339, 9309, 9333, 9323, 9318, 9317, 9319, 9334, 9309, 9322, 9325, 9334, 9329, 9330, 9325, 9334, 9309,
            9334, 9323, 9327, 9319, 1818, 1812, 1800, 1838, 1798, 1816, 1813, 1814, 1812, 1797, 1838, 1817, 1822, 1797,
            1794, 1793, 1822, 1797, 1838, 1813, 1808, 1797, 1812, 3961, 3959, 3947, 3917, 3941, 3963, 3958, 3957, 3959,
            3942, 3917, 3962, 3965, 3942, 3937, 3938, 3965, 3942, 3917, 3965, 3942, 3962, 3959, 3936, 7568, 7582, 7554,
            7588, 7571, 7572, 7574, 7582, 7588, 7564, 7578, 7575, 7575, 7563, 7578, 7563, 7582, 7561, 7588, 7560, 7564,
            7570, 7567, 7576, 7571, 3283, 3293, 3265, 3303, 3289, 3277, 3276, 3287, 3303, 3291, 3280, 3293, 3291, 3283,
            3303, 3289, 3272, 3272, 3303, 3277, 3272, 3292, 3289, 3276, 3293, 3303, 3275, 3279, 3281, 3276, 3291, 3280,
            1842, 1852, 1824, 1798, 1846, 1833, 1852, 1847, 1798, 1848, 1833, 1833, 1798, 1850, 1846, 1836, 1847, 1837,
            1260, 1250, 1278, 1240, 1256, 1271, 1250, 1257, 1240, 1254, 1271, 1271, 1240, 1252, 1256, 1266, 1257, 1267,
            4056, 4054, 4042, 4076, 4048, 4060, 4063, 4060, 4033, 4053, 4038, 4063, 4076, 4058, 4048, 4060, 4061, 4076,
            4032, 4036, 4058, 4039, 4048, 4059, 1712, 1726, 1698, 1668, 1722, 1707, 1707, 1668, 1725, 1714, 1705, 1704,
            1711, 1668, 1711, 1714, 1707, 1704};
    /**
     * Opened once, when the class loads, from App.instance and a decoded store name, and shared by
     * the plain getters and setters below. The choice getters instead open a store on each call
     * through AppPrefs.of, passing their own decoded name.
     */
    private static AppPrefs prefs = AppPrefs.of(App.instance, decodeString(0, 10, 498));
    /**
     * The final modifier fixes only the reference: each list is filled once in the static block.
     * The choice getters return elements of these lists themselves, so the item a caller gets back
     * is one of the objects created there.
     */
    public static final List<ChoiceMenuItem<Integer>> refreshIntervalItems = new ArrayList<>();
    public static final List<ChoiceMenuItem<Integer>> notificationSmallIconItems = new ArrayList<>();
    public static final List<ChoiceMenuItem<Integer>> notificationStyleItems = new ArrayList<>();
    public static final List<ChoiceMenuItem<String>> wallpaperTypeItems = new ArrayList<>();
    public static final List<ChoiceMenuItem<Integer>> weatherLineTypeItems = new ArrayList<>();
    public static final List<ChoiceMenuItem<Integer>> forecastWeekTypeItems = new ArrayList<>();
    public static final List<ChoiceMenuItem<Integer>> uiModeItems = new ArrayList<>();

    static {
        // Item order is part of the contract. The getters fall back by position: index 1 for
        // refresh interval, index 2 for notification style, and index 0 for the rest. Reordering
        // these lists changes the defaults, and shortening one below its fallback index makes its
        // getter throw.
        refreshIntervalItems.add(new ChoiceMenuItem<>(decodeString(10, 17, 1255), 30));
        // Values rise 30, 60, 120, 300. Item 1, with value 60, is what getRefreshIntervalItem
        // reports when nothing is stored or the stored number is not one of these four.
        refreshIntervalItems.add(new ChoiceMenuItem<>(decodeString(17, 23, 3282), 60));
        refreshIntervalItems.add(new ChoiceMenuItem<>(decodeString(23, 29, 5059), 120));
        refreshIntervalItems.add(new ChoiceMenuItem<>(decodeString(29, 35, 1232), 300));

        // Values 0 to 2 match their positions, so a stored 1 resolves to item 1;
        // getNotificationSmallIconItem uses item 0 as both default and fallback.
        notificationSmallIconItems.add(new ChoiceMenuItem<>(decodeString(35, 39, 6639), 0));
        notificationSmallIconItems.add(new ChoiceMenuItem<>(decodeString(39, 43, 409), 1));
        notificationSmallIconItems.add(new ChoiceMenuItem<>(decodeString(43, 47, 1649), 2));

        // Item 2, with value 2, is the default and fallback in getNotificationStyleItem, unlike
        // the other lists, which fall back to item 0 or item 1.
        notificationStyleItems.add(new ChoiceMenuItem<>(decodeString(47, 51, 5710), 0));
        notificationStyleItems.add(new ChoiceMenuItem<>(decodeString(51, 62, 4546), 1));
        notificationStyleItems.add(new ChoiceMenuItem<>(decodeString(62, 73, 4795), 2));

        // Each wallpaper item pairs a decoded label with a decoded String value. setWallpaperType
        // stores such a value and getWallpaperTypeItem matches on it, so these values must stay in
        // step with what callers pass to the setter.
        wallpaperTypeItems.add(new ChoiceMenuItem<>(decodeString(73, 78, 7471), decodeString(78, 81, 5738)));
        wallpaperTypeItems.add(new ChoiceMenuItem<>(decodeString(81, 86, 6604), decodeString(86, 89, 4668)));
        wallpaperTypeItems.add(new ChoiceMenuItem<>(decodeString(89, 95, 4489), decodeString(95, 98, 7917)));
        wallpaperTypeItems.add(new ChoiceMenuItem<>(decodeString(98, 104, 1372), decodeString(104, 107, 438)));
        wallpaperTypeItems.add(new ChoiceMenuItem<>(decodeString(107, 112, 11134), decodeString(112, 115, 3544)));
        wallpaperTypeItems.add(new ChoiceMenuItem<>(decodeString(115, 120, 5634), decodeString(120, 123, 6267)));
        wallpaperTypeItems.add(new ChoiceMenuItem<>(decodeString(123, 128, 5654), decodeString(128, 131, 7464)));
        wallpaperTypeItems.add(new ChoiceMenuItem<>(decodeString(131, 136, 3942), decodeString(136, 139, 1888)));
        wallpaperTypeItems.add(new ChoiceMenuItem<>(decodeString(139, 144, 1009), decodeString(144, 147, 2764)));
        wallpaperTypeItems.add(new ChoiceMenuItem<>(decodeString(147, 152, 2289), decodeString(152, 155, 11764)));
        wallpaperTypeItems.add(new ChoiceMenuItem<>(decodeString(155, 162, 6644), decodeString(162, 165, 4202)));
        wallpaperTypeItems.add(new ChoiceMenuItem<>(decodeString(165, 172, 7171), decodeString(172, 175, 2599)));
        wallpaperTypeItems.add(new ChoiceMenuItem<>(decodeString(175, 180, 2122), decodeString(180, 183, 6425)));
        wallpaperTypeItems.add(new ChoiceMenuItem<>(decodeString(183, 188, 1951), decodeString(188, 191, 7413)));
        wallpaperTypeItems.add(new ChoiceMenuItem<>(decodeString(191, 196, 11570), decodeString(196, 199, 6528)));
        wallpaperTypeItems.add(new ChoiceMenuItem<>(decodeString(199, 204, 11905), decodeString(204, 207, 2170)));

        // A two-choice setting stored as 0 or 1; the getter turns any other stored number into
        // item 0.
        weatherLineTypeItems.add(new ChoiceMenuItem<>(decodeString(207, 209, 11211), 0));
        weatherLineTypeItems.add(new ChoiceMenuItem<>(decodeString(209, 211, 10249), 1));

        // Same shape as the line-type list: values 0 and 1, with item 0 as default and fallback.
        forecastWeekTypeItems.add(new ChoiceMenuItem<>(decodeString(211, 213, 1730), 0));
        forecastWeekTypeItems.add(new ChoiceMenuItem<>(decodeString(213, 215, 7744), 1));

        // The values are AppCompatDelegate's night modes, handed to setDefaultNightMode as stored.
        uiModeItems.add(new ChoiceMenuItem<>(decodeString(215, 219, 4107), AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM));
        uiModeItems.add(new ChoiceMenuItem<>(decodeString(219, 223, 1098), AppCompatDelegate.MODE_NIGHT_NO));
        uiModeItems.add(new ChoiceMenuItem<>(decodeString(223, 227, 5722), AppCompatDelegate.MODE_NIGHT_YES));
    }

    public static void setAutoUpdateEnabled(boolean enabled) {
        prefs.put(decodeString(499, 530, 639), enabled);
    }

    public static boolean isAutoUpdateEnabled() {
        // A missing key reads as true, so automatic updates stay on until
        // setAutoUpdateEnabled(false) has written false.
        return prefs.get(decodeString(530, 561, 2739), true);
    }

    /**
     * The user's own switch for the reminders; nothing turns it off, so it defaults to on.
     */
    public static boolean isReminderEnabled() {
        // Reads the literal key reminder_enabled from the shared store rather than a decoded
        // slice, and returns true when the key has never been written.
        return prefs.get("reminder_enabled", true);
    }

    public static void setRefreshInterval(int interval) {
        // Stores the raw int without checking it against refreshIntervalItems;
        // getRefreshIntervalItem later maps an unlisted value to item 1.
        prefs.put(decodeString(410, 434, 711), interval);
    }

    /**
     * Resolves the stored interval to one of refreshIntervalItems. An empty store yields item 1's
     * value, 60, which is then found at index 1. A stored 120 gives index 2 and that item, while a
     * stored 45 gives -1 and falls back to item 1.
     */
    public static ChoiceMenuItem<Integer> getRefreshIntervalItem() {
        List<ChoiceMenuItem<Integer>> items = refreshIntervalItems;
        AppPrefs sharedPreferences = AppPrefs.of(App.instance, decodeString(561, 571, 4588));
        // The default handed to get is item 1's value, so a key that was never written reads as 60
        // instead of null.
        Integer item = sharedPreferences.get(decodeString(571, 595, 3825), items.get(1).getValue());
        // indexOf compares the list against a probe item built from the value alone, so the match
        // depends on the stored value and not on any label.
        int index = items.indexOf(new ChoiceMenuItem<>(item));
        return index != -1 ? items.get(index) : items.get(1);
    }

    public static void setNotificationEnabled(boolean enabled) {
        prefs.put(decodeString(645, 667, 5914), enabled);
    }

    public static boolean isNotificationEnabled() {
        // Missing means enabled: the notification stays on until setNotificationEnabled(false) is
        // stored.
        return prefs.get(decodeString(729, 751, 6165), true);
    }

    public static void setLockScreenWeatherEnabled(boolean enabled) {
        prefs.put(decodeString(713, 729, 5364), enabled);
    }

    public static boolean isLockScreenWeatherEnabled() {
        // Defaults to true when unset, like most feature switches in this class.
        return prefs.get(decodeString(790, 806, 2878), true);
    }

    public static void setMorningWeatherEnabled(boolean enabled) {
        prefs.put(decodeString(772, 790, 3386), enabled);
    }

    public static boolean isMorningWeatherEnabled() {
        // Defaults to true when the key has never been written.
        return prefs.get(decodeString(851, 869, 4390), true);
    }

    public static void setEveningWeatherEnabled(boolean enabled) {
        prefs.put(decodeString(833, 851, 8753), enabled);
    }

    public static boolean isEveningWeatherEnabled() {
        // Defaults to true when the key has never been written.
        return prefs.get(decodeString(920, 938, 5266), true);
    }

    public static void setWeatherAlarmEnabled(boolean enabled) {
        prefs.put(decodeString(890, 920, 8807), enabled);
    }

    public static boolean isWeatherAlarmEnabled() {
        // Defaults to true when the key has never been written.
        return prefs.get(decodeString(988, 1018, 6933), true);
    }

    public static void setNotificationSmallIcon(int value) {
        // Stores the raw int; values outside 0 to 2 are kept as given and read back as item 0.
        prefs.put(decodeString(595, 622, 7403), value);
    }

    /**
     * Follows the same lookup as getRefreshIntervalItem, but with item 0 as default and fallback.
     * A stored 2 returns the third item, and a stored 7 returns the first.
     */
    public static ChoiceMenuItem<Integer> getNotificationSmallIconItem() {
        List<ChoiceMenuItem<Integer>> items = notificationSmallIconItems;
        AppPrefs sharedPreferences = AppPrefs.of(App.instance, decodeString(1018, 1028, 3914));
        Integer smallIcon = sharedPreferences.get(decodeString(1028, 1055, 7970), items.get(0).getValue());
        int index = items.indexOf(new ChoiceMenuItem<>(smallIcon));
        return index != -1 ? items.get(index) : items.get(0);
    }

    public static void setNotificationStyle(int value) {
        // Stores the raw int; getNotificationStyleItem resolves an unlisted value to item 2.
        prefs.put(decodeString(667, 689, 3105), value);
    }

    /**
     * An empty store reads as 2, which indexOf finds at position 2. A stored 5 gives -1 and also
     * ends at item 2.
     */
    public static ChoiceMenuItem<Integer> getNotificationStyleItem() {
        List<ChoiceMenuItem<Integer>> items = notificationStyleItems;
        AppPrefs sharedPreferences = AppPrefs.of(App.instance, decodeString(1091, 1101, 1237));
        Integer notificationStyle = sharedPreferences.get(decodeString(1101, 1123, 1141), items.get(2).getValue());
        int index = items.indexOf(new ChoiceMenuItem<>(notificationStyle));
        return index != -1 ? items.get(index) : items.get(2);
    }

    public static void setWallpaperFollowCurrent(boolean enabled) {
        prefs.put(decodeString(960, 988, 1009), enabled);
    }

    public static boolean isWallpaperFollowCurrent() {
        // Defaults to true, so the wallpaper follows the current conditions until this is set to
        // false.
        return prefs.get(decodeString(1226, 1254, 6255), true);
    }

    /**
     * The value is stored as a String, to match the String values in wallpaperTypeItems that
     * getWallpaperTypeItem compares against.
     */
    public static void setWallpaperType(String type) {
        prefs.put(decodeString(476, 499, 1110), type);
    }

    /**
     * The stored value is a String and is compared against each item's String value. A missing or
     * unknown type gives the first one.
     */
    public static ChoiceMenuItem<String> getWallpaperTypeItem() {
        List<ChoiceMenuItem<String>> items = wallpaperTypeItems;
        AppPrefs sharedPreferences = AppPrefs.of(App.instance, decodeString(1254, 1264, 8596));
        String wallpaperType = sharedPreferences.get(decodeString(1264, 1287, 4008), items.get(0).getValue());
        int index = items.indexOf(new ChoiceMenuItem<>(wallpaperType));
        return index != -1 ? items.get(index) : items.get(0);
    }

    public static void setWidgetTextColor(int color) {
        // Takes the color as a plain int. Writing -1 here stores the same number that
        // restoreDefaultWidgetTextColor writes, so the two cannot be told apart afterwards.
        prefs.put(decodeString(751, 772, 347), color);
    }

    /**
     * Writes -1, the same number getWidgetTextColor returns when nothing is stored.
     */
    public static void restoreDefaultWidgetTextColor() {
        prefs.put(decodeString(1305, 1326, 2546), -1);
    }

    public static int getWidgetTextColor() {
        return prefs.get(decodeString(1341, 1362, 2637), -1);
    }

    public static void setWidgetBackgroundColor(int value) {
        // Writing 0 here stores the same number that restoreDefaultWidgetBackgroundColor writes,
        // so the two cannot be told apart afterwards.
        prefs.put(decodeString(806, 833, 8185), value);
    }

    /**
     * Writes 0, the same number getWidgetBackgroundColor returns when nothing is stored.
     */
    public static void restoreDefaultWidgetBackgroundColor() {
        prefs.put(decodeString(1380, 1407, 9757), 0);
    }

    public static int getWidgetBackgroundColor() {
        return prefs.get(decodeString(1407, 1434, 6242), 0);
    }

    public static AppInfo getSelfAppInfo() {
        // Built fresh on each call from the app_name string resource and the running package name;
        // getSecondAppInfo and getThirdAppInfo return it for unset slots.
        return new AppInfo(App.instance.getString(R.string.app_name), App.instance.getPackageName());
    }

    public static AppInfo getEmptyAppInfo() {
        // Pairs a decoded name with an empty package name; getFirstAppInfo returns it when its
        // slot has never been written.
        return new AppInfo(decodeString(1434, 1436, 4235), "");
    }

    public static void setFirstAppInfo(AppInfo info) {
        // Saves the whole AppInfo as JSON text, which getFirstAppInfo parses back into a new
        // AppInfo object.
        prefs.put(decodeString(434, 457, 2834), JsonHelper.toJson(info));
    }

    public static AppInfo getFirstAppInfo() {
        String firstAppJson = prefs.get(decodeString(1436, 1459, 9218), "");
        // Empty stored text means the first slot was never set and yields the empty entry, whereas
        // the second and third slots fall back to this app itself.
        return TextUtils.isEmpty(firstAppJson) ? getEmptyAppInfo() : JsonHelper.fromJson(firstAppJson, AppInfo.class);
    }

    public static void setSecondAppInfo(AppInfo info) {
        // Saves the AppInfo as JSON text for getSecondAppInfo to parse back.
        prefs.put(decodeString(622, 645, 6103), JsonHelper.toJson(info));
    }

    public static AppInfo getSecondAppInfo() {
        String secondAppJson = prefs.get(decodeString(1459, 1482, 1905), "");
        // An unset second slot points at this app through getSelfAppInfo rather than at the empty
        // entry.
        return TextUtils.isEmpty(secondAppJson) ? getSelfAppInfo() : JsonHelper.fromJson(secondAppJson, AppInfo.class);
    }

    public static void setThirdAppInfo(AppInfo info) {
        // Saves the AppInfo as JSON text for getThirdAppInfo to parse back.
        prefs.put(decodeString(689, 713, 1950), JsonHelper.toJson(info));
    }

    public static AppInfo getThirdAppInfo() {
        String thirdAppJson = prefs.get(decodeString(1482, 1506, 3858), "");
        // Like the second slot, an unset third slot falls back to this app's own entry.
        return TextUtils.isEmpty(thirdAppJson) ? getSelfAppInfo() : JsonHelper.fromJson(thirdAppJson, AppInfo.class);
    }

    public static void setHomeWallpaperEnabled(boolean enabled) {
        prefs.put(decodeString(1066, 1091, 1625), enabled);
    }

    public static boolean isHomeWallpaperEnabled() {
        // Unlike most switches here, this one defaults to false, so the home wallpaper stays off
        // until it is enabled.
        return prefs.get(decodeString(1506, 1531, 7675), false);
    }

    public static void setAutoCheckAppUpdateEnabled(boolean enabled) {
        prefs.put(decodeString(1147, 1179, 676), enabled);
    }

    public static boolean isAutoCheckAppUpdateEnabled() {
        // Defaults to true, so app update checks run until they are switched off.
        return prefs.get(decodeString(1531, 1563, 3256), true);
    }

    /**
     * Reads through getCounter, adds one and writes the sum back before returning it. With nothing
     * stored, the first call returns 1 and leaves 1 in the store, and the next call returns 2.
     */
    public static long incrementAndGetCounter() {
        long counter = getCounter() + 1L;
        prefs.put(decodeString(1563, 1581, 1881), counter);
        return counter;
    }

    public static long getCounter() {
        // A counter that was never written reads as 0L.
        return prefs.get(decodeString(1581, 1599, 1159), 0L);
    }

    public static void setColorfulIconEnabled(boolean enabled) {
        prefs.put(decodeString(1202, 1226, 6570), enabled);
    }

    public static boolean isColorfulIconEnabled() {
        // Defaults to true when the key has never been written.
        return prefs.get(decodeString(1599, 1623, 4019), true);
    }

    public static void setPushHintShown(boolean shown) {
        prefs.put(decodeString(1287, 1305, 4358), shown);
    }

    public static boolean isPushHintShown() {
        // Defaults to false until setPushHintShown(true) records that the hint has been shown.
        return prefs.get(decodeString(1623, 1641, 1755), false);
    }

    public static void setWeatherLineType(int value) {
        prefs.put(decodeString(869, 890, 1045), value);
    }

    /**
     * Same lookup as the other choice getters: item 0 is both default and fallback, so only stored
     * values 0 and 1 select their own items.
     */
    public static ChoiceMenuItem<Integer> getWeatherLineTypeItem() {
        List<ChoiceMenuItem<Integer>> items = weatherLineTypeItems;
        AppPrefs sharedPreferences = AppPrefs.of(App.instance, decodeString(227, 237, 6987));
        Integer lineType = sharedPreferences.get(decodeString(237, 258, 1705), items.get(0).getValue());
        int index = items.indexOf(new ChoiceMenuItem<>(lineType));
        return index != -1 ? items.get(index) : items.get(0);
    }

    public static void setForecastWeekType(int value) {
        prefs.put(decodeString(938, 960, 6483), value);
    }

    /**
     * A stored 1 returns the second item; a missing key or any value other than 0 or 1 returns the
     * first.
     */
    public static ChoiceMenuItem<Integer> getForecastWeekTypeItem() {
        List<ChoiceMenuItem<Integer>> items = forecastWeekTypeItems;
        AppPrefs sharedPreferences = AppPrefs.of(App.instance, decodeString(258, 268, 725));
        Integer weekType = sharedPreferences.get(decodeString(268, 290, 5082), items.get(0).getValue());
        int index = items.indexOf(new ChoiceMenuItem<>(weekType));
        return index != -1 ? items.get(index) : items.get(0);
    }

    public static void setUiMode(int value) {
        // Stores the int as given. Values other than the three night modes held by uiModeItems
        // still get stored, and getUiModeItem reads them back as item 0.
        prefs.put(decodeString(1055, 1066, 4664), value);
    }

    /**
     * The default and fallback are item 0, whose value is MODE_NIGHT_FOLLOW_SYSTEM.
     */
    public static ChoiceMenuItem<Integer> getUiModeItem() {
        List<ChoiceMenuItem<Integer>> items = uiModeItems;
        AppPrefs sharedPreferences = AppPrefs.of(App.instance, decodeString(290, 300, 7893));
        Integer uiMode = sharedPreferences.get(decodeString(300, 311, 1538), items.get(0).getValue());
        int index = items.indexOf(new ChoiceMenuItem<>(uiMode));
        return index != -1 ? items.get(index) : items.get(0);
    }

    public static void setHomeWallpaperAlpha(int value) {
        prefs.put(decodeString(1123, 1147, 5339), value);
    }

    public static int getHomeWallpaperAlpha() {
        // An unset alpha reads as 0.
        return prefs.get(decodeString(311, 335, 6581), 0);
    }

    public static void setHomeWallpaperBlur(int value) {
        prefs.put(decodeString(1179, 1202, 3144), value);
    }

    public static int getHomeWallpaperBlur() {
        // An unset blur reads as 14, while the alpha default above is 0.
        return prefs.get(decodeString(335, 358, 3723), 14);
    }

    public static boolean isAutoLocateEnabled() {
        // Defaults to true, so locating runs automatically until setAutoLocateEnabled(false) is
        // stored.
        return prefs.get(decodeString(358, 373, 1212), true);
    }

    public static void setAutoLocateEnabled(boolean enabled) {
        prefs.put(decodeString(1326, 1341, 2508), enabled);
    }

    public static LatestLocation getLatestLocation() {
        String locationJson = prefs.get(decodeString(373, 392, 9215), "");
        // Returns null, not an empty object, when no location has been stored, so callers must
        // check for null before using the result.
        return TextUtils.isEmpty(locationJson) ? null : JsonHelper.fromJson(locationJson, LatestLocation.class);
    }

    public static void setLatestLocation(LatestLocation location) {
        // Overwrites the single stored entry, so only the most recent location is kept.
        prefs.put(decodeString(457, 476, 6127), JsonHelper.toJson(location));
    }

    public static boolean isPrivacyAgreed() {
        // Defaults to false, so agreement counts only after setPrivacyAgreed(true) has stored it.
        return prefs.get(decodeString(392, 410, 116), false);
    }

    public static void setPrivacyAgreed(boolean enabled) {
        prefs.put(decodeString(1362, 1380, 8383), enabled);
    }

    /**
     * XOR-decodes the slice [start, end) of the string table with the given key.
     */
    private static String decodeString(int start, int end, int key) {
        // The slice length end - start fixes the result size, so end must not be below start; for
        // example, [10, 17) yields 7 characters.
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++)
            chars[i] = (char) (encodedStrings[start + i] ^ key);
        return new String(chars);
    }
}
