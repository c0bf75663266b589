/*
 * Builds the settings screen. onCreateView inflates the layout and wires the header and the logout
 * button. onActivityCreated then fills the item container with rows and shows logout only for a
 * logged-in user. Each row is a SettingsItemView or SettingsSwitchView bound to a MyItemEntity,
 * and click handlers change that entity and call setData again so the row redraws. Stored choices
 * live in PrefsUtils under the keys "font_size_index" and "push_switch". The fields set in
 * onCreateView are read in onActivityCreated, so the normal fragment lifecycle order is relied on.
 */
package com.ralnolor.home.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnolor.home.R;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.account.task.LogoutTask;
import com.ralnolor.home.account.ui.view.entity.MyItemEntity;
import com.ralnolor.home.router.RouteCallback;
import com.ralnolor.home.router.RouteRequest;
import com.ralnolor.home.router.RouteResult;
import com.ralnolor.home.router.Router;
import com.ralnolor.home.model.cache2.PrefsUtils;
import com.ralnolor.home.support.image.CacheUtil;
import com.ralnolor.home.thirdparty.xg.PushHelper;
import com.ralnolor.home.ui.activity.SettingCheckUpgradeActivity;
import com.ralnolor.home.ui.callback.SafeClickListener;
import com.ralnolor.home.ui.popup.FontSizePopup;
import com.ralnolor.home.ui.toast.IconToast;
import com.ralnolor.home.ui.view.SettingsItemView;
import com.ralnolor.home.ui.view.SettingsSwitchView;
import com.ralnolor.home.ui.view.SwitchButton;
import com.ralnolor.home.ui.view.entity.ActionEntity;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import java.util.HashMap;
import java.util.Map;

public class SettingFragment extends LBaseFragment {

    /**
     * Vertical parent that every add*Item call appends its row to, in call order.
     */
    private LinearLayout itemContainer;
    private TextView logoutButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // Fills the inherited header fields before setTitle is called.
        backButton = (ImageView) view.findViewById(R.id.iv_back);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        setTitle(getString(R.string.me_setting));

        itemContainer = (LinearLayout) view.findViewById(R.id.layout_content);

        logoutButton = (TextView) view.findViewById(R.id.logout);
        // Logging out also finishes the host activity, so the user leaves the settings screen
        // right after LogoutTask.logout returns.
        logoutButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                LogoutTask.logout();
                getActivity().finish();
            }
        });

        return view;
    }

    /**
     * Runs after onCreateView, so itemContainer and logoutButton are already assigned when the
     * rows are added and the logout visibility is chosen.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        addAllItems();

        //判断是否显示logout按钮
        if (UserManager.getInstance().isLoggedIn()) {
            logoutButton.setVisibility(View.VISIBLE);
        } else {
            logoutButton.setVisibility(View.GONE);
        }
    }

    /**
     * On-screen row order follows these calls: font size, push switch, clear cache, check upgrade.
     */
    private void addAllItems() {
        addFontItem(itemContainer);
        addPushItem(itemContainer);
        addClearCacheItem(itemContainer);
        addUpgradeItem(itemContainer);
    }

    /**
     * Font row shows the label of the saved font size and, on click, opens a FontSizePopup
     * anchored to the row.
     */
    private void addFontItem(LinearLayout itemContainer) {
        final SettingsItemView itemView = new SettingsItemView(getActivity());

        final MyItemEntity entity = new MyItemEntity();
        entity.setName(getString(R.string.settings_font));

        // The saved index, 0 when never stored, must be a valid position in R.array.font; for
        // example an index of 2 shows the third entry of that array.
        int index = PrefsUtils.getInt(getActivity(), "font_size_index", 0);
        entity.setInfo(getResources().getStringArray(R.array.font)[index]);
        entity.setArrowVisibility(View.VISIBLE);

        itemView.setData(entity);

        itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                FontSizePopup popup = new FontSizePopup(getActivity());
                // The popup reports the chosen index, and the row looks it up in the same array
                // and rebinds the shared entity so the shown label matches.
                popup.setFontSizeListener(new FontSizePopup.OnFontSizeChangeListener() {
                    @Override
                    public void onFontSizeChanged(int index) {
                        String[] array = getResources().getStringArray(R.array.font);
                        entity.setInfo(array[index]);
                        itemView.setData(entity);
                    }
                });
                popup.showAtAnchor(v);
            }
        });
        itemContainer.addView(itemView);
    }

    /**
     * Push row: a switch whose state is kept under "push_switch" and drives registration with the
     * push service.
     */
    private void addPushItem(LinearLayout itemContainer) {
        SettingsSwitchView switchView = new SettingsSwitchView(getContext());
        MyItemEntity entity = new MyItemEntity();

        // Defaults to on when the preference has never been written.
        entity.setChecked(PrefsUtils.getBoolean(getContext(), "push_switch", true));
        entity.setName(getString(R.string.settings_push));

        switchView.setData(entity);
        switchView.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // The preference is written before registering or unregistering, so the stored
                // value is the user's choice whatever the push call later reports.
                PrefsUtils.putBoolean(getContext(), "push_switch", isChecked);
                if (isChecked) {
                    PushHelper.register(getContext());
                } else {
                    XGPushManager.unregisterPush(getContext(), new XGIOperateCallback() {
                        @Override
                        public void onSuccess(Object data, int flag) {

                        }

                        @Override
                        public void onFail(Object data, int errCode, String msg) {

                        }
                    });
                }
            }
        });
        itemContainer.addView(switchView);
    }

    /**
     * Clear-cache row: shows the current cache size and, on click, asks the router to run the
     * clear_cache function, then reads the size again.
     */
    private void addClearCacheItem(LinearLayout itemContainer) {
        final SettingsItemView itemView = new SettingsItemView(getActivity());

        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("action", "clear_cache");
        // The action URL combines the "/function" path with action=clear_cache as a parameter; see
        // createItemEntity.
        final MyItemEntity entity = createItemEntity(getString(R.string.setting_clear_cache),
                CacheUtil.getCacheSize(getContext()), "/function", dataMap);
        // INVISIBLE rather than GONE keeps the arrow's layout space while hiding it.
        entity.setArrowVisibility(View.INVISIBLE);

        itemView.setData(entity);

        itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The progress indicator is hidden only in the route callback below, after the
                // success toast, a fresh CacheUtil size reading and a rebind of the row.
                itemView.showProgress();
                RouteRequest request = new RouteRequest();
                // Reuses the URL stored in the entity by createItemEntity, so the row data and the
                // request share one action definition.
                request.setUrl(entity.getAction().getUrl());
                request.setContext(getContext());
                request.setCallback(new RouteCallback() {
                    @Override
                    public void onRouteResult(RouteResult result) {
                        new IconToast(getContext(), getString(R.string.clear_cache_success)).show();
                        entity.setInfo(CacheUtil.getCacheSize(getContext()));
                        itemView.setData(entity);
                        itemView.hideProgress();
                    }
                });
                Router.openRequest(request);
            }
        });
        itemContainer.addView(itemView);
    }

    private void addScoreItem(LinearLayout itemContainer) {
        final SettingsItemView itemView = new SettingsItemView(getActivity());

        final MyItemEntity entity = new MyItemEntity();
        entity.setName(getString(R.string.settings_score));
        entity.setArrowVisibility(View.VISIBLE);

        itemView.setData(entity);

        itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
            }
        });
        itemContainer.addView(itemView);
    }

    /**
     * Upgrade row has no info text, only the name and arrow, and opens SettingCheckUpgradeActivity
     * on click.
     */
    private void addUpgradeItem(LinearLayout itemContainer) {
        final SettingsItemView itemView = new SettingsItemView(getActivity());

        final MyItemEntity entity = new MyItemEntity();
        entity.setName(getString(R.string.settings_checkupgrade));
        entity.setArrowVisibility(View.VISIBLE);

        itemView.setData(entity);

        itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(new Intent(getActivity(), SettingCheckUpgradeActivity.class));
            }
        });
        itemContainer.addView(itemView);
    }

    private void addProtocolItem(LinearLayout itemContainer) {
        final SettingsItemView itemView = new SettingsItemView(getActivity());

        final MyItemEntity entity = new MyItemEntity();
        entity.setName(getString(R.string.settings_user_protocol));
        entity.setArrowVisibility(View.VISIBLE);

        itemView.setData(entity);

        itemView.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                Map<String, String> params = new HashMap<>();
                params.put("url", "https://m.app.example/");
                String url = Router.buildUrlWithParams("/browser", params);
                Router.openUrl(getActivity(), url);
            }
        });
        itemContainer.addView(itemView);
    }

    /**
     * Bundles a row's display text with an ActionEntity whose URL is action combined with dataMap
     * by Router.buildUrlWithParams; for the clear-cache row that is "/function" with
     * action=clear_cache.
     */
    private MyItemEntity createItemEntity(String name, String info, String action, Map<String, String> dataMap) {
        MyItemEntity entity = new MyItemEntity();
        entity.setName(name);
        entity.setInfo(info);
        ActionEntity actionEntity = new ActionEntity();
        actionEntity.setUrl(Router.buildUrlWithParams(action, dataMap));
        entity.setAction(actionEntity);
        return entity;
    }

    // Unused; exercises the SwitchButton API.
    private void demoSwitchButtons() {
        SwitchButton switchButton = null;
        //set the switch to ON
        switchButton.setChecked(true);
        //check the current state
        switchButton.isChecked();
        //toggle the switch state
        switchButton.toggle();
        switchButton.toggle(false);
        switchButton.setShadowEffect(true);
        //disable the switch
        switchButton.setEnabled(false);
        switchButton.setEnableEffect(false);
        //set listener
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
            }
        });
    }
}
