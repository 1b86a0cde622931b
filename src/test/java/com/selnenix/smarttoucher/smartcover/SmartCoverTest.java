/*
 * Checks the smart-cover service against the shadow sensor manager. Fake proximity and magnetic
 * sensors are added, MainService is created, and a ControlSink registered on the ServiceController
 * singleton records each overlay call as a string in reports. Sensor events are pushed straight to
 * the registered listeners. The settings screen is bound to the same service instance by mapping
 * MainService's component to that instance's binder. Asserts read service fields, sensor
 * listeners, the screen's text views and the order of recorded calls.
 */
package com.selnenix.smarttoucher.smartcover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.cc.service.ControlSink;
import com.selnenix.smarttoucher.cc.service.ServiceController;
import com.selnenix.smarttoucher.controls.settings.SmartCoverSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SmartCoverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    private final Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
    private final Sensor magnetic = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
    /**
     * Overlay calls in arrival order, such as "show false" for showPanel(false). Several tests
     * compare the whole list.
     */
    private final List<String> reports = new ArrayList<>();
    private MainService service;

    @Before
    public void setUp() {
        // Sensors are added before the service is built, so a lookup during creation or at
        // startMonitor can find them.
        shadowOf(sm).addSensor(proximity);
        shadowOf(sm).addSensor(magnetic);
        service = Robolectric.buildService(MainService.class).create().get();
        ServiceController.getInstance().addListener(new ControlSink() {
            public void setBrightness(float brightness) { reports.add("brightness"); }
            public void showPrompt(String title) { reports.add("prompt"); }
            public void hidePanel(boolean animate) { reports.add("hide " + animate); }
            public boolean isClickEnabled() { return false; }
            public void showPanel(boolean animate) { reports.add("show " + animate); }
        });
    }

    @After
    public void tearDown() {
        // ServiceController is a singleton kept across tests, so the sink added in setUp is
        // removed here. Otherwise a later test's calls would also land in an old list.
        ServiceController.getInstance().clearListeners();
    }

    private void send(Sensor sensor, float... values) {
        shadowOf(sm).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build(), sensor);
    }

    private SmartCoverSettings openScreen() {
        // Any bindService for MainService is answered with this service's binder, so the screen
        // and the test share one instance. The idle lets the connection callback run.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MainService.class), service.onBind(null));
        SmartCoverSettings screen = Robolectric.buildActivity(SmartCoverSettings.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    @Test
    public void screenStartsMonitoringAndShowsLiveValues() {
        SmartCoverSettings screen = openScreen();
        // Opening the screen both starts and binds the service.
        assertEquals(MainService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
        TextView button = (TextView) screen.findViewById(R.id.start_service);
        assertEquals("Start monitoring", button.getText().toString());

        button.performClick();
        assertEquals("Stop monitoring", button.getText().toString());
        ShadowSensorManager shadow = shadowOf(sm);
        assertTrue(shadow.hasListener(service.monitor.listener, proximity));
        assertTrue(shadow.hasListener(service.monitor.listener, magnetic));
        send(proximity, 3f);
        // The reading (30, 40, 0) has magnitude sqrt(900 + 1600 + 0) = 50, shown as "50.0". The
        // proximity reading 3 is shown as given.
        send(magnetic, 30f, 40f, 0f);
        assertEquals("3.0", ((TextView) screen.findViewById(R.id.proximity)).getText().toString());
        assertEquals("50.0", ((TextView) screen.findViewById(R.id.magnetic)).getText().toString());

        // Stopping must unregister the one listener from both sensors and clear monitListener.
        button.performClick();
        assertEquals("Start monitoring", button.getText().toString());
        assertFalse(shadow.hasListener(service.monitor.listener, proximity));
        assertFalse(shadow.hasListener(service.monitor.listener, magnetic));
        assertEquals(null, service.monitListener);
    }

    @Test
    public void editedThresholdsAreStoredAndReachTheService() {
        SmartCoverSettings screen = openScreen();
        EditText proximityMin = (EditText) screen.findViewById(R.id.proximity_min);
        assertEquals("1.0", proximityMin.getText().toString());
        // Values are stored as they are typed, with no save step. The store, the running service
        // and a freshly created service all see the new numbers, including the negative reduce
        // threshold.
        proximityMin.setText("2.5");
        ((EditText) screen.findViewById(R.id.magnetic_min)).setText("45");
        ((EditText) screen.findViewById(R.id.magnetic_improve_threshold)).setText("12");
        ((EditText) screen.findViewById(R.id.magnetic_reduce_threshold)).setText("-8");

        SettingsStore store = new SettingsStore(app);
        assertEquals(2.5f, store.getProximityMin(), 0f);
        assertEquals(45f, store.getMagneticMin(), 0f);
        assertEquals(12f, store.getMagneticImproveThreshold(), 0f);
        assertEquals(-8f, store.getMagneticReduceThreshold(), 0f);
        assertEquals(2.5f, service.proximityMin, 0f);
        assertEquals(45f, service.magneticMin, 0f);
        assertEquals(12f, service.magneticImproveThreshold, 0f);
        assertEquals(-8f, service.magneticReduceThreshold, 0f);
        assertEquals(2.5f, Robolectric.buildService(MainService.class).create().get().proximityMin, 0f);
    }

    @Test
    public void closingAndOpeningTheCoverReachTheOverlay() throws Exception {
        // Goes through the binder interface, as a client would, rather than calling startMonitor
        // directly.
        MainServiceStub.asInterface(service.onBind(null)).startMonitor(); // enables both sensors, as a client asks
        send(proximity, 5f);
        // Proximity 5 reports open; proximity 0 with a field of 60 reports closed; proximity 5
        // with a field of 30 reports open again. Every report passes no animation.
        assertEquals(List.of("show false"), reports);
        send(proximity, 0f);
        send(magnetic, 0f, 60f, 0f);
        assertEquals(List.of("show false", "hide false"), reports);
        send(proximity, 5f);
        send(magnetic, 0f, 30f, 0f);
        assertEquals(List.of("show false", "hide false", "show false"), reports);
    }

    @Test
    public void earthFieldFirstDoesNotReadAsClosed() {
        service.startMonitor();
        // A first magnetic reading of 50, with no proximity reading yet, gives only an open report
        // and no closed one.
        send(magnetic, 0f, 50f, 0f);
        assertEquals(List.of("show false"), reports);
    }

    @Test
    public void destroyEndsTheWorkerThread() throws Exception {
        org.robolectric.android.controller.ServiceController<MainService> c = Robolectric.buildService(MainService.class);
        // Threads alive before create are noted, so the worker is found as the new thread named
        // "Smart Cover Service". If none appears, worker stays null and the join throws.
        List<Thread> before = new ArrayList<>(Thread.getAllStackTraces().keySet());
        c.create();
        Thread worker = null;
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("Smart Cover Service") && !before.contains(t)) worker = t;
        }
        c.destroy();
        // join waits at most 2 seconds, after which the thread must have ended.
        worker.join(2000);
        assertFalse(worker.isAlive());
    }
}
