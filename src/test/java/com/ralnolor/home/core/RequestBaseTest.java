package com.ralnolor.home.core;

import com.ralnolor.home.TestBackend;
import com.ralnolor.home.feed.model.api.ChannelsApi;
import com.ralnolor.home.feed.request.ChannelsRequest;
import com.ralnolor.home.feed.ui.view.entity.ChannelsEntity;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.model.ItemData;
import com.ralnolor.home.model.request.ApkInfoRequest;
import com.ralnolor.home.task.RequestTask;
import com.ralnolor.home.ui.view.entity.ApkInfoEntity;
import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;

/**
 * The request base (request.BaseRequest over model.api.BaseRequest): the {status, info, data} reply,
 * bad replies, the cache modes and cancel. The app is pointed at a server in this test that gives
 * the reply each case sets.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestBaseTest {

    private static HttpServer server;
    private static volatile int httpCode;
    private static volatile String body;
    private static volatile CountDownLatch hold;
    private static final AtomicInteger received = new AtomicInteger();
    private static final AtomicInteger answered = new AtomicInteger();

    @BeforeClass
    public static void startServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                received.incrementAndGet();
                if (hold != null) {
                    hold.await(10, TimeUnit.SECONDS);
                }
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(httpCode, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            } catch (InterruptedException | IOException ignored) {
                // a cancelled call may close the connection first
            } finally {
                exchange.close();
                answered.incrementAndGet();
            }
        });
        server.start();
        System.setProperty("home.backend.url", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    private static void reply(int code, String text) {
        httpCode = code;
        body = text;
    }

    /** Records every callback as a line; entities are described by the given function. */
    private static <E> BaseCallback<E> recorder(final List<String> log, final Function<E, String> describe) {
        return new BaseCallback<E>() {
            @Override
            public void onNext(E entity) {
                log.add("next " + describe.apply(entity));
            }

            @Override
            public void onError(E entity) {
                log.add("cached " + describe.apply(entity));
            }

            @Override
            public void onFailure(int code, String msg) {
                log.add("failure " + code);
            }
        };
    }

    private static List<String> checkUpgrade() {
        List<String> log = new ArrayList<>();
        new RequestTask(ApkInfoRequest.requestUpgrade(1),
                recorder(log, (ApkInfoEntity e) -> e.getId() + " " + e.getTitle() + " " + e.getLink())).execute();
        TestBackend.waitFor(() -> !log.isEmpty());
        return log;
    }

    @Test
    public void envelopeDataBecomesTheEntity() {
        reply(200, "{\"status\":1,\"info\":\"ok\",\"data\":{\"id\":7,\"title\":\"新版\",\"link\":\"http://h/a.apk\"}}");
        assertEquals(Arrays.asList("next 7 新版 http://h/a.apk"), checkUpgrade());
    }

    @Test
    public void badRepliesGoToOnFailure() {
        reply(200, "{\"status\":1,\"info\":\"ok\"}");
        assertEquals(Arrays.asList("failure 200"), checkUpgrade());
        reply(200, "<html>busy</html>");
        assertEquals(Arrays.asList("failure 200"), checkUpgrade());
        reply(502, "{\"status\":1,\"info\":\"ok\",\"data\":{\"id\":7}}");
        assertEquals(Arrays.asList("failure 502"), checkUpgrade());
    }

    private static List<String> loadChannels(int cacheMode, int expected) {
        ItemData itemData = new ItemData();
        itemData.setCacheMode(cacheMode);
        List<String> log = new ArrayList<>();
        new ChannelsRequest(ChannelsApi.getRecommendChannels("channels"), itemData,
                recorder(log, (ChannelsEntity e) -> e.getChannels().get(0).getName())).execute();
        TestBackend.waitFor(() -> log.size() >= expected);
        return log;
    }

    private static String channels(String name) {
        return "{\"status\":1,\"info\":\"ok\",\"data\":{\"cats\":[{\"id\":1,\"name\":\"" + name + "\"}]}}";
    }

    @Test
    public void cacheModesServeTheStoredEntityThenTheNetwork() {
        reply(200, channels("推荐"));
        assertEquals(Arrays.asList("failure -1"), loadChannels(ItemData.CACHE_ONLY, 1));
        assertEquals(Arrays.asList("next 推荐"), loadChannels(ItemData.CACHE_THEN_NETWORK, 1));
        reply(200, channels("家居"));
        assertEquals(Arrays.asList("cached 推荐", "next 家居"), loadChannels(ItemData.CACHE_THEN_NETWORK, 2));
        assertEquals(Arrays.asList("cached 家居"), loadChannels(ItemData.CACHE_ONLY, 1));
    }

    @Test
    public void cancelledRequestDeliversNothing() throws InterruptedException {
        reply(200, channels("推荐"));
        hold = new CountDownLatch(1);
        int before = answered.get();
        List<String> log = new ArrayList<>();
        ChannelsRequest request = new ChannelsRequest(ChannelsApi.getRecommendChannels("cancel-me"), null,
                recorder(log, (ChannelsEntity e) -> e.getChannels().get(0).getName()));
        request.execute();
        TestBackend.waitFor(() -> received.get() > before);
        request.cancel();
        hold.countDown();
        hold = null;
        TestBackend.waitFor(() -> answered.get() > before);
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(new ArrayList<String>(), log);
    }
}
