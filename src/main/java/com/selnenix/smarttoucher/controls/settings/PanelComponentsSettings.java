/*
 * Lets the user pick which components the custom panel shows and whether the date row appears.
 * Five components with ids 0 to 4 are kept in PanelComponent objects, keyed by id in panelItems,
 * and each has a row view whose check indicator mirrors its checked state. loadPanelState sets
 * rows and components from the comma-separated custom_panel preference and the show_date flag.
 * onClick flips one row and then writes the checked ids back as a new custom_panel string. The
 * date row's state lives only in show_date.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.core.BaseActivity;
import com.selnenix.smarttoucher.customcontrol.widget.CustomPanelItemView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PanelComponentsSettings extends BaseActivity implements View.OnClickListener{
    CustomPanelItemView datePanelItem;
    CustomPanelItemView togglePanelItem;
    CustomPanelItemView brightnessPanelItem;
    CustomPanelItemView musicPanelItem;
    CustomPanelItemView phonestatePanelItem;
    CustomPanelItemView shortcutPanelItem;
    SharedPreferences preferences;
    PanelComponent toggleItem;
    PanelComponent brightnessItem;
    PanelComponent musicItem;
    PanelComponent phonestateItem;
    PanelComponent shortcutItem;
    /**
     * Raw map from Integer id to PanelComponent. onClick reads it both by key and by iteration, so
     * a component saves only if it is put here.
     */
    Map panelItems;
    /**
     * The ids given to each PanelComponent match the map keys and the numbers stored in
     * custom_panel, from toggle at 0 to shortcut at 4. This method must run before loadPanelState,
     * which sets checked state on these objects.
     */
    private void initPanelItems(){
        this.panelItems=new HashMap();
        this.toggleItem=new PanelComponent(this,0,getResources().getString(R.string.custom_panel_toggle));
        this.brightnessItem=new PanelComponent(this,1,getResources().getString(R.string.custom_panel_brightness));
        this.musicItem=new PanelComponent(this,2,getResources().getString(R.string.custom_panel_music));
        this.phonestateItem=new PanelComponent(this,3,getResources().getString(R.string.custom_panel_phonestate));
        this.shortcutItem=new PanelComponent(this,4,getResources().getString(R.string.custom_panel_shortcut));
        this.panelItems.put(0, this.toggleItem);
        this.panelItems.put(1, this.brightnessItem);
        this.panelItems.put(2, this.musicItem);
        this.panelItems.put(3, this.phonestateItem);
        this.panelItems.put(4, this.shortcutItem);

    }
    /**
     * Only three rows are updated. Toggle and shortcut receive refresh and false, while phone
     * state always gets true and true whatever refresh is.
     */
    private void updateItems(boolean refresh){
        
        this.togglePanelItem.updateState(this,refresh,false);
        this.shortcutPanelItem.updateState(this,refresh,false);
        this.phonestatePanelItem.updateState(this,true,true);
    }
    /**
     * Linear scan that stops at the first match; an empty array gives false.
     */
    private boolean containsPanel(int[] configs,int panel){
        boolean contains=false;
        for(int i=0;i<configs.length;i++){
            if(panel==configs[i]){
                contains=true;
                break;
            }
        }
        return contains;
    }
    private void loadPanelState(){
        // A missing key means all five components are on, as in 0,1,2,3,4.
        String data=this.preferences.getString("custom_panel","0,1,2,3,4");
        int visibility=this.preferences.getInt("show_date", 1);
        // Any show_date value other than 1 hides the date indicator.
        if(visibility==1){
            this.datePanelItem.setIndicatorImg(R.drawable.checkbox_checked);
            this.datePanelItem.setIndicatorVisible(View.VISIBLE);
        }else{
            this.datePanelItem.setIndicatorVisible(View.INVISIBLE);
        }
        // An empty string skips all five blocks, so rows and components keep whatever state they
        // had. For example, 0,2 checks toggle and music and hides the other three indicators.
        if(!data.equals("")){
            String[] configStr=data.split(",");
            int[] configInt=new int[configStr.length];
            // Integer.parseInt throws on a non-numeric entry, including one with a stray space.
            for(int i=0;i<configStr.length;i++) configInt[i]=Integer.parseInt(configStr[i]);
            if(this.containsPanel(configInt, 0)){
                this.togglePanelItem.setIndicatorImg(R.drawable.checkbox_checked);
                this.togglePanelItem.setIndicatorVisible(View.VISIBLE);
                this.toggleItem.setChecked(true);
            }else{
                this.togglePanelItem.setIndicatorVisible(View.INVISIBLE);
                this.toggleItem.setChecked(false);
            }
            if(this.containsPanel(configInt, 1)){
                this.brightnessPanelItem.setIndicatorImg(R.drawable.checkbox_checked);
                this.brightnessPanelItem.setIndicatorVisible(View.VISIBLE);
                this.brightnessItem.setChecked(true);
            }else{
                this.brightnessPanelItem.setIndicatorVisible(View.INVISIBLE);
                this.brightnessItem.setChecked(false);
            }
            if(this.containsPanel(configInt, 2)){
                this.musicPanelItem.setIndicatorImg(R.drawable.checkbox_checked);
                this.musicPanelItem.setIndicatorVisible(View.VISIBLE);
                this.musicItem.setChecked(true);
            }else{
                this.musicPanelItem.setIndicatorVisible(View.INVISIBLE);
                this.musicItem.setChecked(false);
            }
            if(this.containsPanel(configInt, 3)){
                this.phonestatePanelItem.setIndicatorImg(R.drawable.checkbox_checked);
                this.phonestatePanelItem.setIndicatorVisible(View.VISIBLE);
                this.phonestateItem.setChecked(true);
            }else{
                this.phonestatePanelItem.setIndicatorVisible(View.INVISIBLE);
                this.phonestateItem.setChecked(false);
            }
            if(this.containsPanel(configInt, 4)){
                this.shortcutPanelItem.setIndicatorImg(R.drawable.checkbox_checked);
                this.shortcutPanelItem.setIndicatorVisible(View.VISIBLE);
                this.shortcutItem.setChecked(true);
            }else{
                this.shortcutPanelItem.setIndicatorVisible(View.INVISIBLE);
                this.shortcutItem.setChecked(false);
            }
        }
    }
    @Override
    public void onClick(View view) {
        switch(view.getId()){
        case R.id.date_panel_item:
            // The indicator is read before it is flipped, so the saved flag is the new state: if
            // the row was visible before the click, 0 is saved.
            int visible=this.datePanelItem.getIndicatorVisible();
            if(visible==View.VISIBLE){
                this.datePanelItem.setIndicatorVisible(View.INVISIBLE);
            }else{
                this.datePanelItem.setIndicatorVisible(View.VISIBLE);
            }
            this.preferences.edit().putInt("show_date", visible==View.VISIBLE? 0:1).commit();
            break;
        // Each component case flips the row indicator and the matching map entry's checked flag
        // together, which keeps them in step for the save below.
        case R.id.toggle_panel_item:
            if(this.togglePanelItem.getIndicatorVisible()==View.VISIBLE){
                this.togglePanelItem.setIndicatorVisible(View.INVISIBLE);
                ((PanelComponent)this.panelItems.get(0)).setChecked(false);
            }else{
                this.togglePanelItem.setIndicatorVisible(View.VISIBLE);
                ((PanelComponent)this.panelItems.get(0)).setChecked(true);
            }
            break;
        case R.id.brightness_panel_item:
            if(this.brightnessPanelItem.getIndicatorVisible()==View.VISIBLE){
                this.brightnessPanelItem.setIndicatorVisible(View.INVISIBLE);
                ((PanelComponent)this.panelItems.get(1)).setChecked(false);
            }else{
                this.brightnessPanelItem.setIndicatorVisible(View.VISIBLE);
                ((PanelComponent)this.panelItems.get(1)).setChecked(true);
            }
            break;
        case R.id.music_panel_item:
            if(this.musicPanelItem.getIndicatorVisible()==View.VISIBLE){
                this.musicPanelItem.setIndicatorVisible(View.INVISIBLE);
                ((PanelComponent)this.panelItems.get(2)).setChecked(false);
            }else{
                this.musicPanelItem.setIndicatorVisible(View.VISIBLE);
                ((PanelComponent)this.panelItems.get(2)).setChecked(true);
            }
            break;
        case R.id.phonestate_panel_item:
            if(this.phonestatePanelItem.getIndicatorVisible()==View.VISIBLE){
                this.phonestatePanelItem.setIndicatorVisible(View.INVISIBLE);
                ((PanelComponent)this.panelItems.get(3)).setChecked(false);
            }else{
                this.phonestatePanelItem.setIndicatorImg(R.drawable.checkbox_checked);
                this.phonestatePanelItem.setIndicatorVisible(View.VISIBLE);
                ((PanelComponent)this.panelItems.get(3)).setChecked(true);
            }
            break;
        case R.id.shortcut_panel_item:
            if(this.shortcutPanelItem.getIndicatorVisible()==View.VISIBLE){
                this.shortcutPanelItem.setIndicatorVisible(View.INVISIBLE);
                ((PanelComponent)this.panelItems.get(4)).setChecked(false);
            }else{
                this.shortcutPanelItem.setIndicatorVisible(View.VISIBLE);
                ((PanelComponent)this.panelItems.get(4)).setChecked(true);
            }
            break;
        }
        // After any click, including one on the date row, the whole list is rebuilt from the
        // checked components in the map's iteration order.
        StringBuilder sb=new StringBuilder();
        Set components=this.panelItems.entrySet();
        Iterator it=components.iterator();
        while(it.hasNext()){
            Map.Entry entry=(Map.Entry) it.next();
            PanelComponent info=(PanelComponent) entry.getValue();
            // Each checked id is followed by a comma; the date row never appears in this string.
            if(info.isChecked()) sb.append(info.getId()+",");
        }
        String res=sb.toString();
        // The trailing comma is removed: toggle and music checked give 0,2, and then 0,2. With
        // nothing checked the string stays empty and no write happens, so the previously stored
        // list remains.
        if(!res.equals("")){
            res=res.substring(0,res.length()-1);
            this.preferences.edit().putString("custom_panel", res).commit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.hi_settings_custom_panel);
        // Every row uses this activity as its click listener, so onClick tells rows apart by view
        // id.
        this.datePanelItem=(CustomPanelItemView) this.findViewById(R.id.date_panel_item);
        this.datePanelItem.setPanelName(getResources().getString(R.string.custom_panel_date));
        this.datePanelItem.setOnClickListener(this);
        this.datePanelItem.setConfigListener(new DateSettingsClickListener(this));
        this.togglePanelItem=(CustomPanelItemView) this.findViewById(R.id.toggle_panel_item);
        this.togglePanelItem.setPanelName(getResources().getString(R.string.custom_panel_toggle));
        this.togglePanelItem.setOnClickListener(this);
        this.togglePanelItem.setConfigListener(new ShortcutToggleClickListener(this));
        this.brightnessPanelItem=(CustomPanelItemView) this.findViewById(R.id.brightness_panel_item);
        this.brightnessPanelItem.setPanelName(getResources().getString(R.string.custom_panel_brightness));
        this.brightnessPanelItem.setOnClickListener(this);
        // Brightness gets no config listener and hides its config icon, while phone state sets its
        // icon visible explicitly.
        this.brightnessPanelItem.setConfigIconVisible(View.INVISIBLE);
        this.musicPanelItem=(CustomPanelItemView) this.findViewById(R.id.music_panel_item);
        this.musicPanelItem.setPanelName(getResources().getString(R.string.custom_panel_music));
        this.musicPanelItem.setOnClickListener(this);
        this.musicPanelItem.setConfigListener(new MusicControllerClickListener(this));
        this.phonestatePanelItem=(CustomPanelItemView) this.findViewById(R.id.phonestate_panel_item);
        this.phonestatePanelItem.setPanelName(getResources().getString(R.string.custom_panel_phonestate));
        this.phonestatePanelItem.setOnClickListener(this);
        this.phonestatePanelItem.setConfigIconVisible(View.VISIBLE);
        this.phonestatePanelItem.setConfigListener(new NotificationClickListener(this));
        this.shortcutPanelItem=(CustomPanelItemView) this.findViewById(R.id.shortcut_panel_item);
        this.shortcutPanelItem.setPanelName(getResources().getString(R.string.custom_panel_shortcut));
        this.shortcutPanelItem.setOnClickListener(this);
        this.shortcutPanelItem.setConfigListener(new ShortcutAppClickListener(this));
        // preferences is assigned only after all rows are set up and before loadPanelState reads
        // it.
        this.preferences=this.getSharedPreferences("control_center_settings",MODE_PRIVATE);
        initPanelItems();
        this.loadPanelState();
        // false is the refresh value that updateItems passes on to the toggle and shortcut rows.
        this.updateItems(false);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

}
