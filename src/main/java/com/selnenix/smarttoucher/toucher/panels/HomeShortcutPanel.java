/*
 * Inflates the home page and routes its button taps by a number stored in each button's tag. Two
 * of the numbers go to the shared PanelController as page requests; every other number builds an
 * ActionFactory action and applies it with the panel's context. onShow and onHide only change the
 * root view's visibility.
 */
package com.selnenix.smarttoucher.toucher.panels;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.controlcenter.panel.BasePanel;
import com.selnenix.smarttoucher.toucher.action.ActionFactory;
import com.selnenix.smarttoucher.toucher.ui.PanelController;

/**
 * Page 1 of the touch panel: seven buttons, button i running ActionFactory id i, except 2 and 3,
 * which switch to the favourites and device pages.
 */
public class HomeShortcutPanel extends BasePanel implements View.OnClickListener {

	/** Button views in ActionFactory order: 1 home ... 7 clean memory. */
	private static final int[] buttonIds = { R.id.toucher_home, R.id.toucher_favorites,
			R.id.toucher_device, R.id.toucher_lock, R.id.toucher_close,
			R.id.toucher_notifications, R.id.toucher_clean };

	View rootView;

	public HomeShortcutPanel(Context context) {
		super(context);
	}

	@Override
	public View createView(Bundle savedInstanceState) {
		rootView = LayoutInflater.from(context).inflate(R.layout.toucher_page_home, null);
		for (int i = 0; i < buttonIds.length; i++) {
			View button = rootView.findViewById(buttonIds[i]);
			// The tag is the index plus one, so numbering starts at 1; for example buttonIds[3],
			// the lock button, gets tag 4.
			button.setTag(Integer.valueOf(i + 1));
			button.setOnClickListener(this);
		}
		return rootView;
	}

	@Override
	public void onClick(View v) {
		int id = ((Integer) v.getTag()).intValue();
		if (id == 2 || id == 3) {
			// The tag is passed on unchanged as the page number, so tag 2 asks for page 2.
			PanelController.getInstance().showPage(id);
		} else {
			ActionFactory.create(id).apply(context);
		}
	}

	@Override
	public void onShow() {
		// rootView is set only in createView, so this must not run before it.
		rootView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onHide() {
		rootView.setVisibility(View.GONE);
	}

}
