package com.ralnolor.home.core;

import android.app.Activity;
import android.content.Intent;

import com.ralnolor.home.binding.UrlBuilder;
import com.ralnolor.home.browser.ui.activity.BrowserActivity;
import com.ralnolor.home.hotfix.Md5Util;
import com.ralnolor.home.model.api.BaseRequest;
import com.ralnolor.home.router.Router;
import com.ralnolor.home.ui.activity.SettingActivity;
import com.ralnolor.home.util.CommonUtil;
import com.ralnolor.home.util.SignUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Request signing (sn, nonce, xs as the backend reads it), URL parsing/building and link opening. */
@RunWith(RobolectricTestRunner.class)
public class SignAndUrlTest {

    /** The backend stand-in's own decoder (package-private there). */
    private static Map<?, ?> serverDecode(String xs, String key) throws Exception {
        Method decode = Class.forName("backend.XsCodec").getDeclaredMethod("decode", String.class, String.class);
        decode.setAccessible(true);
        return (Map<?, ?>) decode.invoke(null, xs, key);
    }

    @Test
    public void xsRoundTripsWithItsKeyOnly() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("userid", "1001");
        params.put("token", "a+b/c=d&e");
        params.put("msg", "家居 收纳 100%?");
        String nonceKey = SignUtil.md5Short("some-nonce");
        assertEquals(16, nonceKey.length());
        assertEquals(params, serverDecode(SignUtil.signRequest(nonceKey, params), nonceKey));
        // a session ekey of another length is hashed into the AES key the same way on both sides
        assertEquals(params, serverDecode(SignUtil.signRequest("ekey-of-a-session", params), "ekey-of-a-session"));
        assertNull(serverDecode(SignUtil.signRequest(nonceKey, params), SignUtil.md5Short("other-nonce")));
    }

    @Test
    public void signatureIsOverSortedParamsAndNonceOverThePathOnly() {
        Map<String, String> params = new HashMap<>();
        params.put("v", "1");
        params.put("cid", "2");
        params.put("src", null);
        String sn = SignUtil.buildSignSource(params);
        assertEquals(Md5Util.md5String("cid=2&src=&v=1"), sn);
        assertEquals(sn, SignUtil.buildSignSource(new TreeMap<>(params)));
        params.put("cid", "3");
        assertNotEquals(sn, SignUtil.buildSignSource(params));

        Map<String, String> signed = new HashMap<>();
        BaseRequest.addSignParams(signed, "http://service.newsapp.example/app/v2/info/like.htm?x=1");
        long ts = Long.parseLong(signed.get("timestamp"));
        assertEquals(SignUtil.buildDeviceId(), signed.get("di"));
        // the server sees another host, so only the path may enter the nonce
        assertEquals(SignUtil.hashSegments("/app/v2/info/like.htm", signed.get("di"), ts), signed.get("nonce"));
    }

    @Test
    public void urlIsParsedAndBuiltWithEncodedParams() {
        UrlBuilder url = new UrlBuilder("http://127.0.0.1:8088/app/v1/x.htm?aid=12&t=%E5%AE%B6+a#top");
        assertEquals("http", url.getScheme());
        assertEquals("127.0.0.1:8088", url.getHost());
        assertEquals("/app/v1/x.htm", url.getPath());
        assertEquals("家 a", url.getParams().get("t"));

        Map<String, String> more = new HashMap<>();
        more.put("q", "a&b=c");
        String built = UrlBuilder.withParams("http://h.example/p.htm?aid=12#top", more);
        assertEquals("http://h.example/p.htm?aid=12&q=a%26b%3Dc#top", built);
        assertEquals("a&b=c", new UrlBuilder(built).getParams().get("q"));
        assertEquals("/p.htm", UrlBuilder.pathOf(built));
        assertEquals("xs://m.homeapp.example/post?gid=3",
                Router.buildUrlWithParams("/post", java.util.Collections.singletonMap("gid", "3")));
    }

    @Test
    public void articleLinksOpenTheBrowserRoute() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        String link = "https://www.example.com/a/b.html?x=1&y=%E5%AE%B6#part";
        CommonUtil.openUrl(app, link);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(link, started.getStringExtra("url"));
        CommonUtil.openUrl(app, Router.buildUrl("/setting"));
        assertEquals(SettingActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
