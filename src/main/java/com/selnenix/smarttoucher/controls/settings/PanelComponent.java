/*
 * Holds one panel component's numeric id, display name and enabled flag. The flag starts false and
 * changes only through setChecked.
 */
package com.selnenix.smarttoucher.controls.settings;

/**
 * 一个Bean类，用来装载面板组件的信息
 *
 */
class PanelComponent {
	
	// 所属的设置页面
	final PanelComponentsSettings activity;
	// 组件ID, 识别组件类型
	int id;
	// 组件名称
	String name;
	// 组件的使能
	boolean checked;
	

	public PanelComponent(PanelComponentsSettings activity, int id,
			String name) {
		this.activity = activity;
		
		// 组件的ID
		this.id = id;
		
		// 组件的名称
		this.name = name;
	}

	// Get组件的ID，识别组件的类型用
	public int getId() {
		return id;
	}

	// Set组件的使能
	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	// Get组件的使能
	public boolean isChecked() {
		return checked;
	}
}
