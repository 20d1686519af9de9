/*
 * Turns a growing list of SDK native-ad records into RecyclerView rows. getItemViewType sorts each
 * record into express (3), feed with media (2) or feed image (1). onCreateViewHolder builds the
 * matching holder, and onBindViewHolder casts the record to the type that holder expects. Feed
 * holders share a fixed bind order in their base class and differ only in bindContent, while
 * express holders place the SDK view into the row and render it. Video records of either kind get
 * a logging listener before binding, and removeAd releases a record before dropping it from the
 * list.
 */
package dorvidor.app.pureweather.widget.ad;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.zalretro.adsuyi.ad.data.ADSuyiAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeExpressAdInfo;
import cn.zalretro.adsuyi.ad.data.ADSuyiNativeFeedAdInfo;
import cn.zalretro.adsuyi.ad.error.ADSuyiError;
import cn.zalretro.adsuyi.ad.listener.ADSuyiNativeVideoListener;
import cn.zalretro.adsuyi.util.ADSuyiAdUtil;
import cn.zalretro.adsuyi.util.ADSuyiViewUtil;

import com.bumptech.glide.Glide;

import dorvidor.app.pureweather.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows follow arrival order: addAds appends, removeAd deletes, and nothing else in this class
 * changes the list.
 */
public class NativeAdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Row position i is items.get(i), so every change to this list must be followed by a matching
     * notify call.
     */
    private List<ADSuyiNativeAdInfo> items = new ArrayList<>();

    public NativeAdAdapter(Context context) {
        this.context = context;
    }

    // 根据View类型，创建不同View
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cases match the values from getItemViewType. Any other value falls through to the
        // express holder, the same as 3.
        switch (viewType) {
            // 大图/图标自渲染广告
            case 1:
                return new NativeImageAdViewHolder(parent);
            // 视频自渲染广告
            case 2:
                return new MediaAdViewHolder(parent);
            // 模板渲染广告
            case 3:
            default:
                return new ExpressAdViewHolder(parent);
        }
    }

    // 处理不同View的数据内容，进行渲染
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The casts below rely on getItemViewType: feed holders only receive non-express records
        // and the express holder only express ones. The two methods must stay in step.
        ADSuyiNativeAdInfo nativeInfo = items.get(position);
        if (holder instanceof FeedAdViewHolder) {
            FeedAdViewHolder feedAdViewHolder = (FeedAdViewHolder) holder;
            feedAdViewHolder.bind(context, (ADSuyiNativeFeedAdInfo) nativeInfo);
        } else if (holder instanceof ExpressAdViewHolder) {
            ExpressAdViewHolder expressAdViewHolder = (ExpressAdViewHolder) holder;
            expressAdViewHolder.bind((ADSuyiNativeExpressAdInfo) nativeInfo);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A record that is not express is treated as a feed record, and the cast below throws
        // ClassCastException if it is neither.
        ADSuyiNativeAdInfo nativeAdInfo = items.get(position);
        if (nativeAdInfo.isNativeExpress()) {
            return 3;
        }

        ADSuyiNativeFeedAdInfo feedAdInfo = (ADSuyiNativeFeedAdInfo) nativeAdInfo;
        if (feedAdInfo.hasMediaView()) {
            return 2;
        }
        return 1;
    }

    /**
     * Releases the record first. If the record is not in the list, remove changes nothing but the
     * release still happens. The full refresh rebinds every row, and both bind methods return
     * early for released records.
     */
    public void removeAd(ADSuyiNativeAdInfo info) {
        info.release();
        items.remove(info);
        notifyDataSetChanged();
    }

    public void addAds(List<ADSuyiNativeAdInfo> list) {
        // The count before the append decides the notification. For example, 2 rows plus a list of
        // 3 gives notifyItemRangeInserted(2, 3), while an empty adapter gets a full refresh.
        int lastNativeNum = items.size();
        items.addAll(list);
        if (lastNativeNum <= 0) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(lastNativeNum, items.size() - lastNativeNum);
        }
    }

    /**
     * Holds the views shared by both feed layouts. Any layout id passed in must contain
     * rlAdContainer, ivAdTarget and tvAdType, or the lookups return null.
     */
    private abstract static class FeedAdViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout adContainer;   // 广告组件容器
        private final ImageView adTarget;           // 广告平台图标
        private final TextView adType;              // 交互按钮

        FeedAdViewHolder(ViewGroup parent, int layoutId) {
            // attachToRoot is false because RecyclerView adds the item view to the parent itself.
            super(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
            adContainer = itemView.findViewById(R.id.rlAdContainer);
            adTarget = itemView.findViewById(R.id.ivAdTarget);
            adType = itemView.findViewById(R.id.tvAdType);
        }

        // 绑定数据
        void bind(Context context, ADSuyiNativeFeedAdInfo adInfo) {
            // 1.解决广告释放后，仍调用广告渲染
            if (ADSuyiAdUtil.adInfoIsRelease(adInfo)) return;

            // 2.视频类广告数据内容的监听
            attachVideoListener(adInfo);

            // 3.信息流类广告
            // 3.1.返回的数据内容，进行绑定，由子类实现该方法
            bindContent(context, adInfo);

            // 4.广告平台图标
            adTarget.setImageResource(adInfo.getPlatformIcon());

            // 5.交互数据的绑定
            adType.setText(adInfo.getCtaText()); // 交互按钮

            // 6.请将注册View的操作放在其他所有绑定操作之后
            adInfo.registerViewForInteraction((ViewGroup) itemView, adContainer, adType);
        }

        // 返回广告中的内容，抽象方法
        protected abstract void bindContent(Context context, ADSuyiNativeFeedAdInfo adInfo);
    }

    /**
     * Feed row with a video area. bindContent fills flMediaContainer with the record's media view
     * before the base bind sets the icon, call-to-action text and interaction.
     */
    private static class MediaAdViewHolder extends FeedAdViewHolder {
        private final FrameLayout mediaContainer;   // 视频容器

        MediaAdViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_native_ad_native_ad_media);
            mediaContainer = itemView.findViewById(R.id.flMediaContainer);
        }

        @Override
        protected void bindContent(Context context, ADSuyiNativeFeedAdInfo adInfo) {
            // 返回广告中的视频
            View mediaView = adInfo.getMediaView(mediaContainer);
            // The media view is created for, and placed in, the same container before
            // registerViewForInteraction runs in the base bind.
            ADSuyiViewUtil.addAdViewToAdContainer(mediaContainer, mediaView);
        }
    }

    /**
     * Feed row for image ads. bindContent loads the record's image URL into ivImage through Glide
     * using the adapter's context.
     */
    private static class NativeImageAdViewHolder extends FeedAdViewHolder {
        private final ImageView image;   // 广告图片

        NativeImageAdViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_native_ad_native_ad);
            image = itemView.findViewById(R.id.ivImage);
        }

        @Override
        protected void bindContent(Context context, ADSuyiNativeFeedAdInfo adInfo) {
            Glide.with(context)
                    .load(adInfo.getImageUrl())
                    .into(image);
        }
    }

    /**
     * Uses the whole item view as the container for the SDK-built ad view, so the express layout
     * needs no child ids.
     */
    private static class ExpressAdViewHolder extends RecyclerView.ViewHolder {
        ExpressAdViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_native_ad_express_ad, parent, false));
        }

        public void bind(ADSuyiNativeExpressAdInfo adInfo) {
            if (ADSuyiAdUtil.adInfoIsRelease(adInfo)) return;

            // 视频类广告数据内容的监听
            attachVideoListener(adInfo);

            // The order matters: the ad view is created for this row, added to it, and only then
            // rendered into the row.
            View adView = adInfo.getNativeExpressAdView((ViewGroup) itemView);
            // 添加广告到指定区域
            ADSuyiViewUtil.addAdViewToAdContainer((ViewGroup) itemView, adView);
            adInfo.render((ViewGroup) itemView);
        }
    }

    // --------------------------视频播放监听--------------------------

    private static void attachVideoListener(ADSuyiNativeAdInfo adInfo) {
        // Only video records get a listener, and a new one is set each time the record is bound.
        // Its callbacks only write debug logs.
        if (adInfo.isVideo()) { // 是否为视频类广告
            adInfo.setVideoListener(new ADSuyiNativeVideoListener() {
                private short[] codes = {4748, 4777, 4737, 4770, 4778, 2829, 2828, 2868, 2827, 2822, 2823, 2829,
                        2862, 2829, 2819, 2822, 2892, 2892, 2892, 2892, 2882, 1497, 1496, 1504, 1503, 1490, 1491, 1497,
                        1523, 1476, 1476, 1497, 1476, 1432, 1432, 1432, 1432, 1430, 4681, 4716, 4676, 4711, 4719, 384,
                        421, 397, 430, 422, 1023, 1022, 966, 1017, 1012, 1013, 1023, 963, 996, 1009, 994, 996, 958, 958,
                        958, 958, 944, 7895, 7922, 7898, 7929, 7921, 5485, 5484, 5460, 5483, 5478, 5479, 5485, 5458,
                        5475, 5495, 5489, 5479, 5420, 5420, 5420, 5420, 5410, 1170, 1207, 1183, 1212, 1204, 9453, 9452,
                        9428, 9451, 9446, 9447, 9453, 9409, 9453, 9455, 9458, 9454, 9447, 9462, 9447, 9388, 9388, 9388,
                        9388, 9378};

                // Each callback casts the generic record back to the native type and forwards it
                // to a log helper. The helpers ignore the record.
                @Override
                public void onVideoLoad(ADSuyiAdInfo adSuyiAdInfo) {
                    logVideoLoad((ADSuyiNativeAdInfo) adSuyiAdInfo);
                }

                @Override
                public void onVideoStart(ADSuyiAdInfo adSuyiAdInfo) {
                    logVideoStart((ADSuyiNativeAdInfo) adSuyiAdInfo);
                }

                @Override
                public void onVideoPause(ADSuyiAdInfo adSuyiAdInfo) {
                    logVideoPause((ADSuyiNativeAdInfo) adSuyiAdInfo);
                }

                @Override
                public void onVideoComplete(ADSuyiAdInfo adSuyiAdInfo) {
                    logVideoComplete((ADSuyiNativeAdInfo) adSuyiAdInfo);
                }

                @Override
                public void onVideoError(ADSuyiAdInfo adSuyiAdInfo, ADSuyiError adError) {
                    logVideoError((ADSuyiNativeAdInfo) adSuyiAdInfo, adError);
                }

                public void logVideoLoad(ADSuyiNativeAdInfo adSuyiNativeAdInfo) {
                    Log.d(text(0, 5, 4813), text(5, 21, 2914));
                }

                public void logVideoStart(ADSuyiNativeAdInfo adSuyiNativeAdInfo) {
                    Log.d(text(43, 48, 449), text(48, 65, 912));
                }

                public void logVideoPause(ADSuyiNativeAdInfo adSuyiNativeAdInfo) {
                    Log.d(text(65, 70, 7830), text(70, 87, 5378));
                }

                public void logVideoComplete(ADSuyiNativeAdInfo adSuyiNativeAdInfo) {
                    Log.d(text(87, 92, 1235), text(92, 112, 9346));
                }

                public void logVideoError(ADSuyiNativeAdInfo nativeAdInfo, ADSuyiError adError) {
                    // Error logs append the SDK error's text to the rebuilt message.
                    Log.d(text(38, 43, 4616), text(21, 38, 1462) + adError.toString());
                }

                // 按位异或还原 codes 中 [start, end) 段的字符串
                private String text(int start, int end, int key) {
                    // Uses the same scheme as the widget's helper: each char is codes[start +
                    // index] XOR key, giving end - start chars. Each call site pairs its segment
                    // with its own key.
                    char[] chars = new char[end - start];
                    for (int index = 0; index < end - start; index++) {
                        chars[index] = (char) (codes[start + index] ^ key);
                    }
                    return new String(chars);
                }
            });
        }
    }
}
