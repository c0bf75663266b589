/*
 * Shows the about screen: a title, a back arrow that closes it, the app version, and an underlined
 * mail address that copies itself to the clipboard when tapped and confirms with a toast. All
 * setup happens once in onCreate, after setContentView, since every view is looked up in that
 * layout.
 */
package com.ralnolor.home.ui.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnolor.home.R;
import com.ralnolor.home.common.config.AppConfig;
import com.ralnolor.home.util.CommonUtil;
import com.ralnolor.home.ui.callback.SafeClickListener;

public class AboutActivity extends LBaseActivity {

    private ImageView logoView;
    private TextView versionView;
    private TextView titleView;
    private ImageView backButton;
    private TextView mailView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.setting_about));
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(new SafeClickListener() {

            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        versionView = (TextView) findViewById(R.id.tv_version);
        // version_show is a format string, and AppConfig.versionName fills its placeholder.
        versionView.setText(String.format(getString(R.string.version_show), AppConfig.versionName));

        mailView = (TextView) findViewById(R.id.tv_mail);
        mailView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        mailView.setOnClickListener(new SafeClickListener() {

            @Override
            public void onSingleClick(View v) {
                // Copies the view's displayed text, so the clipboard gets exactly the address the
                // user sees.
                CommonUtil.copyToClipboard(AboutActivity.this, mailView.getText());
                // The toast uses the application context rather than this activity.
                Toast.makeText(getApplicationContext(),
                        getString(R.string.copy_email_tips),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }
}
