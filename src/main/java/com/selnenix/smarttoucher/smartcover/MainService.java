package com.selnenix.smarttoucher.smartcover;

import android.app.Service;
import android.content.Intent;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import com.selnenix.smarttoucher.cc.service.ServiceController;
import com.selnenix.smarttoucher.cc.util.DebugLog;

/**
 * Main Service class
 */
public class MainService extends Service {
	/**
	 * Constants
	 */
	
	//Default Values
	private static final float DEFAULT_PROXIMITY_MIN = 1.0f;
    private static final float DEFAULT_MAGNETIC_IMPROVE_THRESHOLD = 0.5f;
    private static final float DEFAULT_MAGNETIC_REDUCE_THRESHOLD = -0.5f;
    private static final float DEFAULT_MAGNETIC_MIN = 40.0f;
    
    //States
    private static final int STATE_INIT = 0;
    private static final int STATE_OPEN = 1;
    private static final int STATE_CLOSE = 2;
    
    //Delays
    private static final int DELAY_DISABLE_PROXIMITY = 1500;
    private static final int DELAY_DISABLE_MAGNETIC = 1500;
    private static final int DELAY_UPDATE_CACHED_VALUES= 1000;
    
	/*
	 * Fields
	 */
    private int state = STATE_INIT;
    
    //This is the com.selnenix.smarttoucher.smartcover.IMainService that is exposed - stub
    private final MainServiceStub binder = new ServiceStub(this);
    
    // The backing thread for the service
    private Looper workerLooper;
    private ServiceHandler handler;
    
    //Backing sensor monitor
    SensorController monitor;
        
    float proximityMin = DEFAULT_PROXIMITY_MIN;
    float magneticImproveThreshold = DEFAULT_MAGNETIC_IMPROVE_THRESHOLD;
    float magneticReduceThreshold = DEFAULT_MAGNETIC_REDUCE_THRESHOLD;
    float magneticMin = DEFAULT_MAGNETIC_MIN;
    
    float currentMagnetic;
    // Starts far, so a close needs a real proximity reading.
    float currentProximity = Float.MAX_VALUE;
    MonitListener monitListener;
    
    private SettingsStore settings;
    private Runnable disableProximityTask = new DisableProximityTask(this);
    private Runnable disableMagneticTask = new DisableMagneticTask(this);
    /**
     * Starts at 0, so the first throttled sample is always recorded.
     */
    private double lastSampleTime = 0.0d;
	
	/*
	 * Methods
	 */
    private void initSensors(){
        
    }
    
    private void createMonitor(){
        this.monitor = new SensorController(this);
        monitor.setCallback(new SensorDataForwarder(this));
    }
    
    private void recordSample(final float magneticValue, final float proximityValue) {
    	this.recordSampleAt(magneticValue, proximityValue, 0);
    }
    
    /**
     * A delay of 0 or less records the magnetic value at once; otherwise it is cached at most once
     * per msDelay ms. Proximity is always updated. The cached magnetic value is the baseline
     * classifyMagnetic compares against.
     */
    private void recordSampleAt(final float magneticValue, final float proximityValue, final double msDelay){
    	boolean record = false;
    	if(msDelay <= 0){
    		record = true;
    	} else {
	    	final double current = System.currentTimeMillis();
	    	if(current - this.lastSampleTime > msDelay){
	    		this.lastSampleTime = current;
	    		record = true;
	    	}
    	}
    	if(record){
            this.currentMagnetic = magneticValue;
    	}
        this.currentProximity = proximityValue;
    }
    
    /**
     * Removes any pending disableProximityTask first so at most one is queued. Without
     * disableLater, proximity stays enabled with nothing queued.
     */
    private void enableProximity(final boolean disableLater) {
        this.handler.removeCallbacks(this.disableProximityTask);
        this.monitor.enableProximity();
        if(disableLater) {
        	this.handler.postDelayed(disableProximityTask, DELAY_DISABLE_PROXIMITY);
        } 
    }
    
    /**
     * Same pattern for the magnetic sensor and disableMagneticTask.
     */
    private void enableMagnetic(final boolean disableLater){
    	this.handler.removeCallbacks(this.disableMagneticTask);
    	this.monitor.enableMagnetic();
    	if(disableLater){
    		this.handler.postDelayed(disableMagneticTask, DELAY_DISABLE_MAGNETIC);
    	}
    }
    
    private boolean isBelowProximityMin(final float proximityValue){
    	return proximityValue < this.proximityMin;
    }

    private boolean isAboveMagneticMin(final float magneticValue){
        return magneticValue > this.magneticMin;
    }
    
    /**
     * Compares against the cached value, not the previous reading. With thresholds 10 and -10 and
     * a cached 50: 62 gives 1, 38 gives -1, 45 and 60 give 0.
     */
    private int classifyMagnetic(final float magneticValue){
    	int classification = 0;
    	if(magneticValue - this.currentMagnetic > this.magneticImproveThreshold){
    		classification = 1;
    	} else if(magneticValue - this.currentMagnetic < this.magneticReduceThreshold){
    		classification = -1;
    	}
    	return classification;
    }
	
	/**
	 * Core MainService state machine, fed with every new reading.
	 * 
	 * STATE_INIT: magnetic above minimum and proximity below minimum -> STATE_CLOSE, otherwise -> STATE_OPEN
	 * STATE_OPEN: magnetic rose above the improve threshold, proximity enabled and below minimum -> STATE_CLOSE
	 * STATE_CLOSE: proximity not below minimum, magnetic enabled and fell below the reduce threshold -> STATE_OPEN
	 * 
	 * @param magneticValue
	 * @param proximityValue
	 */
	final void processReading(final float magneticValue, final float proximityValue) {
		// Starts at STATE_CLOSE: a branch that breaks without assigning it moves to STATE_CLOSE.
		int tempState = STATE_CLOSE;
		final int previousState = this.state;
		
		DebugLog.log("SENSOR", "check with MAG: "+magneticValue +" PRO: "+proximityValue+" cur MAG: "+currentMagnetic +" cur PRO: "+currentProximity);

		switch(this.state){
		case STATE_INIT:
			if (isAboveMagneticMin(magneticValue) && isBelowProximityMin(proximityValue)) {
				DebugLog.log("SENSOR", "STATE_INIT -> STATE_CLOSE");
				this.enableMagnetic(true);
			} else {
				DebugLog.log("SENSOR", "STATE_INIT -> STATE_OPEN");
				this.enableMagnetic(false);
				tempState = STATE_OPEN;
			}
			this.recordSample(magneticValue, proximityValue);
			break;
		case STATE_OPEN:
			if (classifyMagnetic(magneticValue) == 1) {
				if (monitor.isProximityEnabled() && isBelowProximityMin(proximityValue)) {
					//Assume that clamshell is closed
					DebugLog.log("SENSOR", "STATE_OPEN -> STATE_CLOSE");
					this.enableProximity(false);
					this.enableMagnetic(true);
					this.recordSample(magneticValue, proximityValue);
					// Breaking here leaves tempState at STATE_CLOSE, which is the transition.
					break;
				}
				// Magnetic rose but proximity was not confirmed: proximity stays enabled and
				// disableProximityTask is queued; the state is unchanged.
				this.enableProximity(true);
			}
			tempState = previousState;
			break;
		case STATE_CLOSE:
			if (!isBelowProximityMin(proximityValue)){
				if (monitor.isMagneticEnabled() && classifyMagnetic(magneticValue) == -1) {
					//Assume that clamshell is open
					DebugLog.log("SENSOR", "STATE_CLOSE -> STATE_OPEN");
					this.enableProximity(true);
					this.enableMagnetic(false);
					this.recordSample(magneticValue, proximityValue);
					tempState = STATE_OPEN;
					break;
				}
				// Re-arms disableMagneticTask while proximity stays clear but magnetic has not
				// dropped enough.
				this.enableMagnetic(true);
			}
			tempState = previousState;
			break;
		default:
			tempState = previousState;
			break;
		}
			
		// Controller callbacks and the state write happen only on an actual change.
		if (this.state != tempState) {
			
			if (tempState == STATE_OPEN) {
				ServiceController.getInstance().showPanel();
			} else {
				ServiceController.getInstance().hidePanel();
			}
			this.state = tempState;
		}
		// update sensor values
		this.recordSampleAt(magneticValue, proximityValue, DELAY_UPDATE_CACHED_VALUES);
	}
    
    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }
    
    // Called when the Service is created
    @Override
    public void onCreate() {
        super.onCreate();
        this.createMonitor();
        this.initSensors();
        
        // Both disable tasks run on this background thread through handler.
        HandlerThread ht = new HandlerThread(
                "Smart Cover Service", Process.THREAD_PRIORITY_BACKGROUND);
        ht.start();
        
        this.workerLooper = ht.getLooper();
        this.handler = new ServiceHandler(this, workerLooper);
        this.settings = new SettingsStore(this);
        // Stored settings replace the class defaults; for the magnetic thresholds the stored
        // defaults are 10 and -10, not 0.5 and -0.5.
        this.proximityMin = this.settings.getProximityMin();
        this.magneticImproveThreshold = this.settings.getMagneticImproveThreshold();
        this.magneticMin = this.settings.getMagneticMin();
        this.magneticReduceThreshold = this.settings.getMagneticReduceThreshold();
    }
    
    // Called when the service is destroyed
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.monitor.stop();
        this.workerLooper.quit();
    }
    
    // Called through the startService method
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Message msg = this.handler.obtainMessage();
        msg.arg1 = startId;
        this.handler.sendMessage(msg);
        // START_STICKY asks the system to recreate the service after it is killed; the start id
        // goes to the worker thread.
        return START_STICKY;
    }
    
    final void startMonitor(){
        this.monitor.enableAll();
    }
}
