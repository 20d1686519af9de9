/*
 * Holds one immutable set of load and timing statistics and renders it as text in two ways. dump
 * writes a framed, multi-line report to a PrintWriter, with a fill percentage derived from the two
 * counts. toString gives a one-line, brace-closed summary that also includes cost. Both take their
 * labels from a single XOR-encoded table through decode.
 */
package cn.zalretro.adsuyi.report;

import java.io.PrintWriter;

public class ReportInfo {

    /**
     * One shared table of encoded labels; dump and toString pick out different ranges of it, each
     * with its own key.
     */
    private static short[] encodedStrings = { 8249, 8249, 8249, 8249, 8249, 8249, 8249, 8249, 8249, 8249,
            8249, 8249, 8249, 8249, 8249, 8262, 8257, 8259, 8269, 8266, 8228, 8276, 8269, 8263, 8261, 8279,
            8279, 8267, 8228, 8279, 8272, 8261, 8272, 8279, 8228, 8249, 8249, 8249, 8249, 8249, 8249, 8249,
            8249, 8249, 8249, 8249, 8249, 8249, 8249, 8249, 5002, 5026, 5034, 5032, 5045, 5054, 5095, 4996,
            5030, 5028, 5039, 5026, 5095, 5012, 5043, 5030, 5043, 5044, 2969, 2969, 3060, 3032, 3009, 2969,
            3066, 3032, 3034, 3025, 3036, 2969, 3050, 3024, 3011, 3036, 2947, 2969, 5099, 5099, 5000, 5034,
            5032, 5027, 5038, 5099, 5016, 5026, 5041, 5038, 5105, 5099, 4934, 4934, 4901, 4871, 4869, 4878,
            4867, 4934, 4931, 4934, 4896, 4883, 4874, 4874, 4956, 4934, 9195, 9195, 9096, 9130, 9128, 9123,
            9134, 9195, 9091, 9122, 9151, 9144, 9201, 9195, 4511, 4511, 4604, 4574, 4572, 4567, 4570, 4511,
            4594, 4566, 4556, 4556, 4570, 4556, 4485, 4511, 8276, 8319, 8302, 8301, 8309, 8296, 8305, 8250,
            8265, 8302, 8315, 8302, 8297, 2782, 2782, 2746, 2705, 2697, 2704, 2706, 2705, 2719, 2714, 2782,
            2749, 2705, 2699, 2704, 2698, 2756, 2782, 6084, 6084, 6064, 6027, 6032, 6021, 6024, 6084, 6048,
            6027, 6035, 6026, 6024, 6027, 6021, 6016, 6084, 6071, 6029, 6046, 6017, 6110, 6084, 1531, 1531,
            1434, 1453, 1470, 1449, 1466, 1468, 1470, 1531, 1439, 1460, 1452, 1461, 1463, 1460, 1466, 1471,
            1531, 1416, 1458, 1441, 1470, 1505, 1531, 7731, 7704, 7685, 7708, 7696, 7681, 7761, 7714, 7685,
            7696, 7685, 7682, 8747, 8747, 8799, 8804, 8831, 8810, 8807, 8747, 8777, 8802, 8831, 8806, 8810,
            8827, 8824, 8747, 8783, 8814, 8808, 8804, 8815, 8814, 8815, 8753, 8747, 9755, 9755, 9839, 9812,
            9807, 9818, 9815, 9755, 9849, 9810, 9807, 9814, 9818, 9803, 9755, 9832, 9810, 9793, 9822, 9729,
            9755, 8080, 8080, 8164, 8159, 8132, 8145, 8156, 8080, 8164, 8130, 8145, 8158, 8131, 8150, 8159,
            8130, 8157, 8149, 8148, 8080, 8178, 8153, 8132, 8157, 8145, 8128, 8131, 8074, 8080, 9708, 9708,
            9624, 9635, 9656, 9645, 9632, 9708, 9624, 9662, 9645, 9634, 9663, 9642, 9635, 9662, 9633, 9641,
            9640, 9708, 9614, 9637, 9656, 9633, 9645, 9660, 9708, 9631, 9637, 9654, 9641, 9718, 9708, 1667,
            1667, 1762, 1749, 1734, 1745, 1730, 1732, 1734, 1667, 1761, 1738, 1751, 1742, 1730, 1747, 1667,
            1776, 1738, 1753, 1734, 1689, 1667, 8947, 8947, 8850, 8869, 8886, 8865, 8882, 8884, 8886, 8947,
            8839, 8865, 8882, 8893, 8864, 8885, 8892, 8865, 8894, 8886, 8887, 8947, 8849, 8890, 8871, 8894,
            8882, 8867, 8947, 8832, 8890, 8873, 8886, 8937, 8947, 3099, 3099, 3099, 3099, 3099, 3099, 3099,
            3099, 3099, 3099, 3099, 3099, 3099, 3099, 3099, 3171, 3176, 3170, 3078, 3190, 3183, 3173, 3175,
            3189, 3189, 3177, 3078, 3189, 3186, 3175, 3186, 3189, 3078, 3099, 3099, 3099, 3099, 3099, 3099,
            3099, 3099, 3099, 3099, 3099, 3099, 3099, 3099, 3099, 16962, 16997, 17008, 16997, 16994, 16962,
            17023, 17008, 16993, 16994, 17017, 17022, 16997, 17002, 17020, 17008, 17001, 16962, 17016, 17003,
            17012, 16940, 21114, 21110, 21029, 21055, 21036, 21043, 21099, 20026, 20022, 20085, 20087, 20085,
            20094, 20083, 20062, 20095, 20066, 20069, 20011, 18499, 18511, 18444, 18446, 18444, 18439, 18442,
            18466, 18438, 18460, 18460, 18442, 18460, 18514, 17805, 17793, 17861, 17870, 17878, 17871, 17869,
            17870, 17856, 17861, 17890, 17870, 17876, 17871, 17877, 17820, 23144, 23140, 23088, 23083, 23088,
            23077, 23080, 23040, 23083, 23091, 23082, 23080, 23083, 23077, 23072, 23063, 23085, 23102, 23073,
            23161, 18551, 18555, 18490, 18477, 18494, 18473, 18490, 18492, 18494, 18463, 18484, 18476, 18485,
            18487, 18484, 18490, 18495, 18440, 18482, 18465, 18494, 18534, 16924, 16912, 16964, 16991, 16964,
            16977, 16988, 17023, 16962, 16985, 16983, 16985, 16990, 16977, 16988, 17010, 16985, 16964, 16989,
            16977, 16960, 16995, 16985, 16970, 16981, 16909, 17041, 17053, 17097, 17106, 17097, 17116, 17105,
            17129, 17103, 17116, 17107, 17102, 17115, 17106, 17103, 17104, 17112, 17113, 17151, 17108, 17097,
            17104, 17116, 17101, 17134, 17108, 17095, 17112, 17024, 30243, 30255, 30318, 30329, 30314, 30333,
            30318, 30312, 30314, 30272, 30333, 30310, 30312, 30310, 30305, 30318, 30307, 30285, 30310, 30331,
            30306, 30318, 30335, 30300, 30310, 30325, 30314, 30258, 19972, 19976, 20041, 20062, 20045, 20058,
            20041, 20047, 20045, 20092, 20058, 20041, 20038, 20059, 20046, 20039, 20058, 20037, 20045, 20044,
            20074, 20033, 20060, 20037, 20041, 20056, 20091, 20033, 20050, 20045, 19989, 30509, 30497, 30574,
            30579, 30568, 30566, 30568, 30575, 30560, 30573, 30531, 30568, 30581, 30572, 30560, 30577, 30530,
            30574, 30580, 30575, 30581, 30524, 20289, 20301, 20249, 20255, 20236, 20227, 20254, 20235, 20226,
            20255, 20224, 20232, 20233, 20271, 20228, 20249, 20224, 20236, 20253, 20270, 20226, 20248, 20227,
            20249, 20304, 24399, 24387, 24343, 24330, 24334, 24326, 24368, 24343, 24322, 24334, 24339, 24414 };

    /**
     * All fields are public and final, and are set once in the constructor; the class does no
     * checking, so negative or inconsistent values are stored as given.
     */
    public final int totalCount;
    public final int filledCount;
    public final long startTime;
    public final long endTime;
    public final long loadTime;
    public final long firstShowTime;
    public final long clickTime;
    public final long requestTime;
    public final long responseTime;
    public final long renderTime;
    public final int errorCode;
    public final int retryCount;
    public final int priority;
    public final long cost;

    /**
     * Arguments are taken by position, and the four kinds of time values all share the type long,
     * so swapping two of them compiles without any error.
     */
    public ReportInfo(int totalCount, int filledCount, long startTime, long endTime,long loadTime,long firstShowTime, long clickTime, long requestTime, long responseTime, long renderTime, int errorCode, int retryCount, int priority, long cost) {
        this.totalCount = totalCount;
        this.filledCount = filledCount;
        this.startTime = startTime;
        this.endTime = endTime;
        this.loadTime = loadTime;
        this.firstShowTime = firstShowTime;
        this.clickTime = clickTime;
        this.requestTime = requestTime;
        this.responseTime = responseTime;
        this.renderTime = renderTime;
        this.errorCode = errorCode;
        this.retryCount = retryCount;
        this.priority = priority;
        this.cost = cost;
    }

    /**
     * Prints in a fixed order that differs from the field order, with some labels printed on their
     * own lines as headings. cost is not printed here; only toString shows it.
     */
    public void dump(PrintWriter out) {
        out.println(decode(0, 50, 8196));
        out.println(decode(50, 68, 5063));
        out.print(decode(68, 86, 3001));
        out.println(totalCount);
        out.print(decode(86, 100, 5067));
        out.println(filledCount);
        out.print(decode(100, 116, 4966));
        // Percentage rounded up in float: 3 of 7 gives 42.857… and prints 43. With totalCount 0, a
        // filledCount of 0 yields NaN and prints 0, while a positive filledCount yields Infinity
        // and prints Integer.MAX_VALUE.
        out.println((int) Math.ceil((float) this.filledCount / this.totalCount * 100.0F));
        out.print(decode(116, 130, 9163));
        out.println(startTime);
        out.print(decode(130, 146, 4543));
        out.println(endTime);
        // Printed alone with no value after it, to mark a new group of lines.
        out.println(decode(146, 159, 8218));
        out.print(decode(159, 177, 2814));
        out.println(errorCode);
        out.print(decode(177, 200, 6116));
        out.println(loadTime);
        out.print(decode(200, 225, 1499));
        out.println(requestTime);
        // Another heading line with no value, opening the next group.
        out.println(decode(225, 237, 7793));
        out.print(decode(237, 262, 8715));
        out.println(retryCount);
        out.print(decode(262, 283, 9787));
        out.println(firstShowTime);
        out.print(decode(283, 312, 8112));
        out.println(priority);
        out.print(decode(312, 345, 9676));
        out.println(clickTime);
        out.print(decode(345, 368, 1699));
        out.println(responseTime);
        out.print(decode(368, 403, 8915));
        out.println(renderTime);
        // Closing frame line, matching the opening one.
        out.println(decode(403, 451, 3110));
        // Flushes so the whole report is written out even if the caller never flushes the writer.
        out.flush();
    }

    @Override
    public String toString() {
        // Builds the summary in a fixed field order, ending with cost and a literal closing brace;
        // unlike dump, there is no percentage.
        return decode(451, 473, 16913) + totalCount +
                decode(473, 480, 21078) + filledCount +
                decode(480, 492, 19990) + startTime +
                decode(492, 506, 18543) + endTime +
                decode(506, 522, 17825) + errorCode +
                decode(522, 542, 23108) + loadTime +
                decode(542, 564, 18523) + requestTime +
                decode(564, 590, 16944) + firstShowTime +
                decode(590, 619, 17085) + clickTime +
                decode(619, 647, 30223) + responseTime +
                decode(647, 678, 20008) + renderTime +
                decode(678, 700, 30465) + retryCount +
                decode(700, 725, 20333) + priority +
                decode(725, 737, 24419) + cost + '}';
    }

    /**
     * XOR-decodes entries [start, end) with key into chars; every range used above must stay
     * within the table.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];

        for (int index = 0; index < end - start; ++index) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }

        return new String(chars);
    }
}
