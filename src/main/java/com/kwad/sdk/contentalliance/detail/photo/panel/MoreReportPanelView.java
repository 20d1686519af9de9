/*
 * A report panel that lists reasons from the configured report info list as tags in a flow layout
 * and submits the selected one. The adapter's data-change listener switches the commit button
 * label based on whether a reason is selected. Commit sends the chosen reason for the target's
 * template, shows a toast and then dismisses; close and root taps just dismiss. Every dismissal is
 * passed to each registered ReportPanel.Callback, and release drops those callbacks and resets the
 * adapter's state.
 */
package com.kwad.sdk.contentalliance.detail.photo.panel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwad.sdk.R;
import com.kwad.sdk.config.PhotoPanelConfig;
import com.kwad.sdk.config.ThemeManager;
import com.kwad.sdk.config.ThemeViewUtils;
import com.kwad.sdk.contentalliance.widget.FlowLayout;
import com.kwad.sdk.core.config.SdkConfigManager;
import com.kwad.sdk.core.report.ReportHelper;
import com.kwad.sdk.core.response.model.ReportInfo;
import com.kwad.sdk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MoreReportPanelView extends LinearLayout {
    private TextView commitButton;
    private PhotoPanelConfig styleConfig;
    private ImageView closeButton;
    private LinearLayout panelLayout = null;
    private TextView titleView;
    private FlowLayout tagLayout;
    private ReportAdapter adapter;
    private View titleLayout;
    /**
     * Set through setTarget; while null or without a template, commit sends nothing but still
     * dismisses.
     */
    private ReportTarget target;
    /**
     * Notified in the order added, with no duplicate check.
     */
    private List<ReportPanel.Callback> listeners = new ArrayList<>();

    public MoreReportPanelView(Context context) {
        super(context);

        this.initViews();
    }

    private void initViews() {
        LayoutInflater.from(this.getContext()).inflate(R.layout.ksad_content_alliance_more_report_dislike_panel, this, true);

        this.styleConfig = ThemeManager.getInstance().getPhotoPanelConfig();

        this.panelLayout = this.findViewById(R.id.ksad_more_report_dislike_panel_layout);
        ThemeViewUtils.applyBackground(this.panelLayout, this.styleConfig.bgImage);

        this.titleView = this.findViewById(R.id.ksad_more_report_dislike_panel_tilte);
        ThemeViewUtils.applyTextColor(this.titleView, this.styleConfig.title);

        this.tagLayout = this.findViewById(R.id.ksad_more_report_dislike_content_layout);
        this.titleLayout = this.findViewById(R.id.ksad_more_report_dislike_title_layout);

        // Consume clicks so they do not reach the dismissing root listener
        this.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // The reason list is read from config once, when the view is built.
        this.adapter = new ReportAdapter(this.getContext(), SdkConfigManager.getReportInfoList());

        // Switch the commit button text depending on whether a reason is selected
        this.adapter.setOnDataChangedListener(new FlowLayout.Adapter.OnDataChangedListener() {
            private short[] encodedChars = {28450, -25368, 29852, 23016, 30534, 18712};

            // Same XOR scheme: char i is encodedChars[start + i] XOR key, giving end - start
            // chars.
            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (encodedChars[start + index] ^ key);
                }
                return new String(chars);
            }

            @Override
            public void onDataChanged() {
                // A selected reason picks the first decoded label (indices 0 to 3); no selection
                // picks the second (indices 4 to 5).
                if (adapter.getSelectedReport() != null) {
                    commitButton.setText(decode(0, 4, 5964));
                } else {
                    commitButton.setText(decode(4, 6, 9360));
                }
            }
        });

        this.tagLayout.setAdapter(this.adapter);

        // Consumes taps between tags so they do not reach the root listener and dismiss the panel.
        this.tagLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        this.commitButton = this.findViewById(R.id.ksad_more_report_dislike_commit_btn);
        ThemeViewUtils.applyBackground(this.commitButton, this.styleConfig.dislikeContentBg);
        ThemeViewUtils.applyTextColor(this.commitButton, this.styleConfig.description);

        this.commitButton.setOnClickListener(new View.OnClickListener() {
            private short[] encodedChars = {-14992, -5653, -5794, -9775, 29762, -5793, -14942, -10424, -9114, -29828,
                    -29830, -10431, -4424, -9525, -11702, -184};

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (encodedChars[start + index] ^ key);
                }
                return new String(chars);
            }

            @Override
            public void onClick(View view) {
                // Submits and shows the toast only when a reason is selected and the target has a
                // template; otherwise the tap just closes the panel.
                ReportInfo report = MoreReportPanelView.this.adapter.getSelectedReport();
                if (report != null) {
                    if (MoreReportPanelView.this.target != null && MoreReportPanelView.this.target.getTemplate() != null) {
                        ReportHelper.reportSubmit(MoreReportPanelView.this.target.getTemplate(), report.reportId);
                        ToastUtils.showToast(MoreReportPanelView.this.getContext(), decode(0, 16, -29874));
                    }
                }
                // Runs on every commit tap, whether or not anything was submitted.
                MoreReportPanelView.this.notifyDismiss();
            }
        });


        this.closeButton = this.findViewById(R.id.ksad_more_report_dislike_close_btn);
        ThemeViewUtils.applyImage(this.closeButton, this.styleConfig.dislikePanelCloseIcon);
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreReportPanelView.this.notifyDismiss();
            }
        });


        // Taps outside the consuming children (title row, tag area, buttons) dismiss the panel.
        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoreReportPanelView.this.notifyDismiss();
            }
        });
    }

    private void notifyDismiss() {
        for (ReportPanel.Callback listener : MoreReportPanelView.this.listeners) {
            listener.onDismiss();
        }
    }


    /**
     * After this no listener hears later dismissals until one is added again.
     */
    public void release() {
        this.listeners.clear();
        this.adapter.reset();
    }

    public void setTarget(ReportTarget target) {
        this.target = target;
    }

    public void addListener(ReportPanel.Callback listener) {
        this.listeners.add(listener);
    }

    public void removeListener(ReportPanel.Callback listener) {
        this.listeners.remove(listener);
    }
}
