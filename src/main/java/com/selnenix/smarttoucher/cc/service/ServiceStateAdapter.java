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
	public void setVolume(float volume) {
		// Removes any pending volume message first, so only the latest value is delivered when
		// several arrive before the handler runs.
		this.handler.removeMessages(4);
		Message msg=this.handler.obtainMessage(4,volume);
		msg.sendToTarget();
	}
	@Override
	public void setTitle(String name) {
		this.handler.removeMessages(1);
		Message msg=this.handler.obtainMessage(1,name);
		msg.sendToTarget();
	}
	@Override
	public void setPlaying(boolean playing) {
		this.handler.removeMessages(2);
		// Booleans travel in arg1, 1 for true and 0 for false.
		Message msg=this.handler.obtainMessage(2,playing?1:0,0);
		msg.sendToTarget();
	}
	@Override
	public boolean isPlaying() {
		// Answered directly, not through the handler; false when there is no target.
		if(target!=null) return target.isPlaying();
		return false;
	}
	@Override
	public void setActive(boolean state) {
		this.handler.removeMessages(3);
		Message msg=this.handler.obtainMessage(3,state?1:0,0);
		msg.sendToTarget();
	}
	@Override
	public void setVisible(boolean visible) {
		// Visible spot means the panel is closed: true goes to the hide slot, false to the show slot.
		if(visible) setPlaying(true);
		else setActive(true);
	}

}
