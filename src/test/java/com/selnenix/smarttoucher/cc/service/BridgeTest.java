/*
 * Checks the bridge between the ServiceController singleton and a host listener wrapped in
 * ServiceStateAdapter. Requests made on the controller are queued, not run at once: the host sees
 * nothing until the main looper is idled, and every recorded call must have run on the main
 * looper. Click state is read from the host at each call. clearListeners in teardown keeps one
 * test's host from receiving another test's requests.
 */
package com.selnenix.smarttoucher.cc.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
    /** A host: records each slot call with the thread it ran on. */
    static class Host implements ControlCenterListener {
        final List<String> calls = new ArrayList<>();
        boolean open;
        private void record(String call) {
            // Appends " off main" when the call runs on another thread, so the expected lists,
            // which have no suffix, also prove the thread.
            calls.add(call + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main"));
        }
        public void setBrightness(float brightness) { record("brightness " + brightness); }
        public void showPrompt(String title) { record("title " + title); }
        public void hidePanel(boolean animate) { record("hide " + animate); }
        public boolean isClickEnabled() { return open; }
        public void showPanel(boolean animate) { record("show " + animate); }
    }

    @After
    public void tearDown() {
        ServiceController.getInstance().clearListeners();
    }

    @Test
    public void requestsReachTheLiveHostSlotsOnTheMainLooper() {
        Host host = new Host();
        ServiceController.getInstance().addListener(new ServiceStateAdapter(host));
        ServiceController controller = ServiceController.getInstance();
        controller.setBrightness(0.5f);
        controller.showPrompt("Freed 10 MB");
        controller.hidePanel();
        // Nothing has reached the host yet: the three requests wait on the main looper until the
        // idle below.
        assertTrue(host.calls.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        controller.showPanel();
        shadowOf(Looper.getMainLooper()).idle();
        // The no-argument hidePanel and showPanel arrive as non-animated calls, in request order.
        assertEquals(List.of("brightness 0.5", "title Freed 10 MB", "hide false", "show false"), host.calls);

        assertFalse(controller.isClickEnabled());
        host.open = true;
        // isClickEnabled is not cached: flipping open on the host changes the next answer.
        assertTrue(controller.isClickEnabled());
    }

    @Test
    public void styleSwitchLeavesOnlyTheNewHostAndNoHostDoesNothing() {
        Host old = new Host();
        Host next = new Host();
        ServiceController.getInstance().addListener(new ServiceStateAdapter(old));
        // teardown of the old host, then the new host starts
        ServiceController.getInstance().clearListeners();
        // With no listener registered this request must go nowhere, and isClickEnabled answers
        // false even though the old host now reports open.
        ServiceController.getInstance().hidePanel();
        old.open = true;
        assertFalse(ServiceController.getInstance().isClickEnabled());
        ServiceController.getInstance().addListener(new ServiceStateAdapter(next));
        ServiceController.getInstance().showPanel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), old.calls);
        assertEquals(List.of("show false"), next.calls);
    }

    @Test
    public void spotVisibilityClosesOrOpensThePanel() {
        Host host = new Host();
        PanelService service = new ServiceStateAdapter(host);
        service.setVisible(true);
        shadowOf(Looper.getMainLooper()).idle();
        service.setVisible(false);
        shadowOf(Looper.getMainLooper()).idle();
        // setVisible(true) hides the panel and setVisible(false) shows it, both animated.
        assertEquals(List.of("hide true", "show true"), host.calls);
    }
}
