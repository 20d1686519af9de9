package cn.zalretro.adsuyi.adapter.gdt.splash;

import android.content.Context;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

/**
 * The small window a finished splash ad shrinks into: its corners are rounded by the given margin.
 */
public class StrategyContainer extends FrameLayout {

    public StrategyContainer(Context context, final int margin) {
        super(context);
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), margin);
            }
        });
        setClipToOutline(true);
    }
}
