package com.kwad.sdk.contentalliance.detail.photo.panel;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.kwad.sdk.config.PhotoPanelConfig;
import com.kwad.sdk.config.ThemeManager;
import com.kwad.sdk.contentalliance.widget.FlowLayout;
import com.kwad.sdk.core.response.model.ReportInfo;

import java.util.ArrayList;
import java.util.List;

/** The report reasons as tags; a tap selects one reason, a second tap on it clears the choice. */
public class ReportAdapter extends FlowLayout.Adapter {
    private final Context context;
    private final List<ReportInfo> reports = new ArrayList<>();
    private ReportInfo selectedReport;

    public ReportAdapter(Context context, List<ReportInfo> reports) {
        this.context = context;
        if (reports != null) {
            this.reports.addAll(reports);
        }
    }

    @Override
    public int getCount() {
        return reports.size();
    }

    @Override
    public View getView(FlowLayout parent, int position) {
        final ReportInfo report = reports.get(position);
        PhotoPanelConfig config = ThemeManager.getInstance().getPhotoPanelConfig();
        TextView tag = new TextView(context);
        tag.setText(report.content);
        tag.setBackgroundResource(config.dislikeContentBg);
        tag.setTextColor(context.getResources().getColor(config.dislikeContentColor));
        tag.setSelected(report == selectedReport);
        tag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedReport = selectedReport == report ? null : report;
                notifyDataChanged();
            }
        });
        return tag;
    }

    public ReportInfo getSelectedReport() {
        return selectedReport;
    }

    public void reset() {
        selectedReport = null;
        notifyDataChanged();
    }
}
