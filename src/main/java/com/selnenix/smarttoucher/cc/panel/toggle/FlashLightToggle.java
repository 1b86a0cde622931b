/*
 * Turns the camera flash on and off as a torch, from an on/off toggle. Turning it on opens the
 * camera once and sets torch mode on a running preview. Turning it off sets the flash off and
 * releases the camera. mCamera and mParams are shared between these paths, and mCamera is null
 * whenever the camera is not held.
 */
package com.selnenix.smarttoucher.cc.panel.toggle;

import android.content.Context;
import android.hardware.Camera;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.core.device.DeviceInfo;

public class FlashLightToggle extends OnOffToggle {
    
    /**
     * Non-null only while the torch is on. Holding it keeps the camera unavailable to other apps.
     */
    Camera mCamera;
    /**
     * Parameters last read in turnLightOn. off() reuses them to switch the flash off.
     */
    Camera.Parameters mParams;

    public FlashLightToggle(Context context) {
        super(context);
        
        setDrawableFetcher(new FlashLightIconFetcher(this));
    }

    @Override
    public String getToggleText(boolean isOn) {
        return mContext.getString(isOn ? R.string.toggle_flash_light_on : R.string.toggle_flash_light_off);
    }

    void off() {
        // The outer catch swallows every failure. If off() runs while mCamera or mParams is null,
        // the resulting exception is silently ignored.
        try{
            try{
                mParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                mCamera.setParameters(mParams);
            }finally{
                // Released and cleared, even when the off parameters fail, so the next
                // turnLightOn opens a fresh camera.
                mCamera.release();
                mCamera = null;
            }
        }catch(Exception e){}
    }

    @Override
    public void onChecked(boolean isOn) {
        if (isOn) {
            openFlashLight();
        } else {
            off();
        }
    }

	@Override
	public void onLongClick() {
	}

	@Override
	public String getToggleInfo(boolean isOn) {
		return null;
	}

    void openFlashLight() {

        // On a Nexus S the surface setup hook runs first. That hook is empty here.
        if (DeviceInfo.isNexusS()) {
            setSurfaceViewLayout();
        }

        turnLightOn();
    }

    void turnLightOn() {
        try{
            // Reuses an already open camera, so repeated on taps do not open it twice.
            if(mCamera == null){
                mCamera = Camera.open();
            }
            mParams = mCamera.getParameters();
            if (mCamera!=null){
                // The preview is started before torch mode is applied.
                mCamera.startPreview();
                mParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                mCamera.setParameters(mParams);
            }
        }catch(Exception e){
            e.printStackTrace();
            // On failure the camera is released and cleared, so a later attempt opens it again.
            if (mCamera!=null){
                mCamera.release();
                mCamera = null;
            }
        }
    }

    void setSurfaceViewLayout() {

    }

	/**
	 * Empty. A torch left on keeps the camera until off() runs.
	 */
	@Override
	public void release() {
	}
}
