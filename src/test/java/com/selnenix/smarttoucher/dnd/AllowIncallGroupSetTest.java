/*
 * Checks that the in-call allow screen shows one check mark among four caller groups. Tapping a
 * row must move the mark to that row. The choice must be written to the shared preferences when
 * the activity pauses.
 */
package com.selnenix.smarttoucher.dnd;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.view.View;

import com.selnenix.smartcontrol.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AllowIncallGroupSetTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Returns one character per check icon, in the fixed order everyone, none, favorite, contacts:
     * "x" when the icon is visible, "-" otherwise, so "-x--" means only none is checked.
     */
    private static String checks(AllowIncallGroupSet a) {
        String s = "";
        for (int id : new int[]{R.id.incall_everyone_iv, R.id.incall_none_iv, R.id.incall_favorite_iv, R.id.incall_contacts_iv}) {
            s += a.findViewById(id).getVisibility() == View.VISIBLE ? "x" : "-";
        }
        return s;
    }

    @Test
    public void tappedRowIsTheOnlyCheckAndPauseStoresIt() {
        ActivityController<AllowIncallGroupSet> c = Robolectric.buildActivity(AllowIncallGroupSet.class).setup();
        AllowIncallGroupSet a = c.get();
        // With no stored value the screen must open with none checked.
        assertEquals("-x--", checks(a));
        a.findViewById(R.id.incall_favorite_ll).performClick();
        assertEquals("--x-", checks(a));
        a.findViewById(R.id.incall_contacts_ll).performClick();
        assertEquals("---x", checks(a));
        // The choice is checked only after pause, read from the preferences file named after the
        // package.
        c.pause();
        assertEquals("contacts", app.getSharedPreferences(app.getPackageName(), Context.MODE_MULTI_PROCESS)
                .getString("incall_allow", null));
    }
}
