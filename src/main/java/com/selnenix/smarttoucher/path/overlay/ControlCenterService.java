/*
 * Runs the floating touch spot and the overlay that holds the toggle panel, and keeps an expanded
 * flag that decides whether a tap shows or hides the panel. setUp registers this object and a
 * ServiceStateAdapter with the PathManager singleton, builds the overlay and the panel view, then
 * creates the spot, wires its tap, scroll and long-press listeners, and registers a receiver for
 * the path_show_action broadcast. showPanel and hidePanel forward to the panel and flip the spot's
 * icon by the screen half it sits on. tearDown undoes setUp and needs setUp to have run first,
 * since it uses floatingView, notifier and the registered receiver.
 */
package com.selnenix.smarttoucher.path.overlay;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.view.View;

import com.selnenix.smarttoucher.controlcenter.panel.PanelBase;
import com.selnenix.smarttoucher.cc.service.ControlCenterListener;
import com.selnenix.smarttoucher.cc.service.ServiceStateAdapter;
import com.selnenix.smarttoucher.core.theme.ThemeResources;
import com.selnenix.smarttoucher.cc.ui.ControlCenterBase;

/**
 * Owns the floating spot and the overlay that holds the panel. setUp sets everything up and
 * tearDown tears it down.
 */
public class ControlCenterService extends ControlCenterBase implements ControlCenterListener {

    TouchSpotView floatingView;
    BrightnessOverlay panelOverlay;
    /**
     * Created with the service so that tearDown unregisters the same instance that setUp
     * registered.
     */
    private BroadcastReceiver showReceiver = new ShowActionReceiver(this);
    NotificationManager notifier;

    @Override
    public void setBrightness(float value) {
        panelOverlay.setBrightness(value);
    }


    /**
     * Re-anchors the panel at the spot's current center; x and y are ignored, so MeasuredListener
     * can pass a width and height here without effect on placement.
     */
    public void onDragged(int x, int y) {
        panel.onSizeChanged(floatingView.getCenterX(), floatingView.getCenterY());
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        // floatingView is null until setUp has created it.
        if (floatingView != null) {
            floatingView.handleConfigChange();
        }
    }

    @Override
    public void attachPanel(PanelBase newPanel) {
        // A null panel is ignored and the current panel stays attached.
        if (newPanel != null)
            panel = newPanel;
    }

    @Override
    public void showPrompt(String pkg) {

    }

    /**
     * True while the panel is shown; SingleTapListener, ScrollListener and MeasuredListener read
     * it to choose what to do.
     */
    boolean expanded;

    @Override
    public void hidePanel(boolean animate) {
        // The guard makes repeated hide calls do nothing, so onHidden runs at most once per show.
        if (expanded) {
            if (panel != null)
                panel.onHidden(animate);
            // Cleared before setFlipped so the spot is drawn in its collapsed state.
            expanded = false;
            int loc = PathManager.getInstance().currentLocation();
            // locations above 2 are on the right half
            floatingView.setFlipped(expanded,
                    loc > 2);
        }
    }

    @Override
    public boolean isClickEnabled() {
        return expanded;
    }

    int getIconRes() {
        String name = ThemeResources.getCurrentSpotArrow(context);
        return ThemeResources.getDrawableIdWithFallback(context, "spot", name);
    }

    @Override
    public void showPanel(boolean animate) {
        // The guard makes repeated show calls do nothing, so onShown runs at most once per hide.
        if (!expanded) {
            if (panel != null) {
                panel.onShown(animate);
            }
            expanded = true;
            int loc = PathManager.getInstance().currentLocation();
            floatingView.setFlipped(expanded,
                    loc > 2);
        }
    }

    /**
     * Builds the panel view for the current orientation and puts it in the overlay; nothing is
     * shown when there is no panel or it returns no view.
     */
    void attachPanelView() {
        if (panel != null) {
            View view = panel.createView(context.getResources()
                    .getConfiguration().orientation, context);
            if (view != null)
                panelOverlay.show(view);
        }
    }

    @Override
    public void setUp() {
        if (notifier == null) {
            notifier = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // PathManager must know this controller before the panel's callbacks run, since they reach
        // the spot and overlay through it.
        PathManager.getInstance().setService(new ServiceStateAdapter(this));
        PathManager.getInstance().setController(this);
        // panelOverlay must exist before attachPanelView, which shows the panel view in it.
        panelOverlay = new BrightnessOverlay(context);
        attachPanelView();
        floatingView = new TouchSpotView(context);
        floatingView.setIconRes(this.getIconRes());
        floatingView.show();
        // Each listener holds this service and reads its fields directly, such as expanded and
        // floatingView.
        floatingView.setOnSingleTapConfirmedListener(new SingleTapListener(this));
        floatingView.setOnScrollListener(new ScrollListener(this));
        floatingView.setOnLongPressedListener(new LongPressListener(this));
        // Matches the action of the intent that LongPressListener's notification broadcasts, so a
        // tap on it brings the spot back.
        IntentFilter filter = new IntentFilter("path_show_action");
        context.registerReceiver(showReceiver, filter);
    }

    @Override
    public void tearDown() {
        // The overlay is hidden and the panel destroyed only when a panel was attached.
        if (panel != null) {
            panelOverlay.hide();
            panel.onDestroy();
        }
        floatingView.hide();
        // The long-press notification goes with the spot, as its tap receiver is unregistered.
        notifier.cancel(101);
        if (showReceiver != null)
            context.unregisterReceiver(showReceiver);
    }

}
