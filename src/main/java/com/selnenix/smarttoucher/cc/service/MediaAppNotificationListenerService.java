/*
 * Passes remote media controller updates on to a MusicPanel: metadata goes to updateMetadata,
 * playback state goes to onPlaybackStateChanged, and the extended state callback also passes on
 * the current position. Audio focus, transport flags, client changes, position updates and posted
 * or removed notifications are accepted and ignored.
 */
package com.selnenix.smarttoucher.cc.service;

import android.content.Intent;
import android.media.AudioManager;
import android.media.RemoteControlClient;
import android.media.RemoteController;
import android.os.IBinder;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import com.selnenix.smarttoucher.controlcenter.panel.MusicPanel;

public class MediaAppNotificationListenerService extends NotificationListenerService implements AudioManager.OnAudioFocusChangeListener,RemoteControlClient.OnPlaybackPositionUpdateListener,RemoteController.OnClientUpdateListener{
	private MusicPanel monitor;
	private IBinder binder=new ServiceBinder(this);
	public MediaAppNotificationListenerService(){
		super();
	}
	/**
	 * The panel that receives each forwarded update is set only in this constructor; the
	 * no-argument constructor sets no monitor.
	 */
	public MediaAppNotificationListenerService(MusicPanel monitor){
		super();
		this.monitor=monitor;
	}
	@Override
	public void onAudioFocusChange(int focusChange) {
	}

	
	@Override
	public IBinder onBind(Intent intent) {
		// Returns the platform listener's binder, so the system's listener callbacks reach this
		// service.
		return super.onBind(intent);
	}
	@Override
	public void onClientChange(boolean clearing) {
	}
	@Override
	public void onClientMetadataUpdate(RemoteController.MetadataEditor metadataEditor) {
		  // The editor is passed on as received, and no field is read from it here.
		  monitor.updateMetadata(metadataEditor);
		
	}
	@Override
	public void onClientPlaybackStateUpdate(int state) {
		monitor.onPlaybackStateChanged(state);
		
	}
	@Override
	public void onClientPlaybackStateUpdate(int state, long stateChangeTimeMs,
			long currentPosMs, float speed) {
		// The state is passed on, and the current position as the value given to
		// onDurationChanged. The timestamp and speed are dropped.
		monitor.onPlaybackStateChanged(state);
		// Example: a state update at position 42000 ms calls onPlaybackStateChanged(state) and
		// then onDurationChanged(42000).
		monitor.onDurationChanged(currentPosMs);
		
	}
	@Override
	public void onClientTransportControlUpdate(int transportControlFlags) {
	}
	@Override
	public void onNotificationPosted(StatusBarNotification sbn) {
		

	}
	@Override
	public void onNotificationRemoved(StatusBarNotification sbn) {

	}
	@Override
	public void onPlaybackPositionUpdate(long newPositionMs) {

	}

}
