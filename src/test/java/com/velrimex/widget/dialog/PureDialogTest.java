package com.velrimex.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velrimex.widget.R;
import com.velrimex.widget.model.ChoiceMenuItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The dialogs open with their own layouts, and a button click reaches its listener, then dismisses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PureDialogTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /** ButterKnife's click debouncing lets the next click through once the main looper runs. */
    @After
    public void idle() {
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void alertClickReachesListenerAndDismisses() {
        List<Dialog> clicked = new ArrayList<>();
        PureAlertDialog dialog = new PureAlertDialog(activity)
                .withTitle("title")
                .withMessage("message")
                .withPositiveText("ok")
                .withNegativeText(null)
                .onPositiveClick(clicked::add);
        dialog.show();
        assertEquals("message", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        // a null text hides the button, an unset neutral text too
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_negative).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_neutral).getVisibility());

        dialog.findViewById(R.id.btn_positive).performClick();
        assertEquals(1, clicked.size());
        assertSame(dialog, clicked.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void inputConfirmHandsOnTheText() {
        List<String> inputs = new ArrayList<>();
        PureInputDialog dialog = new PureInputDialog(activity)
                .withTitle("alias")
                .withText("old")
                .onInputConfirm((d, input) -> inputs.add(input));
        dialog.show();
        EditText editText = dialog.findViewById(R.id.et_content);
        assertEquals("old", editText.getText().toString());
        editText.setText("new");
        dialog.findViewById(R.id.btn_positive).performClick();
        assertEquals("new", inputs.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void singleChoiceTicksTheSelectedValueAndHandsOnThePick() {
        List<ChoiceMenuItem<?>> picked = new ArrayList<>();
        List<ChoiceMenuItem<Integer>> items = new ArrayList<>();
        items.add(new ChoiceMenuItem<>("30", 30));
        items.add(new ChoiceMenuItem<>("60", 60));
        PureSingleChoiceDialog<Integer> dialog = new PureSingleChoiceDialog<Integer>(activity)
                .title("interval")
                .items(items)
                // another instance with the same value counts as the selected item
                .selectedItem(new ChoiceMenuItem<>("", 60))
                .onItemSelected((d, item) -> picked.add(item));
        dialog.show();
        ShadowLooper.idleMainLooper();
        RecyclerView menu = dialog.findViewById(R.id.rv_menu);
        menu.measure(0, 0);
        menu.layout(0, 0, 1000, 1000);
        CheckedTextView first = (CheckedTextView) menu.getChildAt(0);
        CheckedTextView second = (CheckedTextView) menu.getChildAt(1);
        assertFalse(first.isChecked());
        assertTrue(second.isChecked());

        first.performClick();
        assertEquals(Integer.valueOf(30), picked.get(0).getValue());
    }
}
