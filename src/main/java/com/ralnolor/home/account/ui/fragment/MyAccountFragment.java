/*
 * Shows the account screen: a title, the user's round avatar, and a column of item rows built from
 * the items list. Items are created in onCreate from the current user and turned into views in
 * onActivityCreated. Each row's click is routed by matching its display name: sex opens a picker
 * popup, "from" opens a route that returns a city through onActivityResult, and any other row
 * opens its action URL. An EventBus subscription keeps the name row in step with login changes.
 */
package com.ralnolor.home.account.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.ralnolor.home.R;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.account.ui.popup.SexPickerPopup;
import com.ralnolor.home.account.ui.view.MyAccountItemView;
import com.ralnolor.home.account.ui.view.entity.MyItemEntity;
import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.util.CommonUtil;
import com.ralnolor.home.router.RouteRequest;
import com.ralnolor.home.router.Router;
import com.ralnolor.home.support.bus.event.UserInfoChangedEvent;
import com.ralnolor.home.support.image.ImageLoader;
import com.ralnolor.home.ui.callback.SafeClickListener;
import com.ralnolor.home.ui.fragment.LBaseFragment;
import com.ralnolor.home.ui.view.entity.ActionEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyAccountFragment extends LBaseFragment {
    //需要显示的基本信息
    private LinearLayout infoLayout;
    /**
     * Row data, built in onCreate and turned into views in onActivityCreated. It holds only the
     * name row.
     */
    private List<MyItemEntity> items;
    private View portraitLayout;
    private ImageView avatar;
    //选择城市返回
    private static final int REQUEST_CITY = 1;
    /**
     * Set only when a row's name matches the "from" string; onActivityResult writes the chosen
     * city into it.
     */
    private MyAccountItemView fromItemView;
    /**
     * Kept so onUserInfoChanged can update the nickname without rebuilding the rows.
     */
    private MyAccountItemView nameItemView;
    /**
     * Data shown by fromItemView when onActivityResult rebinds it.
     */
    private MyItemEntity cityItem;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Reads the current user's nickname, so a logged-in user with a non-null getUser is
        // assumed.
        initItems();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoChanged(UserInfoChangedEvent event) {
        UserEntity user = event.getUser();
        // Events can arrive before the view is built, when this is still null. A null user
        // (logout) blanks the name.
        if (nameItemView != null) {
            if (user == null) {
                nameItemView.setInfo("");
            } else {
                nameItemView.setInfo(user.getNickname());
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_account, container, false);
        // Fills inherited fields so setTitle has a view to write to.
        backButton = (ImageView) view.findViewById(R.id.iv_back);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        setTitle(getString(R.string.title_myaccount_txt));

        avatar = (ImageView) view.findViewById(R.id.iv_icon);
        // The portrait is drawn circle-cropped, with a default head image while it loads or if
        // none is set.
        ImageLoader.with(this).load(UserManager.getInstance().getUser().getPortrait())
                .apply(RequestOptions.circleCropTransform())
                .apply(RequestOptions.placeholderOf(R.drawable.common_userhead))
                .into(avatar);

        infoLayout = (LinearLayout) view.findViewById(R.id.layout_infos);
        portraitLayout = view.findViewById(R.id.portrait_layout);
        // The avatar area gets a click listener whose handler does nothing.
        portraitLayout.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {

            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Rows are added here, after onCreateView has found infoLayout.
        addInfoItems();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void addInfoItems() {
        // Each item becomes a row whose click branches on the item's display name, compared with
        // string resources.
        for (int i = 0; i < items.size(); i++) {
            final MyAccountItemView itemView = new MyAccountItemView(getActivity());
            final MyItemEntity item = items.get(i);
            itemView.setInfoColor(getResources().getColor(R.color.colorImportant));
            itemView.bindData(item);
            itemView.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (getString(R.string.me_sex).equals(item.getName())) {
                        SexPickerPopup sexPickerPopup = new SexPickerPopup(getActivity(),
                                new SexPickerPopup.OnSexSelectedListener() {
                                    @Override
                                    public void onSexSelected(int sex) {
                                        // 1 shows male and 0 shows female. Any other value keeps
                                        // the old text, but the row is still rebound.
                                        if (1 == sex) {
                                            item.setInfo(getString(R.string.male));
                                        } else if (sex == 0) {
                                            item.setInfo(getString(R.string.female));
                                        }
                                        itemView.bindData(item);
                                    }
                                });
                        sexPickerPopup.show(infoLayout);
                        return;
                    } else if (getString(R.string.me_from).equals(item.getName())) {
                        RouteRequest request = new RouteRequest();
                        request.setContext(getContext());
                        request.setUrl(item.getAction().getUrl());
                        // The request code lets onActivityResult pick out the city result.
                        request.setRequestCode(REQUEST_CITY);
                        Router.openRequest(request);
                        return;
                    }

                    Router.openUrl(getContext(), item.getAction().getUrl());

                }
            });

            infoLayout.addView(itemView);
            // References to the "from" and name rows are kept for later updates.
            if (getString(R.string.me_from).equals(item.getName())) {
                fromItemView = itemView;
            } else if (getString(R.string.me_name).equals(item.getName())) {
                nameItemView = itemView;
            }
        }
    }

    /**
     * Adds a divider, then a registration-time row and an auth row.
     */
    private void addFooterItems() {
        //分割线
        View spliter = new View(getActivity());
        spliter.setBackgroundColor(getResources().getColor(R.color.colorAssistantFilling2));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                CommonUtil.dpToPx(getContext(), 12.0F));
        // A -1 top margin pulls the divider up by one pixel, over the edge of the previous row.
        params.topMargin = -1;
        infoLayout.addView(spliter, params);

        final MyAccountItemView registTime = new MyAccountItemView(getActivity());
        registTime.bindData(createRegistTimeItem());
        // INVISIBLE hides the arrow but keeps its space, so the text stays aligned with the other
        // rows.
        registTime.setRightArrowVisible(View.INVISIBLE);
        infoLayout.addView(registTime);

        final MyAccountItemView auth = new MyAccountItemView(getActivity());
        auth.bindData(createAuthItem());
        auth.setInfoColor(getResources().getColor(R.color.colorMain));
        infoLayout.addView(auth);
    }

    private MyItemEntity createRegistTimeItem() {
        MyItemEntity item = new MyItemEntity();
        item.setName(getString(R.string.regist_time));
        item.setInfo("2016-12-12");
        item.setAction(new ActionEntity());
        return item;
    }

    private MyItemEntity createAuthItem() {
        MyItemEntity item = new MyItemEntity();
        item.setName(getString(R.string.auth_txt));
        item.setInfo(getString(R.string.auth_click_txt));
        item.setAction(new ActionEntity());
        return item;
    }

    private void initItems() {
        items = new ArrayList<>();
        // The relative path goes through Router.buildUrl before it is stored as the row's action.
        items.add(createItem(getString(R.string.me_name),
                UserManager.getInstance().getUser().getNickname(), "/editusername"));
    }

    private MyItemEntity createItem(String name, String info, String url) {
        MyItemEntity item = new MyItemEntity();
        item.setName(name);
        item.setInfo(info);

        ActionEntity action = new ActionEntity();
        action.setUrl(Router.buildUrl(url));
        item.setAction(action);

        return item;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful city result carrying data is handled, and an empty city leaves the row
        // unchanged.
        if (requestCode == REQUEST_CITY && resultCode == Activity.RESULT_OK && data != null) {
            String city = data.getStringExtra("key_city");
            if (!TextUtils.isEmpty(city)) {
                cityItem.setInfo(city);
                fromItemView.bindData(cityItem);
            }
        }
    }

}
