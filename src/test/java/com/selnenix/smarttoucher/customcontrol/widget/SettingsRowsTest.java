/*
 * Tests build each settings row widget straight from the application context, with no activity,
 * and check its texts, text colors, enabled state and listener calls. Each row's child views are
 * found by id inside the row itself.
 */
package com.selnenix.smarttoucher.customcontrol.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnenix.smartcontrol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingsRowsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void itemRowShowsItsTextsAndGreysOut() {
        HiCtrlSettingsItemView row = new HiCtrlSettingsItemView(context);
        row.setLeftText("Theme");
        row.setRightText("Pink");
        TextView left = row.findViewById(R.id.left_txt);
        TextView right = row.findViewById(R.id.right_txt);
        // The left text is a direct child of the row.
        assertSame(row, left.getParent());
        assertEquals("Theme", left.getText().toString());
        assertEquals("Pink", row.getRightTxt());

        // Disabling greys both texts the same; enabling gives them different colors, enabled color
        // on the left and dark gray on the right.
        row.updateState(context, false);
        assertFalse(row.isEnabled());
        assertEquals(context.getColor(R.color.text_disabled_color), left.getCurrentTextColor());
        assertEquals(context.getColor(R.color.text_disabled_color), right.getCurrentTextColor());
        row.updateState(context, true);
        assertTrue(row.isEnabled());
        assertEquals(context.getColor(R.color.text_enabled_color), left.getCurrentTextColor());
        assertEquals(context.getColor(R.color.darkgray), right.getCurrentTextColor());
    }

    @Test
    public void toggleRowSetsItsButtonAndTellsOnChange() {
        HiCtrlSettingsToggleItemView row = new HiCtrlSettingsToggleItemView(context);
        row.setLeftText("Control center");
        assertEquals("Control center", row.getLeftTxt());
        List<Boolean> calls = new ArrayList<>();
        // The listener records only the checked value each call reports.
        row.setToggleListener((button, checked) -> calls.add(checked));

        row.setToggleState(true);
        // Setting the same state again adds no call: the list ends with one true from the first
        // set and one false from the click.
        row.setToggleState(true);
        assertTrue(row.getToggleState());
        // A click on the toggle view flips the state and reports the change like a programmatic
        // set does.
        row.findViewById(R.id.toggle_view).performClick();
        assertFalse(row.getToggleState());
        assertEquals(Arrays.asList(true, false), calls);
    }

    @Test
    public void customPanelRowShowsItsStateAndConfigIcon() {
        CustomPanelItemView row = new CustomPanelItemView(context);
        ImageView indicator = row.findViewById(R.id.indicator);
        TextView name = row.findViewById(R.id.panel_name);

        // The second argument drives both the checkbox image and the enabled state; the third is
        // false in every call here.
        row.updateState(context, false, false);
        assertEquals(R.drawable.checkbox_normal, shadowOf(indicator.getDrawable()).getCreatedFromResId());
        assertEquals(context.getColor(R.color.text_disabled_color), name.getCurrentTextColor());
        assertFalse(row.isEnabled());
        row.updateState(context, true, false);
        assertEquals(R.drawable.checkbox_checked, shadowOf(indicator.getDrawable()).getCreatedFromResId());
        assertEquals(context.getColor(R.color.text_enabled_color), name.getCurrentTextColor());
        assertTrue(row.isEnabled());

        List<View> clicks = new ArrayList<>();
        row.setConfigListener(clicks::add);
        View config = row.findViewById(R.id.config_icon);
        config.performClick();
        assertEquals(Arrays.asList(config), clicks);
        // Hiding the config icon hides the divider with it.
        row.setConfigIconVisible(View.GONE);
        assertEquals(View.GONE, config.getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.divider).getVisibility());
    }

    @Test
    public void toggleImageFlipsOnClick() {
        ToggleImageView image = new ToggleImageView(context);
        List<Boolean> calls = new ArrayList<>();
        image.setOnCheckedChangeListener((view, checked) -> calls.add(checked));
        // Each click flips the checked state and reports the new value, so two clicks give true
        // then false.
        image.performClick();
        assertTrue(image.isChecked());
        image.performClick();
        assertFalse(image.isChecked());
        assertEquals(Arrays.asList(true, false), calls);
    }
}
