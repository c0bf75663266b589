package com.ralnolor.home.backend;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.ralnolor.home.TestBackend;
import com.ralnolor.home.account.bind.WxBindManager;
import com.ralnolor.home.account.model.bean.WxUserInfo;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.account.task.LogoutTask;
import com.ralnolor.home.account.task.RefreshTokenTask;
import com.ralnolor.home.account.ui.view.entity.AccountEntity;
import com.ralnolor.home.account.ui.view.entity.CommentEntity;
import com.ralnolor.home.account.ui.view.entity.UserEntity;
import com.ralnolor.home.feed.model.api.CommentReplyApi;
import com.ralnolor.home.feed.model.api.CommentsApi;
import com.ralnolor.home.feed.model.api.FeedsApi;
import com.ralnolor.home.feed.request.CommentListRequest;
import com.ralnolor.home.feed.request.FeedCommentsRequest;
import com.ralnolor.home.feed.request.FeedListRequest;
import com.ralnolor.home.feed.request.LikeRequest;
import com.ralnolor.home.feed.ui.view.entity.FeedCommentsResponseEntity;
import com.ralnolor.home.feed.ui.view.entity.FeedItemEntity;
import com.ralnolor.home.feed.ui.view.entity.FeedsEntity;
import com.ralnolor.home.feed.ui.view.entity.LikeResponseEntity;
import com.ralnolor.home.feed.ui.view.entity.RecommendItem;
import com.ralnolor.home.feed.util.FeedUtils;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.model.ItemData;
import com.ralnolor.home.support.json.JsonUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** The app's own request classes against the running backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {

    @BeforeClass
    public static void backend() {
        TestBackend.start();
    }

    /** Collects what the request delivers: the entity, or the failure code as an Integer. */
    private static <E> List<Object> await(java.util.function.Function<BaseCallback<E>, Object> start) {
        final List<Object> got = new ArrayList<>();
        start.apply(new BaseCallback<E>() {
            @Override
            public void onNext(E entity) {
                got.add(entity);
            }

            @Override
            public void onFailure(int code, String msg) {
                got.add(code);
            }
        });
        TestBackend.waitFor(() -> !got.isEmpty());
        return got;
    }

    private static FeedsEntity feedPage(String pull, long ts) {
        ItemData itemData = new ItemData();
        List<Object> got = BackendJobsTest.<FeedsEntity>await(cb -> {
            new FeedListRequest(FeedsApi.getFeedsByChannel("list", 2, pull, ts), itemData, cb).execute();
            return null;
        });
        return (FeedsEntity) got.get(0);
    }

    @Test
    public void feedPageAndItsNextPage() {
        FeedsEntity first = feedPage("init", 0);
        assertEquals(20, first.getFeeds().size());
        long earliest = FeedUtils.getEarliestTime(new ArrayList<RecommendItem>(first.getFeeds()));
        FeedsEntity next = feedPage("up", earliest);
        assertEquals(first.getTotal() - 20, next.getFeeds().size());
        Set<Long> seen = new HashSet<>();
        for (FeedItemEntity item : first.getFeeds()) {
            seen.add(item.getAid());
        }
        for (FeedItemEntity item : next.getFeeds()) {
            assertTrue(item.getTimeInfo() < earliest);
            assertTrue(seen.add(item.getAid()));
        }
    }

    private static void signInAsSeedUser() {
        UserEntity user = UserManager.getInstance().getUser();
        user.setUid("1001");
        user.setToken("seed-token-1001");
    }

    private static FeedCommentsResponseEntity comments(long aid) {
        List<Object> got = BackendJobsTest.<FeedCommentsResponseEntity>await(cb -> {
            new FeedCommentsRequest(CommentsApi.getComments("comments", String.valueOf(aid), 1, 20), cb).execute();
            return null;
        });
        return (FeedCommentsResponseEntity) got.get(0);
    }

    private static CommentEntity find(FeedCommentsResponseEntity list, long rid) {
        for (CommentEntity c : list.getList()) {
            if (c.getId() == rid) {
                return c;
            }
        }
        throw new AssertionError("no comment " + rid);
    }

    private static int like(long aid, long rid) {
        List<Object> got = BackendJobsTest.<LikeResponseEntity>await(cb -> {
            LikeRequest.like(RuntimeEnvironment.getApplication(), aid, rid, cb);
            return null;
        });
        return ((LikeResponseEntity) got.get(0)).get_status();
    }

    @Test
    public void likeIsCountedOnce() {
        signInAsSeedUser();
        int before = find(comments(101), 5002).getLike();
        assertEquals(1, like(101, 5002));
        assertNotEquals(1, like(101, 5002));
        CommentEntity after = find(comments(101), 5002);
        assertEquals(before + 1, after.getLike());
        assertEquals(1, after.getLiked());
    }

    @Test
    public void postedCommentComesBackInTheList() {
        signInAsSeedUser();
        List<Object> got = BackendJobsTest.<CommentEntity>await(cb -> {
            new CommentListRequest(CommentReplyApi.postReply("comment", UserManager.getInstance().getUser(),
                    102, 0, "  好文章，收藏了  \n\n\n"), cb).execute();
            return null;
        });
        CommentEntity posted = (CommentEntity) got.get(0);
        CommentEntity listed = find(comments(102), posted.getId());
        assertEquals("好文章，收藏了", listed.getComment().getText());
        assertEquals("1001", listed.getComment().getUser().getUid());
    }

    @Test
    public void bindThenRefreshThenLogout() {
        WxUserInfo info = JsonUtils.parseBean(
                "{\"uid\":\"wx-union-1002\",\"openid\":\"wx-open-1002\",\"accessToken\":\"tok\"}", WxUserInfo.class);
        final List<AccountEntity> bound = new ArrayList<>();
        new WxBindManager(RuntimeEnvironment.getApplication(), new WxBindManager.ResultCallback<AccountEntity>() {
            @Override
            public void onSuccess(AccountEntity account) {
                bound.add(account);
            }

            @Override
            public void onError(int error, String msg) {
                throw new AssertionError("bind failed: " + error + " " + msg);
            }
        }).bind(info);
        TestBackend.waitFor(() -> !bound.isEmpty());
        UserEntity user = UserManager.getInstance().getUser();     // as the login screen keeps it
        user.setUid("" + bound.get(0).getUserid());
        user.setToken(bound.get(0).getToken());
        assertEquals("1002", user.getUid());
        String boundToken = user.getToken();

        RefreshTokenTask.refreshToken();
        TestBackend.waitFor(() -> !boundToken.equals(user.getToken()));
        String refreshed = user.getToken();
        assertFalse(TextUtils.isEmpty(refreshed));

        LogoutTask.logout();
        assertFalse(UserManager.getInstance().isLoggedIn());
        okhttp3.Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        TestBackend.waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        // the server ended the token: a client still holding it has its refresh refused
        user.setUid("1002");
        user.setToken(refreshed);
        RefreshTokenTask.refreshToken();
        TestBackend.waitFor(() -> TextUtils.isEmpty(user.getToken()));
    }
}
