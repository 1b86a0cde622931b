package com.selnenix.smarttoucher.cc.service;

import android.os.Handler;
import android.os.Message;

/**
 * Sink that turns each setter into a Handler message, so the listener runs on the handler's looper
 * thread.
 */
public class ServiceStateAdapter implements ControlSink, PanelService{
	ControlCenterListener target;
	Handler handler;
	public ServiceStateAdapter(ControlCenterListener target){
		this.handler=new DispatchHandler(this);
		this.target=target;
	}
	@Override
	public void setBrightness(float brightness) {
		// Removes any pending brightness message first, so only the latest value is delivered when
		// several arrive before the handler runs.
		this.handler.removeMessages(4);
		Message msg=this.handler.obtainMessage(4,brightness);
		msg.sendToTarget();
	}
	@Override
	public void showPrompt(String name) {
		this.handler.removeMessages(1);
		Message msg=this.handler.obtainMessage(1,name);
		msg.sendToTarget();
	}
	@Override
	public void hidePanel(boolean animate) {
		this.handler.removeMessages(2);
		// Booleans travel in arg1, 1 for true and 0 for false.
		Message msg=this.handler.obtainMessage(2,animate?1:0,0);
		msg.sendToTarget();
	}
	@Override
	public boolean isClickEnabled() {
		// Answered directly, not through the handler; false when there is no target.
		if(target!=null) return target.isClickEnabled();
		return false;
	}
	@Override
	public void showPanel(boolean animate) {
		this.handler.removeMessages(3);
		Message msg=this.handler.obtainMessage(3,animate?1:0,0);
		msg.sendToTarget();
	}
	@Override
	public void setVisible(boolean visible) {
		// Visible spot means the panel is closed: true goes to the hide slot, false to the show slot.
		if(visible) hidePanel(true);
		else showPanel(true);
	}

}
