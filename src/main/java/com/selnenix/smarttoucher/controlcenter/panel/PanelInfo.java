/*
 * A public name and value pair tied to an owning NotificationPanel.
 */
package com.selnenix.smarttoucher.controlcenter.panel;

public class PanelInfo {

	final NotificationPanel owner;
	public String name;
	public String value;
	public PanelInfo(NotificationPanel owner, String name, String value) {
		this.owner = owner;
		this.name = name;
		this.value = value;
	}
	
}
