package com.selnenix.smarttoucher.toucher.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.selnenix.smarttoucher.cc.service.ControlCenterListener;
import com.selnenix.smarttoucher.cc.service.ServiceStateAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PanelControllerTest {
    final List<String> calls = new ArrayList<>();

    /** The touch button as FloatingButton registers it: through a ServiceStateAdapter. */
    class Button implements ControlCenterListener {
        public void setVolume(float volume) { calls.add("brightness " + volume); }
        public void setTitle(String title) { calls.add("title " + title); }
        public void setPlaying(boolean playing) { calls.add("hide " + playing); }
        public boolean isPlaying() { return false; }
        public void setActive(boolean state) { calls.add("show " + state); }
    }

    @After
    public void tearDown() {
        PanelController.getInstance().release();
    }

    @Test
    public void panelRequestsReachTheButtonAndPagesUntilReleased() {
        PanelController controller = PanelController.getInstance();
        controller.registerListener(new ServiceStateAdapter(new Button()));
        controller.registerListener(new TimeoutListener() {
            public void schedule(int pageId) { calls.add("page " + pageId); }
        });
        controller.hide();
        shadowOf(Looper.getMainLooper()).idle();
        controller.dismiss();
        controller.setBrightness(0.25f);
        controller.showPage(3);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("hide false", "page 3", "hide false", "brightness 0.25"), calls);

        calls.clear();
        controller.release();
        controller.hide();
        controller.setBrightness(1f);
        controller.showPage(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of(), calls);
    }
}
