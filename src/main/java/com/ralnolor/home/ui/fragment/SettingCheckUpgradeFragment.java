/*
 * Settings page for app updates with two rows: a switch for automatic download over Wi-Fi and a
 * check-for-update item. The switch reads and writes the "download_auto_wifi" preference, which
 * defaults to true. Tapping the item shows a progress indicator and starts the download service in
 * manual mode. The answer arrives on EventBus as an ApkInfoHolder, which hides the progress and
 * then shows a "latest" toast, an install confirmation or a download prompt. The fragment stays
 * registered on EventBus from onCreate to onDestroy, and the rows are added to the content layout
 * in onActivityCreated.
 */
package com.ralnolor.home.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnolor.home.R;
import com.ralnolor.home.account.ui.view.entity.MyItemEntity;
import com.ralnolor.home.common.config.AppConfig;
import com.ralnolor.home.helper.ApkUpgradeManager;
import com.ralnolor.home.model.cache2.PrefsUtils;
import com.ralnolor.home.model.holder.ApkInfoHolder;
import com.ralnolor.home.router.Router;
import com.ralnolor.home.service.UpgradeService;
import com.ralnolor.home.ui.callback.SafeClickListener;
import com.ralnolor.home.ui.dialog.ConfirmDialog;
import com.ralnolor.home.ui.toast.IconToast;
import com.ralnolor.home.ui.view.SettingsItemView;
import com.ralnolor.home.ui.view.SettingsSwitchView;
import com.ralnolor.home.ui.view.SwitchButton;
import com.ralnolor.home.ui.view.entity.ActionEntity;
import com.ralnolor.home.ui.view.entity.ApkInfoEntity;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置-检查更新内容
 */
public class SettingCheckUpgradeFragment extends LBaseFragment {

    private LinearLayout contentLayout;
    private SettingsItemView upgradeItem;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life rather than the view's, so onReceiveUpgradeInfo
        // relies on upgradeItem having been created in onActivityCreated.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_checkupgrade, container, false);

        // Assigned in onCreateView so that LBaseFragment.onActivityCreated finds the back button,
        // and so that setTitle on the next lines has a view to write to.
        backButton = (ImageView) view.findViewById(R.id.iv_back);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        setTitle(getString(R.string.settings_checkupgrade));

        contentLayout = (LinearLayout) view.findViewById(R.id.layout_content);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Called after super, so the back button is wired before the rows are added.
        setupViews();
    }

    private void setupViews() {
        addAutoUpdateSwitch(contentLayout);
        addCheckUpgradeItem(contentLayout);
    }

    private void addAutoUpdateSwitch(LinearLayout contentLayout) {
        SettingsSwitchView switchView = new SettingsSwitchView(getContext());
        MyItemEntity item = new MyItemEntity();
        item.setChecked(PrefsUtils.getBoolean(getContext(), "download_auto_wifi", true));
        item.setName(getString(R.string.settings_wifi_update));
        switchView.setOnCheckedChangeListener(new SwitchButton.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean checked) {
                // Each toggle writes the preference immediately; nothing else on this page saves
                // it.
                PrefsUtils.putBoolean(getContext(), "download_auto_wifi", checked);
            }
        });
        switchView.bindData(item);
        contentLayout.addView(switchView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveUpgradeInfo(ApkInfoHolder holder) {
        ApkInfoEntity apkInfo = holder.getApkInfo();
        upgradeItem.hideProgress();
        // No info, or info with an empty link, is treated as already being on the latest version.
        if (apkInfo == null || TextUtils.isEmpty(apkInfo.getLink())) {
            IconToast toast = new IconToast(getContext(), getString(R.string.current_is_latest));
            toast.show();
        } else {
            // When ApkUpgradeManager reports that this id is already current, it asks to install
            // right away instead of offering a download.
            if (ApkUpgradeManager.isApkInfoCurrent(getContext(), apkInfo.getId())) {
                ApkUpgradeManager.showInstallConfirmDialog(getActivity(), null);
            } else {
                showDownloadDialog(apkInfo);
            }
        }
    }

    private void showDownloadDialog(final ApkInfoEntity apkInfo) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setTexts(getString(R.string.new_apk_download_tips),
                getString(R.string.download_no), getString(R.string.download_yes));
        // The start of the install service and the downloading toast are tied to onCancel;
        // onConfirm does nothing.
        dialog.setListener(new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                //do nothing
            }

            @Override
            public void onCancel() {
                ApkUpgradeManager.startInstallService(getContext(), apkInfo);
                Toast.makeText(getContext(),
                        getString(R.string.downloading), Toast.LENGTH_SHORT).show();
            }
        });

        dialog.show();
    }

    private void addCheckUpgradeItem(LinearLayout contentLayout) {
        upgradeItem = new SettingsItemView(getActivity());
        MyItemEntity item = new MyItemEntity();
        item.setName(getString(R.string.settings_checkupgrade2));
        // The row's info text shows the version name of the running app.
        item.setInfo(AppConfig.versionName);
        item.setArrowVisibility(View.VISIBLE);

        upgradeItem.bindData(item);

        upgradeItem.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The progress indicator is hidden again only when onReceiveUpgradeInfo handles
                // the result.
                upgradeItem.showProgress();
                ApkUpgradeManager.startDownloadService(getContext(), UpgradeService.TYPE_MANUAL);
            }
        });
        contentLayout.addView(upgradeItem);
    }

    /**
     * Builds a row entity whose action URL is created by Router from the action and the params
     * map.
     */
    private MyItemEntity createItem(String name, String info, String action, Map<String, String> params) {
        MyItemEntity item = new MyItemEntity();
        item.setName(name);
        item.setInfo(info);

        ActionEntity actionEntity = new ActionEntity();
        actionEntity.setUrl(Router.buildUrlWithParams(action, params));

        item.setAction(actionEntity);

        return item;
    }
}
