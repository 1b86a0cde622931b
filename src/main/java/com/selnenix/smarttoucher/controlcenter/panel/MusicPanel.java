/*
 * Drives a music control panel with transport buttons, a volume bar with up and down buttons, and
 * a player name, icon and track line. createView inflates and wires the views, registers a
 * preference listener and a volume receiver, and loads the chosen player into playerInfo. On API
 * 19 and later, onShow refreshes the play toggle and registers a RemoteController whose callbacks
 * feed playing and the track metadata; onHide unregisters it. Media keys go through that
 * controller when it is registered, and otherwise as broadcasts to the player's receiver.
 * onRelease undoes the createView registrations.
 */
package com.selnenix.smarttoucher.controlcenter.panel;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;
import android.media.RemoteController;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.cc.service.MediaAppNotificationListenerService;
import com.selnenix.smarttoucher.cc.service.ServiceController;
import com.selnenix.smarttoucher.controls.settings.MusicControllerSettings;
import com.selnenix.smarttoucher.core.theme.ThemeResources;
import com.selnenix.smarttoucher.cc.util.ImageScaler;
import com.selnenix.smarttoucher.customcontrol.widget.ToggleImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicPanel extends BasePanel implements View.OnClickListener {
	AudioManager audioManager;

	SharedPreferences prefs;

	/**
	 * Set only by onPlaybackStateChanged and read only while the remote controller is registered.
	 */
	boolean playing = false;

	Handler handler;
	RemoteController remoteController;

	/**
	 * True from a successful registerRemoteController in registerRemote until onHide. It selects
	 * the controller path for media keys, play state and the album-line click.
	 */
	boolean remoteRegistered;
	TextView durationText;
	TextView positionText;
	ImageView playerIcon;
	ImageView previousButton;
	ImageView nextButton;
	ToggleImageView playToggle;
	LinearLayout progressContainer;
	TextView playerNameText;
	TextView artistText;
	ImageView volumeUpButton;
	ImageView volumeDownButton;
	SeekBar volumeSeekBar;
	ImageView settingsButton;
	SeekBar progressSeekBar;
	
	/**
	 * Track length from the latest metadata update, in milliseconds, or 0 when the metadata has
	 * none.
	 */
	long duration;
    View rootView;
	
	// 音乐设置改变事件监听器
	SharedPreferences.OnSharedPreferenceChangeListener prefListener = new MusicPrefListener(this);
	// 接受音量设置改变事件
	BroadcastReceiver volumeReceiver = new VolumeReceiver(this);
	
	/**
	 * Falls back to AudioManager.isMusicActive below API 19 or when no controller is registered,
	 * because playing is only kept current by controller callbacks.
	 */
	boolean isMusicPlaying()
	{
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			if (this.remoteRegistered) {
				return this.playing;
			}
		}
		AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
		return audioManager.isMusicActive();
	}
	
	void updateToggle()
	{
        playToggle.setChecked(isMusicPlaying());
	}
	
	String getDefaultPlayerJson()
	{
		// Builds a new list on each call, which checks installed packages again; an empty result
		// means no known player is installed.
		return new MediaPlayerList(this).findInstalledPlayer();
	}
	
	// 从偏好设置读取音乐播放器信息
	void loadPlayerFromPrefs()
	{
		// The default is computed on every call, even when the preference is set, so each load
		// queries the package manager.
		String playerInfo = this.prefs.getString("music_player", getDefaultPlayerJson());
		// With an empty value, stored or default, playerInfo keeps its previous values and only
		// the hint text below is set.
		if (!"".equals(playerInfo))
		{
			try {
				//读取json中音乐播放器的相应信息
				JSONObject object = new JSONObject(playerInfo);
				// Fields are assigned one at a time. A JSONException on a later key therefore
				// leaves the earlier fields from the new JSON and the later ones from the previous
				// player.
				this.playerInfo.appName = object.getString("app");
				if (this.playerNameText != null) {
					this.playerNameText.setText(this.playerInfo.appName);
				}
				this.playerInfo.packageName = object.getString("pkg");
				if (this.playerIcon != null)
				{
					PackageManager packageManager = this.context.getPackageManager();
					// Throws NameNotFoundException for an uninstalled package. It is caught below,
					// so receiverClass is not updated from this JSON.
					Drawable drawable = packageManager.getApplicationIcon(this.playerInfo.packageName);
					// Draws the app icon into a bitmap of the configured player-icon width and
					// height, then scales that bitmap to the same size.
					Bitmap bd = ImageScaler.drawBitmap(drawable, (int) this.context.getResources().getDimension(R.dimen.control_panel_player_icon_width), (int) this.context.getResources().getDimension(R.dimen.control_panel_player_icon_height));
					this.playerIcon.setImageBitmap(ImageScaler.scaleBitmap(bd, (int) this.context.getResources().getDimension(R.dimen.control_panel_player_icon_width), (int) this.context.getResources().getDimension(R.dimen.control_panel_player_icon_height)));
                    ColorMatrix colorMatrix = new ColorMatrix();
                    // Saturation 0 renders the icon in greyscale.
                    colorMatrix.setSaturation(0.0f);
                    this.playerIcon.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
				}
				this.playerInfo.receiverClass = object.getString("name");
				return;
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				return;
			}
		}
		if (this.playerNameText != null)
		{
			this.playerNameText.setText(this.context.getString(R.string.tips_music_player_choice));
		}
	}

	@Override
	public View createView(Bundle bundle) {
		this.audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
		this.rootView = LayoutInflater.from(this.context).inflate(R.layout.control_panel_music_player, null);
		this.previousButton = (ImageView) rootView.findViewById(R.id.previous);
		previousButton.setOnClickListener(clickListener);
		this.nextButton = (ImageView) rootView.findViewById(R.id.next);
		nextButton.setOnClickListener(clickListener);
	    this.playToggle = ((ToggleImageView) this.rootView.findViewById(R.id.playToggle));
        playToggle.setOnClickListener(clickListener);
		this.playerNameText = ((TextView) this.rootView.findViewById(R.id.player));
		// The name, artist line, icon and settings button use this panel's onClick, while the
		// transport buttons share clickListener.
		playerNameText.setOnClickListener(this);
		this.durationText = ((TextView) rootView.findViewById(R.id.duration));
		this.positionText = ((TextView) rootView.findViewById(R.id.position));
		this.progressSeekBar = ((SeekBar) this.rootView.findViewById(R.id.play_progress));
		this.progressContainer = ((LinearLayout) this.rootView.findViewById(R.id.progress_container));
		progressContainer.setVisibility(View.GONE);
		this.artistText = ((TextView) this.rootView.findViewById(R.id.album_artist));
		artistText.setOnClickListener(this);
		//RemoteController 需要 API 19
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
			artistText.setVisibility(View.GONE);
		}
		this.playerIcon = ((ImageView) this.rootView.findViewById(R.id.player_icon));
		playerIcon.setOnClickListener(this);
		this.settingsButton = ((ImageView) this.rootView.findViewById(R.id.player_settings));
		settingsButton.setOnClickListener(this);

		this.volumeSeekBar = ((SeekBar) this.rootView.findViewById(R.id.volumeAdjustment));
		// The bar's range equals the music stream's volume steps, so each position maps to one
		// stream volume; a stream maximum of 15, for example, gives positions 0 to 15.
		this.volumeSeekBar.setMax(this.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
		this.volumeSeekBar.setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		// The up and down buttons below set this bar's progress rather than the stream volume
		// directly.
		this.volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));
		// This is the same preference file that CustomPanelPage uses; prefListener reacts only to
		// the "music_player" key.
		this.prefs = context.getSharedPreferences("control_center_settings", Context.MODE_PRIVATE);
		this.prefs.registerOnSharedPreferenceChangeListener(this.prefListener);
		this.volumeUpButton = (ImageView)this.rootView.findViewById(R.id.music_higher);
		this.volumeUpButton.setOnClickListener(new VolumeUpListener(this));
		this.volumeDownButton = (ImageView)this.rootView.findViewById(R.id.music_lower);
		this.volumeDownButton.setOnClickListener(new VolumeDownListener(this));
		// applyTheme reads rootView, settingsButton, volumeSeekBar and the text views, so it must
		// run after all of them are found above.
		applyTheme();

		//同步音量条的状态
		this.volumeSeekBar.setProgress(this.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
		loadPlayerFromPrefs();
		// onRelease unregisters this receiver, so onRelease should only follow a createView.
		registerVolumeReceiver();
		return this.rootView;
	}

	@Override
	public void onRelease() {
		// Leaves the remote controller alone; only onHide unregisters it.
		super.onRelease();
		this.prefs.unregisterOnSharedPreferenceChangeListener(this.prefListener);
		// unregisterReceiver throws IllegalArgumentException if createView never registered the
		// receiver.
		this.context.unregisterReceiver(this.volumeReceiver);
	}

	@Override
	public void onHide() {
		// The flag is cleared before unregistering, so even if unregistering throws, the panel
		// stops using the controller and the next onShow registers a fresh one.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && this.remoteRegistered) {
			this.remoteRegistered = false;
			try {
			this.audioManager.unregisterRemoteController(this.remoteController);
			this.remoteController = null;
			} catch (Exception e) {
				//ignore
			}
		}		
	}

	// 发送媒体按键。这里的媒体按键包括：上一首/下一首/播放/暂停
	void sendMediaButton(int keycode) {
        //API 19 以上且已注册 RemoteController 时，先通过 RemoteController 发送按键
        //若发送失败，且已选择播放器，则回退到向播放器广播媒体按键
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT || !this.remoteRegistered || !sendMediaKey(keycode)) &&
                (playerInfo.packageName != null) && (!"".equals(this.playerInfo.packageName)) && (this.playerInfo.receiverClass != null) && (!"".equals(this.playerInfo.receiverClass))) {
            // The broadcast targets the stored receiver class directly: the package in packageName,
            // the class in receiverClass.
            ComponentName componentName = new ComponentName(this.playerInfo.packageName, this.playerInfo.receiverClass);
            // This branch runs only when a non-empty package and receiver class are stored.
            // sendMediaKey is tried only while the controller is registered, so a broadcast can
            // follow a failed controller send. A key press is a down event followed by an up
            // event, each in its own ordered broadcast with a fresh uptime timestamp.
            long eventtime = SystemClock.uptimeMillis();
            Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            KeyEvent keyEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN, keycode, 0);
            intent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
            intent.setComponent(componentName);
            this.context.sendOrderedBroadcast(intent, null);
			
            eventtime = SystemClock.uptimeMillis();
			intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
			keyEvent = new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_UP, keycode, 0);
			intent.putExtra(Intent.EXTRA_KEY_EVENT, keyEvent);
			intent.setComponent(componentName);
			this.context.sendOrderedBroadcast(intent, null);
        }
    }

	private boolean sendMediaKey(int keycode)
	{
		// remoteController is non-null here because the caller checks remoteRegistered, which is
		// set only after the controller is created. The method returns true only if both the down
		// and the up event were accepted; false makes sendMediaButton broadcast the same key.
		KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, keycode);
		boolean succeed = this.remoteController.sendMediaKeyEvent(keyEvent);
		keyEvent = new KeyEvent(KeyEvent.ACTION_UP, keycode);
		boolean succeedUp = this.remoteController.sendMediaKeyEvent(keyEvent);
		return succeed && succeedUp;
	}

	public void onClick(View v) {
	  // Clicks act only while ServiceController allows them. hidePanel follows every allowed
	  // click.
	  if (ServiceController.getInstance().isClickEnabled()) { 		
		Intent intent;
		switch (v.getId()) {
		case R.id.album_artist:
			// 未注册 RemoteController 时打开通知使用权设置，否则按播放器处理
			if (!this.remoteRegistered) {
				try {
					// 进入通知使用权设置界面
					intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					this.context.startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		// Also reached from album_artist by fall-through when the controller is registered.
		case R.id.player_icon:
		case R.id.player:
			// A null or empty package counts as no player chosen.
			if ((this.playerInfo.packageName == null) || ("".equals(this.playerInfo.packageName)))
			{
				// 启动设置音乐播放的详细设置界面
				intent = new Intent(this.context, MusicControllerSettings.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.context.startActivity(intent);
				break;
			}
			// getLaunchIntentForPackage returns null for a package without a launcher activity.
			// The resulting exception at addFlags is swallowed, so the click only hides the panel.
			try
			{
				//启动所选的音乐播放器
				intent = this.context.getPackageManager().getLaunchIntentForPackage(this.playerInfo.packageName);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				this.context.startActivity(intent);
				
			} catch (Exception e) {
			}
			break;
		case R.id.player_settings:
			intent = new Intent(this.context, MusicControllerSettings.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.context.startActivity(intent);
			break;
		}
		ServiceController.getInstance().hidePanel();
	  }
	}
	
	void registerVolumeReceiver()
	{
		IntentFilter intentFilter = new IntentFilter();
		// Registers volumeReceiver for this volume-change broadcast action only.
		intentFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
		this.context.registerReceiver(this.volumeReceiver, intentFilter);
	}
	
	public void applyTheme()
	{
		// Each image and text view is restyled from the current theme name. The volume buttons are
		// looked up again by the same ids as volumeUpButton and volumeDownButton.
		String theme = ThemeResources.getCurrentTheme(this.context);
		ThemeResources.applyArrowImage(this.context, this.settingsButton, "hi_music_player_settings", theme);
		ThemeResources.applyImageTheme(this.context, this.previousButton, "hi_ctrl_music_previous", theme);
		ThemeResources.applyImageTheme(this.context, this.nextButton, "hi_ctrl_music_next", theme);
		ThemeResources.applyMusicToggle(this.context, this.playToggle, theme);
		ImageView higherImageView = (ImageView)this.rootView.findViewById(R.id.music_higher);
		ImageView lowerImageView = (ImageView)this.rootView.findViewById(R.id.music_lower);
		ThemeResources.applyArrowImage(this.context, higherImageView, "sound_up", theme);
		ThemeResources.applyArrowImage(this.context, lowerImageView, "sound_down", theme);		
		ThemeResources.applySeekBarTheme(this.context, this.volumeSeekBar, "seekbar_style", theme);		
		ThemeResources.applyTextColor(this.context, this.playerNameText, theme);
		ThemeResources.applyTextColor(this.context, this.artistText, theme);
		ThemeResources.applyTextColor(this.context, this.durationText, theme);
		ThemeResources.applyTextColor(this.context, this.positionText, theme);
	}
	
	public MusicPanel(Context context) {
		super(context);
		this.remoteRegistered = false;
		// The no-argument Handler constructor binds the handler to the Looper of the thread that
		// constructs the panel.
		this.handler = new MusicHandler(this); 
		this.progressTask = new ProgressTicker(this);
	}

	/**
	 * Shared by the previous, next and play toggle buttons. Field initializers run before the
	 * constructor body, so this exists before createView wires it.
	 */
	View.OnClickListener clickListener = new TransportClickListener(this);

    public void onPlaybackStateChanged(int playbackState) {
        // Any state other than PLAYSTATE_PLAYING, including buffering or paused, counts as not
        // playing.
        this.playing = playbackState == RemoteControlClient.PLAYSTATE_PLAYING;
    }

    public void onDurationChanged(long duration) {
    }

    private void registerRemote() {
        boolean succeed;
        // Returns early below API 19 or when already registered, so repeated onShow calls register
        // at most once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        
        if (this.remoteRegistered) {
    		return;
    	}
    	
    	// A new controller is built on each attempt, including after a failed one.
    	remoteController = new RemoteController(this.context, new MediaAppNotificationListenerService(this));
    	
		try {
			// An exception is treated like a false return, so both leave remoteRegistered false.
			succeed = this.audioManager.registerRemoteController(remoteController);
		} catch (Exception ex) {
			ex.printStackTrace();
			succeed = false;
		}
		
		if (succeed) {
			// Asks for artwork bitmaps of 300 by 300 pixels.
			this.remoteController.setArtworkConfiguration(300, 300);
			// Position updates are asked for before remoteRegistered is set.
			syncPlaybackPosition(this.remoteController, 1);
			this.remoteRegistered = true;
			// On success the album line shows a placeholder until metadata arrives. On failure it
			// shows a hint, and tapping it while unregistered opens the notification access
			// settings.
			this.artistText.setText(R.string.controlpanel_studio);
			return;
		}
		this.artistText.setText(R.string.tips_need_to_active_notification);
    }

    public void updateMetadata(RemoteController.MetadataEditor metadataEditor) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			ImageView artworkImageView = (ImageView) this.rootView.findViewById(R.id.artwork);
			// Shows the track artwork at half opacity, or no image when the metadata has none.
			artworkImageView.setImageBitmap(metadataEditor.getBitmap(RemoteController.MetadataEditor.BITMAP_KEY_ARTWORK, null));
			artworkImageView.setAlpha(0.5f);
			// The app name is the default, and it is also shown when the title is empty, so a
			// missing title shows the player name.
			String title = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_TITLE, this.playerInfo.appName);
			if (TextUtils.isEmpty(title)) {
				this.playerNameText.setText(this.playerInfo.appName);
			} else {
				this.playerNameText.setText(title);
			}

			// The artist line tries the album artist, then the album, then a fixed string.
			String album = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST, "");
			if (TextUtils.isEmpty(album)) {
				album = metadataEditor.getString(MediaMetadataRetriever.METADATA_KEY_ALBUM, "");
			}

			if (TextUtils.isEmpty(album)) {
				album = this.context.getString(R.string.controlpanel_studio);
			}

			this.artistText.setText(album);
			// ProgressTicker divides the estimated position by this to get a percentage; the
			// duration text shows the raw number.
			this.duration = metadataEditor.getLong(MediaMetadataRetriever.METADATA_KEY_DURATION, 0);
			this.durationText.setText(String.valueOf(this.duration));
		}
    }
	/**
	 * Holds the chosen player's name, package and receiver class. loadPlayerFromPrefs fills it;
	 * media-key broadcasts and the player launch read it.
	 */
	PlayerInfo playerInfo = new PlayerInfo(this);
	private Runnable progressTask;

    @Override
    public void onShow() {
        // The toggle is refreshed before registration, so on the first show its state comes from
        // AudioManager.isMusicActive.
        updateToggle();
        registerRemote();
    }

	/**
	 * Asks the controller to check the playback position, so position updates keep arriving. The
	 * mode argument is not read.
	 */
	private void syncPlaybackPosition(RemoteController remoteController, int mode) {
        remoteController.setSynchronizationMode(RemoteController.POSITION_SYNCHRONIZATION_CHECK);
    }
}
