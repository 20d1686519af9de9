package cn.zalretro.adsuyi.core.sort;

import cn.zalretro.adsuyi.ad.data.ADSuyiPlatformPosId;

import java.util.Comparator;

/**
 * 循环限频的排序：未达频次的（完成时间为 0）在前，达到频次的按完成时间先后排在后面
 */
public class PlatformPosIdComparator implements Comparator<ADSuyiPlatformPosId> {

    @Override
    public int compare(ADSuyiPlatformPosId a, ADSuyiPlatformPosId b) {
        return Long.compare(a.getFrequencyFinishTime(), b.getFrequencyFinishTime());
    }
}
