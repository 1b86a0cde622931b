/*
 * Settings list row for one panel. It inflates its layout into itself and then exposes a panel
 * name, a checkbox-style indicator, and a config icon paired with a divider. updateState colors
 * the name and chooses the checked or unchecked indicator based on whether the panel is
 * configured, and it can also lock the row's enabled state.
 */
package com.selnenix.smarttoucher.customcontrol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnenix.smartcontrol.R;

public class CustomPanelItemView extends LinearLayout {

	private LayoutInflater layoutInflater;
    private TextView panelName;
    private ImageView indicator;
    private ImageView configIcon;
    private ImageView divider; 

    public CustomPanelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        initViews(context);
    }

    public CustomPanelItemView(Context context) {
        super(context, null);
        
        initViews(context);
    }

    /**
     * Both constructors call this, so the child views exist before any setter runs. The setters
     * depend on the inflated layout containing these four ids.
     */
    private void initViews(Context context) {
    	layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// Inflating with attachToRoot true adds the layout's views as children of this row, which
    	// is why findViewById below can find them.
    	layoutInflater.from(context).inflate(R.layout.hi_settings_custom_panel_item, this, true);
        indicator = (ImageView) findViewById(R.id.indicator);
        configIcon = (ImageView) findViewById(R.id.config_icon);
        divider = (ImageView) findViewById(R.id.divider);
        panelName = (TextView) findViewById(R.id.panel_name);
    }

    public void updateState(Context context, boolean isPanelConfigured, boolean supported) {
        if (isPanelConfigured) {
            panelName.setTextColor(context.getResources().getColor(R.color.text_enabled_color));
            indicator.setImageResource(R.drawable.checkbox_checked);
        } else {
            panelName.setTextColor(context.getResources().getColor(R.color.text_disabled_color));
            indicator.setImageResource(R.drawable.checkbox_normal);
        }

        // For an unsupported panel, the row stays enabled only while the panel is configured. For
        // a supported panel, the row keeps whatever enabled state it already has.
        if (!supported) {
            setEnabled(isPanelConfigured);
        }
    }
    
    public int getIndicatorVisible(){
    	return indicator.getVisibility();
    }
    
    public void setConfigIcon(int resourceId){
    	this.configIcon.setImageResource(resourceId);
    }
    
    /**
     * The divider and the config icon always share one visibility, so they show and hide together.
     */
    public void setConfigIconVisible(int visible){
    	this.divider.setVisibility(visible);
    	this.configIcon.setVisibility(visible);
    }
    
    public void setConfigListener(View.OnClickListener listener){
    	configIcon.setOnClickListener(listener);
    }
    
    public void setIndicatorImg(int resourceId){
    	this.indicator.setImageResource(resourceId);
    }
    
    
    public void setIndicatorVisible(int visible){
    	this.indicator.setVisibility(visible);
    }
    
    public void setPanelName(String panelname){
    	this.panelName.setText(panelname);
    }
}
