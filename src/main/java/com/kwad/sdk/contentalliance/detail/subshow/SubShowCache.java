/*
 * Binds host-supplied SubShowItems to content templates. addItem and addItems queue items in
 * pendingItems and skip duplicates. resolveShowType gives the first queued item to a template and
 * records it by mUniqueId, so later calls and getSubShowItem find the same item. It returns 3 when
 * the template has an item, 2 when it falls back to its ad info, and 0 otherwise.
 */
package com.kwad.sdk.contentalliance.detail.subshow;

import com.kwad.sdk.api.KsContentPage;
import com.kwad.sdk.core.log.KsLogger;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubShowCache {
    private static short[] encoded = {27655, 27020, 22263, 32747, 19150, 24958, 23224, 20621, 19338, -1077, 23495, 23820,
            22746, -28910, 26389, 21922, 1259, 1207, 1192, 1204, 1198, 1203, 1198, 1192, 1193, 1277, 8754, 8718, 8719,
            8724, 8706, 8747, 8713, 8706, 8707, 8714, 8747, 8711, 8712, 8711, 8705, 8707, 8724, 30760, 32163, 17112,
            27588, 24289, 30033, 20119, 17570, 24485, -4124, 29498, 16781, 29432, 17015, 4292, 4248, 4231, 4251, 4225,
            4252, 4225, 4231, 4230, 4306, 28335, 27428, 21599, 32067, 18534, 25558, 22544, 21029, 18722, -1693, 26045,
            22282, 24414, -29878, 18704, 29511, -26441, -29237, 22544, 21029, 22323, 22778, 1603, 1567, 1536, 1564,
            1542, 1563, 1542, 1536, 1537, 1621, 19901, 18486, 30541, 24145, 27508, 16580, 31490, 28983, 27184, -9615,
            18095, 29720, 31820, -22440, 27487, 31358, -20840, 27184, 23059, -9615, 9485, 9490, 9486, 9492, 9481, 9492,
            9490, 9491, 9543};
    private List<KsContentPage.SubShowItem> pendingItems = new ArrayList<>();
    private Map<String, KsContentPage.SubShowItem> itemsByUniqueId = new HashMap<>();

    // Decodes an XOR-masked string from the encoded table.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    public int resolveShowType(AdTemplate template, int showType) {
        if (template == null) {
            return 0;
        }

        String uniqueId = template.mUniqueId;
        // A template that already has an item returns 3 before its content type is checked, and no
        // further item is taken from the queue.
        if (itemsByUniqueId.containsKey(uniqueId)) {
            return 3;
        }

        if (template.contentType != 3) {
            return 0;
        }

        KsLogger.debug(decode(26, 43, 8806), decode(0, 26, 1223) + showType);
        // Items are handed out first in, first out. With a queue of [A, B], the first new template
        // gets A and the second gets B. Seeing the first template again returns 3 through the map
        // and leaves B queued.
        if (pendingItems.size() > 0) {
            KsContentPage.SubShowItem item = pendingItems.remove(0);
            itemsByUniqueId.put(uniqueId, item);
            KsLogger.debug(decode(26, 43, 8806), decode(43, 67, 4328) + showType);
            return 3;
        }

        // With no queued item but a non-null first ad info, realShowType is set to 2 on the
        // template and the call returns 2.
        if (template.adInfoList.size() > 0 && template.adInfoList.get(0) != null) {
            template.realShowType = 2;
            KsLogger.debug(decode(26, 43, 8806), decode(67, 99, 1647) + showType);
            return 2;
        }

        // Neither an item nor ad info is available, so an error is reported and the call returns
        // 0.
        KsLogger.debug(decode(26, 43, 8806), decode(99, 128, 9597) + showType);
        ReportHelper.reportSubShowError(template);
        return 0;
    }


    public KsContentPage.SubShowItem getSubShowItem(AdTemplate template) {
        // Returns null for a template that has no item. A null template throws, because mUniqueId
        // is read directly.
        return itemsByUniqueId.get(template.mUniqueId);
    }

    public void addItem(KsContentPage.SubShowItem item) {
        // Duplicates are found with equals by a linear scan of the queue.
        if (!pendingItems.contains(item)) {
            pendingItems.add(item);
        }
    }

    public void addItems(List<KsContentPage.SubShowItem> items) {
        if (items == null) {
            return;
        }
        for (KsContentPage.SubShowItem item : items) {
            addItem(item);
        }
    }
}
