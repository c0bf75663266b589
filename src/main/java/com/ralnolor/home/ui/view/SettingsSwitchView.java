/*
 * Settings row with a name and a SwitchButton, bound from a MyItemEntity's name and checked state;
 * callers read the state through isChecked or take the switch itself from getSwitchButton.
 */
package com.ralnolor.home.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnolor.home.R;
import com.ralnolor.home.account.ui.view.entity.MyItemEntity;

/**
 * 设置页带开关的一行。绑定数据只设置开关状态，不通知监听；点击开关才通知。
 */
public class SettingsSwitchView extends RelativeLayout implements DataBindable<MyItemEntity> {

    private TextView nameView;
    private SwitchButton switchButton;

    public SettingsSwitchView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_settings_switch, this);
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        switchButton = (SwitchButton) rootView.findViewById(R.id.switch_button);
    }

    @Override
    public void bindData(MyItemEntity data) {
        // A null entity blanks the name and leaves the switch where it was.
        if (data == null) {
            nameView.setText("");
            return;
        }
        nameView.setText(data.getName() == null ? "" : data.getName());
        // The switch follows the entity on every bind, including rebinds of a recycled row.
        switchButton.setChecked(data.isChecked());
    }

    /**
     * Same as {@link #bindData(MyItemEntity)}.
     */
    public void setData(MyItemEntity data) {
        bindData(data);
    }

    public void setOnCheckedChangeListener(SwitchButton.OnCheckedChangeListener listener) {
        switchButton.setOnCheckedChangeListener(listener);
    }

    public SwitchButton getSwitchButton() {
        return switchButton;
    }

    /**
     * Reads the switch directly, so it reflects taps made after the last bind.
     */
    public boolean isChecked() {
        return switchButton.isChecked();
    }
}
