/*
 * Toggles the camera flash in torch mode from a panel button. onClick records the clicked view.
 * When DeviceInfo.isNexusS() is true it calls turnOnTorch or turnOffTorch; otherwise it runs an
 * inline copy of the same steps, and the inline on-path does not attach a preview surface. torchOn
 * tracks the state across clicks, the camera handle stays open while the torch is lit, and it is
 * released when the torch is turned off. The button's selected state follows torchOn after each
 * change.
 */
package com.selnenix.smarttoucher.cc.panel.shortcut;

import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.selnenix.smarttoucher.core.device.DeviceInfo;

public class FlashlightToggle implements View.OnClickListener {

    /**
     * Preview target handed to setPreviewDisplay in turnOnTorch; null when the no-argument
     * constructor is used.
     */
    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;

    private Camera camera;
    private Parameters cameraParams;
    View toggleButton;

    /**
     * Set to true before the camera is opened and reset to false on any failure, so after a toggle
     * it reflects whether the flash was actually switched on.
     */
    private boolean torchOn = false;

    public FlashlightToggle() {
        surfaceView = null;
        surfaceHolder = null;
    }

    public FlashlightToggle(SurfaceView surfaceView, SurfaceHolder surfaceHolder) {
        this.surfaceView = surfaceView;
        this.surfaceHolder = surfaceHolder;
    }

    private void turnOnTorch() {

        torchOn = true;
        try {
            if (camera == null) {
                camera = Camera.open();
            }
        } catch (Exception e) {
            camera = null;
            e.printStackTrace();
            torchOn = false;
        }

        if (camera != null) {
            cameraParams = camera.getParameters();
            try {
                // The preview is started before torch mode is set. Any exception releases the
                // camera and leaves torchOn false, so the next click tries to turn the torch on
                // again.
                camera.startPreview();
                cameraParams.setFlashMode(Parameters.FLASH_MODE_TORCH);
                camera.setParameters(cameraParams);
                camera.setPreviewDisplay(surfaceHolder);
            } catch (Exception e) {
                camera.release();
                camera = null;
                torchOn = false;
            }

            // Only updated when a camera was obtained; if Camera.open() failed, the button keeps
            // its previous state.
            toggleButton.setSelected(torchOn);
        }

    }

    private void turnOffTorch() {
        torchOn = false;
        // Works on the handle opened by turnOnTorch. Releasing it lets other apps open the camera
        // again.
        cameraParams = camera.getParameters();
        cameraParams.setFlashMode(Parameters.FLASH_MODE_OFF);
        camera.setParameters(cameraParams);
        camera.release();
        camera = null;
        toggleButton.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        // Stored so the torch steps can set the selected state of the button that was tapped.
        toggleButton = v;

        if (DeviceInfo.isNexusS()) {

            if (!torchOn) {
                turnOnTorch();
            } else if (torchOn) {
                turnOffTorch();
            }

        } else {
            if (!torchOn) {
                try {
                    torchOn = true;
                    try {
                        if (camera == null) {
                            camera = Camera.open();
                        }
                    } catch (Exception e) {
                        camera = null;
                        e.printStackTrace();
                        torchOn = false;
                    }

                    cameraParams = camera.getParameters();

                    if (camera != null) {
                        try {
                            // Same steps as turnOnTorch except setPreviewDisplay. A failure
                            // releases the camera and resets torchOn.
                            camera.startPreview();
                            cameraParams.setFlashMode(Parameters.FLASH_MODE_TORCH);
                            camera.setParameters(cameraParams);
                        } catch (Exception e) {
                            camera.release();
                            camera = null;
                            torchOn = false;
                        }
                    }

                    toggleButton.setSelected(torchOn);
                } catch (Exception e) {
                }
            } else if (torchOn) {
                try {
                    torchOn = false;
                    cameraParams = camera.getParameters();
                    cameraParams.setFlashMode(Parameters.FLASH_MODE_OFF);
                    camera.setParameters(cameraParams);
                    // Turning off releases the handle, so the next on-click reopens the camera.
                    camera.release();
                    toggleButton.setSelected(false);
                    camera = null;
                } catch (Exception e) {
                }
            }
        }
    }

}
