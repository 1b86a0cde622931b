/*
 * Lets the user reorder notification items in a drag-sortable list that is split into two groups.
 * The order is read from the row named notification_panel_order at SettingsUris.controlSettingUri,
 * in the form primary:secondary, with item types separated by commas. Each type from 0 to 5
 * becomes one NotificationItem. NotificationOrderHandler receives message code 1 when no row is
 * found and code 2 on reset, and both messages carry the default order string.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.core.BaseActivity;
import com.selnenix.smarttoucher.core.SettingsUris;
import com.selnenix.smarttoucher.customcontrol.widget.DragSortListView;

import java.util.ArrayList;

public class NotificationSettings extends BaseActivity {
	DragSortListView dragList;
	NotificationListAdapter adapter;
	int[] primaryOrder=null;
	int[] secondaryOrder=null;
	ArrayList items;
	NotificationDragController dragController;
	ContentResolver resolver;
	Handler handler=new NotificationOrderHandler(this);
	/**
	 * Types outside 0 to 5 return null, and onCreate adds that null to the list as it is.
	 */
	private NotificationItem createItem(int type){
		NotificationItem result=null;
		switch(type){
		case 0:
			result=new NotificationItem(this,0,getResources().getString(R.string.notification_settings_memory));
			break;
		case 1:
			result=new NotificationItem(this,1,getResources().getString(R.string.notification_settings_battery));
			break;
		case 2:
			result=new NotificationItem(this,2,getResources().getString(R.string.notification_settings_storage));
			break;
		case 3:
			result=new NotificationItem(this,3,getResources().getString(R.string.notification_settings_CPU));
			break;
		case 4:
			result=new NotificationItem(this,4,getResources().getString(R.string.notification_settings_sms));
			break;
		case 5:
			result=new NotificationItem(this,5,getResources().getString(R.string.notification_settings_misscall));
			break;
		}
		return result;
	}
	/**
	 * Starts from the default order and replaces it with the stored value when the query finds a
	 * row. A null cursor or a missing row keeps the default and posts it to the handler. The
	 * cursor is closed on both paths.
	 */
	private String loadOrder(ContentResolver resolver){
		String result="0,2,4,1:5,3";
		Cursor cursor=resolver.query(SettingsUris.controlSettingUri,null, "name = ?", new String[]{"notification_panel_order"},null);
		if(cursor!=null&&cursor.moveToNext()){
			result=cursor.getString(cursor.getColumnIndex("value"));
		}else{
			Message msg=handler.obtainMessage(1, "0,2,4,1:5,3");
			handler.sendMessage(msg);
		}
		if(cursor!=null) cursor.close();
		return result;
	}
	/**
	 * Splits at the colon into the two groups; for example, 0,2,4,1:5,3 gives primary 0,2,4,1 and
	 * secondary 5,3. String.split drops trailing empty parts, so 0,2: yields one part and neither
	 * array is set, while :5,3 sets only the secondary array. A non-numeric entry throws
	 * NumberFormatException.
	 */
	private void parseOrder(String order){
		String[] types=order.split(":");
		if(types.length>1){
			if(!types[0].equals("")){
				String[] array=types[0].split(",");
				this.primaryOrder=new int[array.length];
				for(int i=0;i<array.length;i++) this.primaryOrder[i]=Integer.parseInt(array[i]);
			}
			if(!types[1].equals("")){
				String[] array=types[1].split(",");
				this.secondaryOrder=new int[array.length];
				for(int i=0;i<array.length;i++) this.secondaryOrder[i]=Integer.parseInt(array[i]);
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.hi_settings_notification);
		resolver=this.getContentResolver();
		String orderStr=this.loadOrder(resolver);
		// An empty stored value skips parsing, which leaves both arrays null and the list empty.
		if(!orderStr.equals("")) this.parseOrder(orderStr);
		this.items=new ArrayList();
		// Primary items come first and secondary items follow in the same list, so the divider
		// alone marks where one group ends.
		if(this.primaryOrder!=null&&this.primaryOrder.length!=0) for(int i=0;i<this.primaryOrder.length;i++){
			this.items.add(createItem(this.primaryOrder[i]));
		}
		if(this.secondaryOrder!=null&&this.secondaryOrder.length!=0) for(int i=0;i<this.secondaryOrder.length;i++){
			this.items.add(createItem(this.secondaryOrder[i]));
		}
		this.adapter=new NotificationListAdapter(this,this,this.items);
		// The divider index stays at 4, the size of the default primary group, whatever split was
		// loaded.
		this.adapter.setDividerPosition(4);
		this.dragList=(DragSortListView) this.findViewById(R.id.notify_drag_list);
		this.dragList.setDropListener(this.adapter);
		this.dragController=new NotificationDragController(this,this.dragList,this.adapter);
		this.dragList.setFloatViewManager(this.dragController);
		this.dragList.setOnTouchListener(this.dragController);
		this.dragList.setAdapter(this.adapter);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflator=this.getMenuInflater();
		menuInflator.inflate(R.menu.reset,menu);
		menu.findItem(R.id.action_reset);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean consumed=false;
		switch(item.getItemId()){
		case R.id.action_reset:
			// Reset restores the default groups in memory and in the adapter, then sends the
			// default string with code 2.
			int[] primaryItem=new int[]{0,2,4,1};
			int[] secondaryItem=new int[]{5,3};
			this.items.clear();
			for(int i=0;i<primaryItem.length;i++){
				this.items.add(createItem(primaryItem[i]));
			}
			for(int i=0;i<secondaryItem.length;i++){
				this.items.add(createItem(secondaryItem[i]));
			}
			this.adapter.setItems(this.items);
			this.adapter.notifyDataSetChanged();
			Message msg=handler.obtainMessage(2, "0,2,4,1:5,3");
			handler.sendMessage(msg);
			consumed=true;
			break;
		}
		return consumed;
	}
}
