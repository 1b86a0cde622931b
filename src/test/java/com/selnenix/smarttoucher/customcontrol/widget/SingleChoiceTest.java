/*
 * Tests that SingleChoice keeps at most one choice view selected, reports changes with the
 * adapter's item, and rebuilds its views when the adapter's count changes.
 */
package com.selnenix.smarttoucher.customcontrol.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SingleChoiceTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void oneChoiceIsSelectedAndReported() {
        SingleChoice choice = new SingleChoice(context, null);
        // A one-element array lets the anonymous adapter read a count the test changes later.
        int[] count = {3};
        ChoiceAdapter adapter = new ChoiceAdapter() {
            @Override public int getCount() { return count[0]; }
            @Override public View getView(int index, ViewGroup parent) { return new TextView(parent.getContext()); }
            @Override public Object getItem(int index) { return "item " + index; }
        };
        choice.setAdapter(adapter);
        List<String> calls = new ArrayList<>();
        // Each report is recorded as index, item from getItem, and whether a click caused it.
        choice.setOnChoiceChangedListener((i, source, click) -> calls.add(i + " " + source + " " + click));

        choice.getChoiceView(1).performClick();
        assertFalse(choice.getChoiceView(0).isSelected());
        assertTrue(choice.getChoiceView(1).isSelected());
        assertFalse(choice.getChoiceView(2).isSelected());
        assertEquals(1, choice.getCurrentIndex());

        // setChoice is reported with click false.
        choice.setChoice(2);
        assertTrue(choice.getChoiceView(2).isSelected());
        assertFalse(choice.getChoiceView(1).isSelected());
        // setCurrentChoice selects without reporting, so the list holds only the click and the
        // setChoice.
        choice.setCurrentChoice(0);
        assertTrue(choice.getChoiceView(0).isSelected());
        assertEquals(Arrays.asList("1 item 1 true", "2 item 2 false"), calls);

        // -1 clears every selection; getCurrentIndex still reads 0.
        choice.setCurrentChoice(-1);
        for (int i = 0; i < 3; i++) {
            assertFalse(choice.getChoiceView(i).isSelected());
        }
        assertEquals(0, choice.getCurrentIndex());

        // A later choice, then fewer items: the rebuild shows none selected and a choice still works.
        choice.setChoice(2);
        // Index 2 was selected; after the count drops to 2 and the adapter notifies, the rebuilt
        // views have none selected.
        count[0] = 2;
        adapter.notifyDataSetChanged();
        assertFalse(choice.getChoiceView(1).isSelected());
        choice.setChoice(1);
        assertTrue(choice.getChoiceView(1).isSelected());
        // getCurrentItem returns the adapter's item for the current index.
        assertEquals("item 1", choice.getCurrentItem());
    }
}
