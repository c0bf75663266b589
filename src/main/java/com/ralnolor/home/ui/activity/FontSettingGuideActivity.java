/*
 * Lets the user pick one of three text sizes on a seek bar, previews each on a sample text, and
 * saves the choice only through the continue button. The skip button leaves without saving. A
 * five-second countdown on the continue button starts the first time the window gains focus and
 * ends by enabling it. fontSizeIndex ties the seek bar, the highlighted label and the saved value
 * together.
 */
package com.ralnolor.home.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.jaygoo.widget.RangeSeekBar;
import com.ralnolor.home.R;
import com.ralnolor.home.font.FontSize;
import com.ralnolor.home.model.cache2.PrefsUtils;
import com.ralnolor.home.ui.callback.SafeClickListener;

import java.util.ArrayList;
import java.util.List;

public class FontSettingGuideActivity extends LBaseActivity {


    private TextView nextStepView;
    private TextView contentView;
    private TextView skipTimeView;

    /**
     * Index into fontViews of the selected label, which is also the value saved as
     * font_size_index: 0 is standard, 1 big, 2 huge.
     */
    private int fontSizeIndex;
    private List<TextView> fontViews;
    /**
     * Stops focus regained later, for example after a dialog closes, from restarting the
     * countdown.
     */
    private boolean countdownStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSwipeBackLayout().setEnableGesture(false);
        setContentView(R.layout.activity_fontsetting_guide);
        nextStepView = (TextView) findViewById(R.id.tv_next_step);
        skipTimeView = (TextView) findViewById(R.id.tv_next_time);
        skipTimeView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        nextStepView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                PrefsUtils.putInt(getApplicationContext(), "font_size_index", fontSizeIndex);
                finish();
            }
        });

        contentView = (TextView) findViewById(R.id.tv_content);
        TextView standardView = (TextView) findViewById(R.id.tv_standard);
        standardView.setSelected(true);
        fontSizeIndex = 0;
        TextView bigView = (TextView) findViewById(R.id.tv_big);
        TextView hugeView = (TextView) findViewById(R.id.tv_huge);
        fontViews = new ArrayList<>();
        fontViews.add(standardView);
        fontViews.add(bigView);
        fontViews.add(hugeView);
        initSeekBar();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !countdownStarted) {
            countDownTimer.start();
            countdownStarted = true;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelled so no tick or finish callback touches the button after the activity is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }

    private void initSeekBar() {
        RangeSeekBar seekBar = (RangeSeekBar) findViewById(R.id.seekbar);
        seekBar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // The float from the bar is truncated, so 1.7 gives index 1, the big size. Any
                // value outside 0 to 2 would make fontViews.get throw.
                int value = (int) leftValue;
                // The old label is unselected before fontSizeIndex moves, so exactly one label
                // stays selected.
                fontViews.get(fontSizeIndex).setSelected(false);
                fontSizeIndex = value;
                fontViews.get(fontSizeIndex).setSelected(true);
                int size = FontSize.toFontSize(value);
                contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Written on every start, so the guide counts as shown as soon as it is visible, even if
        // it is skipped. SplashActivity reads this key.
        PrefsUtils.putBoolean(this, "fontsetting_guide", true);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private CountDownTimer countDownTimer = new CountDownTimer(5000, 200) {

        public void onTick(long millisUntilFinished) {
            // Rounds the remaining time up, so 4800 ms shows (5) and 3900 ms shows (4). Any
            // positive remainder shows at least (1).
            double left = Math.ceil(millisUntilFinished * 1f / 1000);
            nextStepView.setText(getString(R.string.continue_) + " (" + (int) left + ")");
        }

        public void onFinish() {
            nextStepView.setText(getString(R.string.continue_));
            nextStepView.setEnabled(true);
        }

    };

}
