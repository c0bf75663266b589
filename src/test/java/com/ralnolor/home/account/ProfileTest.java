package com.ralnolor.home.account;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ralnolor.home.R;
import com.ralnolor.home.TestBackend;
import com.ralnolor.home.account.ui.activity.EditUserNameActivity;
import com.ralnolor.home.account.ui.activity.MyAccountActivity;
import com.ralnolor.home.account.ui.fragment.MyTabFragment;
import com.ralnolor.home.router.Router;
import com.ralnolor.home.ui.activity.MainActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.ralnolor.home.account.AccountScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 5 (me tab), job 6 (my account with the user info) and job 7 (nickname change). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    @After
    public void close() {
        closeAll();
    }

    /** The value of my account's nickname row. */
    private static String nameRow(MyAccountActivity account) {
        return text(((ViewGroup) account.findViewById(R.id.layout_infos)).getChildAt(0), R.id.tv_info);
    }

    @Test
    @Config(application = SavedUserApp.class)
    public void myAccountShowsTheUserInfo() {
        List<String> urls = recordUrls();
        MainActivity main = startMainSignedIn();
        View me = showTab(main, 3, MyTabFragment.class).getView();
        TestBackend.waitFor(() -> "阿花".equals(text(me, R.id.tv_name)));
        assertTrue(urls.toString(), urls.stream().anyMatch(u -> u.startsWith("https://gw.api.example/app/v2/user/info.htm?")));
        tap(me.findViewById(R.id.myaccount_layout));
        MyAccountActivity account = startNext(main);
        assertEquals(main.getString(R.string.title_myaccount_txt), text(account.getWindow().getDecorView(), R.id.tv_title));
        assertEquals("阿花", nameRow(account));
    }

    @Test
    public void nicknameChangePersistsAndShowsOnMeTab() {
        MainActivity main = startMain();
        View me = signInFromMeTab(main);
        tap(me.findViewById(R.id.myaccount_layout));
        MyAccountActivity account = startNext(main);
        tap(((ViewGroup) account.findViewById(R.id.layout_infos)).getChildAt(0));
        EditUserNameActivity edit = startNext(account);
        EditText input = (EditText) edit.findViewById(R.id.et_name);
        assertEquals("小李", input.getText().toString());
        input.setText("新名字");
        List<String> urls = recordUrls();
        tap(edit.findViewById(R.id.tv_right));
        TestBackend.waitFor(edit::isFinishing);
        assertTrue(urls.toString(), urls.stream().anyMatch(u -> u.startsWith("https://gw.api.example/app/v2/user/nickname.htm?")));
        back();

        assertEquals("新名字", nameRow(account));
        assertEquals("新名字", text(me, R.id.tv_name));
        assertEquals("新名字", saved("nickname"));
    }

    private static EditUserNameActivity openEditNickname() {
        MainActivity main = startMain();
        signInFromMeTab(main);
        Router.openUrl(main, Router.buildUrl("/editusername"));
        return startNext(main);
    }

    @Test
    public void emptyNicknameIsRefusedByTheScreen() {
        EditUserNameActivity edit = openEditNickname();
        String before = user().getNickname();
        tap(edit.findViewById(R.id.iv_clear));
        assertEquals("", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());
        View save = edit.findViewById(R.id.tv_right);
        assertFalse(save.isEnabled());
        tap(save);
        assertFalse(edit.isFinishing());
        assertEquals(before, user().getNickname());
    }

    @Test
    public void nicknameRefusedByTheBackendKeepsTheOldOne() {
        EditUserNameActivity edit = openEditNickname();
        String before = user().getNickname();
        ((EditText) edit.findViewById(R.id.et_name)).setText("一个超过二十个字的名字一个超过二十个字的名字");
        tap(edit.findViewById(R.id.tv_right));
        TestBackend.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(edit.getString(R.string.modify_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
        assertEquals(before, user().getNickname());
        assertEquals(before, saved("nickname"));
    }
}
