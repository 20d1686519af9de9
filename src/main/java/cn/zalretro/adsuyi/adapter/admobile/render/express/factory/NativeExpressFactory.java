package cn.zalretro.adsuyi.adapter.admobile.render.express.factory;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import cn.zalretro.adsuyi.ad.entity.ADSuyiActionType;
import cn.zalretro.adsuyi.adapter.admobile.nativead.NativeExpressAdapter;
import cn.zalretro.adsuyi.adapter.admobile.render.express.params.ExpressParams;
import cn.zalretro.adsuyi.adapter.admobile.render.express.style.Margin;
import cn.zalretro.adsuyi.util.ADSuyiDisplayUtil;

/**
 * 信息流模板：按样式把广告的描述、图片与标题行（标题、操作、广告标识、关闭）排成一个视图。
 * 样式 0 图片在上；1、4 描述在上、图片居中；2 小图在左；3 小图在右
 */
public class NativeExpressFactory {

    public static Template create(ViewGroup adContainer, int style, ExpressParams params, NativeExpressAdapter adapter) {
        return new Template(adContainer.getContext(), style, params, adapter);
    }

    /**
     * 一条广告的模板视图
     */
    public static class Template {

        private final LinearLayout view;

        Template(Context context, int style, ExpressParams params, NativeExpressAdapter adapter) {
            view = new LinearLayout(context);
            view.setOrientation(LinearLayout.VERTICAL);
            view.setBackgroundColor(Color.WHITE);
            view.setPadding(params.getPadding().getLeft(), params.getPadding().getTop(),
                    params.getPadding().getRight(), params.getPadding().getBottom());
            view.setLayoutParams(new ViewGroup.LayoutParams(params.getWidth() > 0 ? params.getWidth()
                    : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int contentWidth = Math.max(0, params.getWidth() - params.getPadding().getLeft() - params.getPadding().getRight());

            TextView descView = new TextView(context);
            descView.setTextColor(Color.BLACK);
            descView.setTextSize(params.getDescStyle().getTextSize());
            descView.setMaxLines(params.getContentSize());
            descView.setEllipsize(TextUtils.TruncateAt.END);
            descView.setText(adapter.getContent());

            boolean smallImage = style == 2 || style == 3;
            int imageWidth = smallImage ? contentWidth / 3 : contentWidth;
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(Color.LTGRAY);
            LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
                    imageWidth > 0 ? imageWidth : smallImage ? 0 : ViewGroup.LayoutParams.MATCH_PARENT,
                    imageWidth > 0 ? imageWidth * (smallImage ? 2 : 9) / (smallImage ? 3 : 16) : ADSuyiDisplayUtil.dp2px(180));
            if (smallImage && imageWidth <= 0) {
                imageParams.weight = 0.5f;
            }
            setMargins(imageParams, params.getImageMargin());
            imageView.setLayoutParams(imageParams);
            if (!TextUtils.isEmpty(adapter.getImageUrl())) {
                Glide.with(context).load(adapter.getImageUrl()).into(imageView);
            }

            LinearLayout titleRow = titleRow(context, params, adapter);
            LinearLayout.LayoutParams descParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            setMargins(descParams, params.getDescMargin());
            descView.setLayoutParams(descParams);

            if (smallImage) {
                LinearLayout row = new LinearLayout(context);
                LinearLayout texts = new LinearLayout(context);
                texts.setOrientation(LinearLayout.VERTICAL);
                texts.addView(descView);
                texts.addView(titleRow);
                LinearLayout.LayoutParams textsParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                int gap = ADSuyiDisplayUtil.dp2px(8);
                if (style == 2) {
                    textsParams.leftMargin = gap;
                    row.addView(imageView);
                    row.addView(texts, textsParams);
                } else {
                    textsParams.rightMargin = gap;
                    row.addView(texts, textsParams);
                    row.addView(imageView);
                }
                view.addView(row);
            } else if (style == 0) {
                view.addView(imageView);
                view.addView(descView);
                view.addView(titleRow);
            } else {
                view.addView(descView);
                view.addView(imageView);
                view.addView(titleRow);
            }

            if (adapter.getAdapterAdInfo() != null) {
                adapter.getAdapterAdInfo().readyTouch(view);
            }
            adapter.setAdContainerClickListener(view);
        }

        private LinearLayout titleRow(Context context, ExpressParams params, NativeExpressAdapter adapter) {
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            setMargins(rowParams, params.getActionMargin());
            row.setLayoutParams(rowParams);

            TextView titleView = new TextView(context);
            titleView.setTextColor(Color.GRAY);
            titleView.setTextSize(params.getTitleStyle().getTextSize());
            titleView.setMaxLines(params.getTitleLines());
            titleView.setEllipsize(TextUtils.TruncateAt.END);
            titleView.setText(adapter.getTitle());
            row.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            TextView actionView = label(context, ADSuyiActionType.getActionText(-1), Color.rgb(0x1E, 0x88, 0xE5));
            row.addView(actionView);
            row.addView(label(context, "广告", Color.GRAY));
            TextView closeView = label(context, "×", Color.GRAY);
            closeView.setOnClickListener(adapter::onCloseClick);
            row.addView(closeView);
            adapter.setActionClickListener(view, actionView);
            return row;
        }

        private static TextView label(Context context, String text, int color) {
            TextView label = new TextView(context);
            label.setText(text);
            label.setTextColor(color);
            label.setTextSize(12);
            label.setPadding(ADSuyiDisplayUtil.dp2px(6), 0, 0, 0);
            return label;
        }

        private static void setMargins(ViewGroup.MarginLayoutParams layoutParams, Margin margin) {
            if (margin != null) {
                layoutParams.setMargins(margin.getLeft(), margin.getTop(), margin.getRight(), margin.getBottom());
            }
        }

        public View getView() {
            return view;
        }
    }
}
