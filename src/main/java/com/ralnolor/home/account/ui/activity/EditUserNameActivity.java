/*
 * Lets the signed-in user change their nickname. The input starts with the current nickname from
 * UserManager, and a text watcher enables the save button only while the text is non-empty. A save
 * click sends the text through ModifyNickTask. On an accepted response the shared user object is
 * updated, a UserInfoChangedEvent is posted on EventBus and the screen closes. On a refusal or
 * failure the old nickname stays and a failure toast is shown. The saving flag stops a second
 * request from starting while one is outstanding, and onDestroy cancels the last task.
 */
package com.ralnolor.home.account.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnolor.home.R;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.account.model.request.ModifyNickRequest;
import com.ralnolor.home.account.task.ModifyNickTask;
import com.ralnolor.home.account.ui.view.entity.ModifyNickResponseEntity;
import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.support.bus.event.UserInfoChangedEvent;
import com.ralnolor.home.ui.activity.LBaseActivity;
import com.ralnolor.home.ui.callback.SafeClickListener;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改用户名
 *
 */
public class EditUserNameActivity extends LBaseActivity {

    private TextView backView;
    private EditText nameInput;
    private ImageView clearView;
    private TextView saveView;
    private TextView titleView;
    /**
     * Holds the most recent task so onDestroy can cancel it; each save click replaces it, and it
     * stays null if save was never clicked.
     */
    private ModifyNickTask nicknameRequest;
    /**
     * True from a save click until the response arrives. It is reset on success and in onFailure,
     * which the refusal path also goes through.
     */
    private boolean saving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_username);

        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(getString(R.string.modify_nick_title));

        backView = (TextView) findViewById(R.id.tv_back);
        backView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        nameInput = (EditText) findViewById(R.id.et_name);
        nameInput.setText(UserManager.getInstance().getUser().getNickname());
        // Puts the cursor after the prefilled text; e.g. a 5-character nickname gives selection 5.
        nameInput.setSelection(nameInput.getText().length());

        clearView = (ImageView) findViewById(R.id.iv_clear);
        clearView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Setting empty text fires the watcher below, which disables the save button.
                nameInput.setText("");
            }
        });

        saveView = (TextView) findViewById(R.id.tv_right);
        // The watcher is added after the prefill, so the initial setText does not run it; nothing
        // here sets the save button's starting state.
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    saveView.setEnabled(false);
                } else {
                    saveView.setEnabled(true);
                }
            }
        });
        saveView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Ignores clicks while a request is in flight, so repeated taps send only one
                // request.
                if(saving){
                    return;
                }
                saving = true;
                BaseCallback<ModifyNickResponseEntity> nicknameCallback = new BaseCallback<ModifyNickResponseEntity>(){
                    @Override
                    public void onNext(ModifyNickResponseEntity responseEntity) {
                        super.onNext(responseEntity);
                        // A refused nickname (status other than 1) is a failure: the old one stays.
                        if (responseEntity.get_status() != 1) {
                            // Sending the refusal through onFailure resets saving and shows the
                            // failure toast in one place.
                            onFailure(responseEntity.get_status(), responseEntity.get_info());
                            return;
                        }
                        // Mutates the shared user object in place, so every holder of it sees the
                        // new nickname; the event then tells subscribers to refresh.
                        UserEntity user = UserManager.getInstance().getUser();
                        user.setNickname(responseEntity.getNickname());
                        EventBus.getDefault().post(new UserInfoChangedEvent(user));
                        Toast.makeText(getApplicationContext(), getString(R.string.modify_success), Toast.LENGTH_SHORT).show();
                        saving = false;
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        saving = false;
                        Toast.makeText(getApplicationContext(), getString(R.string.modify_fail), Toast.LENGTH_SHORT).show();
                    }
                };
                // Sends the raw input text; TextUtils.isEmpty does not trim, so text made only of
                // spaces also enables save and is sent as is.
                nicknameRequest = new ModifyNickTask(ModifyNickRequest.changeNickname(
                        this + "nickname", nameInput.getText().toString()), nicknameCallback);
                nicknameRequest.execute();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Only the latest task is kept, so that is the one cancelled.
        if(nicknameRequest !=null){
            nicknameRequest.cancel();
        }
        super.onDestroy();
    }
}
