/*
 * A static singleton holding one ControlSink. Each relay call does nothing while no sink is set,
 * and isClickEnabled then reports false.
 */
package com.selnenix.smarttoucher.cc.service;

public class ServiceController{
	ControlSink target;
	private static ServiceController instance;
	private ServiceController(){
		
	}
	public static ServiceController getInstance(){
		if(instance==null) instance=new ServiceController();
		return instance;
	}
	public void setBrightness(float brightness){
		if(this.target!=null) this.target.setBrightness(brightness);
	}
	/**
	 * Replaces any earlier sink instead of adding to a list.
	 */
	public void addListener(ControlSink target){
		this.target=target;
	}
	public void showPrompt(String name){
		if(this.target!=null) this.target.showPrompt(name);
	}
	public void showPanel(){
		if(this.target!=null) this.target.showPanel(false);
	}
	public void hidePanel(){
		if(this.target!=null) this.target.hidePanel(false);
	}
	public boolean isClickEnabled(){ 
		if(this.target!=null) return this.target.isClickEnabled();
		return false;
	}
	/**
	 * Drops only the shared instance; the next getInstance builds a new one with no sink.
	 */
	public void clearListeners(){
		instance=null;
	}
}
