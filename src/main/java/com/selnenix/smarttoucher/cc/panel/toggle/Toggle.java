package com.selnenix.smarttoucher.cc.panel.toggle;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;

/**
 * Base of every quick toggle. A state change notifies the registered observers, which redraw the
 * tile from getDrawable().
 */
public abstract class Toggle {

	public interface DrawableFetcher {
		Drawable getToggleDrawable(int state);
	}

	/**
	 * ON_OFF flips the checked state on a tap; NORMAL leaves it to the toggle.
	 */
	public enum ToggleMode {
		ON_OFF, NORMAL
	}

	protected Context mContext;
	DrawableFetcher mFetcher;
	ToggleMode mMode = ToggleMode.ON_OFF;
	final DataSetObservable mObservable = new DataSetObservable();

	public Toggle(Context context) {
		mContext = context;
	}

	public void setToggleMode(ToggleMode mode) {
		mMode = mode;
	}

	public void setDrawableFetcher(DrawableFetcher fetcher) {
		mFetcher = fetcher;
		notifyChanged();
	}

	public Drawable getDrawable() {
		if (mFetcher == null) {
			return null;
		}
		return mFetcher.getToggleDrawable(getState());
	}

	public abstract int getState();

	public abstract String getToggleText();

	public abstract void onClick();

	public abstract void onLongClick();

	public abstract void release();

	public void onClickedCallback() {
		onClick();
	}

	public void onLongClickedCallback() {
		onLongClick();
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		mObservable.registerObserver(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		try {
			mObservable.unregisterObserver(observer);
		} catch (IllegalStateException e) {
			// the observer was not registered (any more)
		}
	}

	protected void notifyChanged() {
		mObservable.notifyChanged();
	}

	/**
	 * Frees what the toggle registered; the observers stay. Subclasses that register receivers in
	 * their constructor unregister them in an override.
	 */
	public void recycle() {
		release();
	}
}
