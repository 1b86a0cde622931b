/*
 * Lets the user pick a panel background, an arrow style from two rows of three, and a transparency
 * level. Current values come from ThemeResources in onCreate, and saveTheme writes them back and
 * broadcasts them. applyTheme shows a spinner, stops ControlsService, saves, and 500 ms later runs
 * ThemeApplyTimerTask with this activity and its Timer. The listeners attached in bindChoices and
 * onCreate receive this activity and share its package-visible fields such as alpha, savedTheme,
 * savedArrow and progressDialog.
 */
package com.selnenix.smarttoucher.controls.settings;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selnenix.smartcontrol.R;
import com.selnenix.smarttoucher.core.BaseActivity;
import com.selnenix.smarttoucher.cc.service.ControlsService;
import com.selnenix.smarttoucher.core.theme.ThemeResources;
import com.selnenix.smarttoucher.customcontrol.widget.SingleChoice;

import java.util.Timer;

public class ThemeManagerSettings extends BaseActivity {
    private static final String TAG =  ThemeManagerSettings.class
            .getSimpleName();

    /**
     * Maximum of the seek bar, which onCreate fills with 255 minus alpha rather than alpha itself.
     */
    private int maxAlpha = 180;
    TextView percentText;
    private SeekBar alphaBar;
    int alpha;
    SingleChoice backgroundChoice, indicatorChoice1, indicatorChoice2;
    private ThemeManagerAdapter backgroundAdapter;
    private ThemeManagerAdapter arrowAdapter1;
    private ThemeManagerAdapter arrowAdapter2;
    /**
     * Index-aligned with backgroundDrawables and with the positions in the background choice.
     */
    static final String[] backgroundNames = new String[] {
        "default", "black", "pink",
    };

    private static final int[] backgroundDrawables = {
        R.drawable.control_center_bg_default,
        R.drawable.control_center_bg_black,
        R.drawable.control_center_bg_pink,
    };

    /**
     * The first three suffixes match arrowDrawablesBasic and the first row, and the last three
     * match arrowDrawablesExtra and the second row.
     */
    static final String[] arrowSuffixes = {
        "_default", "_colorful", "_crystal", "_bowknot", "_love", "_superman",
    };

    private static final int[] arrowDrawablesBasic = {
        R.drawable.controls_center_arrow_upward,
        R.drawable.controls_center_arrow_upward_colorful,
        R.drawable.controls_center_arrow_upward_crystal,
    };

    private static final int[] arrowDrawablesExtra = {
        R.drawable.controls_center_arrow_upward_bowknot,
        R.drawable.controls_center_arrow_upward_love,
        R.drawable.controls_center_arrow_upward_superman,
    };

    String savedTheme;
    String savedArrow;
    ProgressDialog progressDialog;
    Handler handler = new ThemeManagerHandler(this);

    /**
     * A name not in backgroundNames maps to 0, the "default" background.
     */
    private int indexOfTheme(String theme) {
        for (int i = 0; i < backgroundNames.length; i++) {
            if (theme.equals(backgroundNames[i])) {
                return i;
            }
        }
        return 0;
    }

    /**
     * An unknown suffix maps to 0, "_default".
     */
    private int indexOfSuffix(String suffix) {
        for (int i = 0; i < arrowSuffixes.length; i++) {
            if (suffix.equals(arrowSuffixes[i])) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Persists alpha, theme and arrow in that order, then broadcasts the same three values as the
     * extras "theme", "alpha" and "arrow".
     */
    final void saveTheme(String theme, int alpha, String arrowSuffix) {
        ThemeResources.setAlphaValue(this, alpha);
        ThemeResources.setCurrentTheme(this, theme);
        ThemeResources.setCurrentArrow(this, arrowSuffix);
        broadcastTheme(theme, alpha, arrowSuffix);
    }

    private void broadcastTheme(String theme, int alpha, String arrowSuffix) {
        Intent intent = new Intent("com.selnenix.smarttoucher.action.THEME_SETTINGS");
        intent.putExtra("theme", theme);
        intent.putExtra("alpha", alpha);
        intent.putExtra("arrow", arrowSuffix);
        sendBroadcast(intent);

    }

    /**
     * Must run after setContentView because it looks up views by id. onCreate relies on the
     * alphaBar and percentText found here. Each of the three choices gets its own adapter, with
     * labels from a string array and matching preview drawables. The second arrow row uses a
     * separate listener class from the first.
     */
    private void bindChoices() {
        percentText = (TextView) findViewById(R.id.widthRange);
        alphaBar = (SeekBar) findViewById(R.id.settingsAlpha);
        backgroundChoice = (SingleChoice) findViewById(R.id.panel_bg_choice);
        ThemePreviewList bgList = new ThemePreviewList(this);
        bgList.labels = getResources().getStringArray(R.array.panel_bg);
        bgList.previews = backgroundDrawables;
        backgroundAdapter = new ThemeManagerAdapter(this);
        backgroundAdapter.setData(bgList);
        backgroundChoice.setAdapter(backgroundAdapter);
        backgroundChoice.setOnChoiceChangedListener(
                new ThemeColorChoiceListener(this));

        indicatorChoice1 = (SingleChoice) findViewById(R.id.indicator_choice1);
        ThemePreviewList arrowList1 = new ThemePreviewList(this);
        arrowList1.labels = getResources().getStringArray(R.array.arrow1);
        arrowList1.previews = arrowDrawablesBasic;
        arrowAdapter1 = new ThemeManagerAdapter(this);
        arrowAdapter1.setData(arrowList1);
        indicatorChoice1.setAdapter(arrowAdapter1);
        indicatorChoice1.setOnChoiceChangedListener(
                new ThemeStyleChoiceListener(this));

        indicatorChoice2 = (SingleChoice) findViewById(R.id.indicator_choice2);
        ThemePreviewList arrowList2 = new ThemePreviewList(this);
        arrowList2.labels = getResources().getStringArray(R.array.arrow2);
        arrowList2.previews = arrowDrawablesExtra;
        arrowAdapter2 = new ThemeManagerAdapter(this);
        arrowAdapter2.setData(arrowList2);
        indicatorChoice2.setAdapter(arrowAdapter2);
        indicatorChoice2.setOnChoiceChangedListener(
                new ThemeStyleOffsetChoiceListener(this));
    }

    /**
     * The dialog cannot be dismissed by touching outside it. Saving and the 500 ms task happen
     * whether or not the service was running.
     */
    final void applyTheme() {
        Intent intent = new Intent(this, ControlsService.class);
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getText(R.string.theme_loading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // Stopping the service, saving and scheduling happen in sequence. The timer task receives
        // its own Timer instance together with the activity.
        stopService(intent);
        saveTheme(savedTheme, alpha, savedArrow);
        Timer timer = new Timer();
        timer.schedule(new ThemeApplyTimerTask(this, timer), 500L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hi_ctrl_thememanager_settings);
        bindChoices();
        alphaBar.setMax(maxAlpha);
        alphaBar.setOnSeekBarChangeListener(new ThemeAlphaSeekBarListener(this));
        savedTheme = ThemeResources.getCurrentTheme(this);
        backgroundChoice.setCurrentChoice(indexOfTheme(savedTheme));
        savedArrow = ThemeResources.getCurrentArrow(this);
        // Example: "_love" is index 4, so position 1 of the second row is selected and the first
        // row is left untouched.
        int index = indexOfSuffix(savedArrow);
        // The first three arrows live in the first row, the rest in the second.
        if (index < 3) {
            indicatorChoice1.setCurrentChoice(index);
        } else {
            indicatorChoice2.setCurrentChoice(index - 3);
        }
        alpha = ThemeResources.getAlphaValue(this);
        // Example: a stored alpha of 204 sets the bar to 51 and the label to 51 * 100 / 255 =
        // "20%"; the integer division drops any remainder.
        alphaBar.setProgress(255 - alpha);
        percentText.setText((255 - alpha) * 100 / 255 + "%");
        for (int i = 0; i < backgroundChoice.getChoiceCount(); i++) {
            // View.setAlpha was added in API 11, and this branch runs only above it. Each
            // background preview is drawn at alpha / 255 opacity.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                backgroundChoice.getChoiceView(i).setAlpha(alpha / 255f);
            }
        }
    }
}
