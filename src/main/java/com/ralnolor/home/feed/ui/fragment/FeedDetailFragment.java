/*
 * Shows one article's detail followed by its comments in a single ListView, whose rows all live in
 * the shared items list. onCreate reads the article id from the arguments, records it in the read
 * history and posts a DetailOpenEvent. onActivityCreated then loads the detail, and unless the
 * article is flagged missing, showDetail builds the content rows and requests comment page 1.
 * addCommentPage appends each comment page, reaching the list bottom fetches the next page, and
 * comments posted from the dialog or an adapter row are placed by addNewComment. Every comment
 * index is measured from topItemCount and hotCommentCount, so the content rows must be built
 * before any comment row.
 */
package com.ralnolor.home.feed.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnolor.home.R;
import com.ralnolor.home.account.model.manager.UserManager;
import com.ralnolor.home.account.ui.activity.LoginActivity;
import com.ralnolor.home.account.ui.view.entity.CommentEntity;
import com.ralnolor.home.application.LApplication;
import com.ralnolor.home.model.BaseCallback;
import com.ralnolor.home.util.CommonUtil;
import com.ralnolor.home.util.OnBottomScrollListener;
import com.ralnolor.home.font.FontSize;
import com.ralnolor.home.log.LogTrace;
import com.ralnolor.home.router.Router;
import com.ralnolor.home.share.ShareHelper;
import com.ralnolor.home.feed.model.api.CommentsApi;
import com.ralnolor.home.feed.model.api.FeedDetailApi;
import com.ralnolor.home.feed.request.FeedCommentsRequest;
import com.ralnolor.home.feed.request.FeedDetailRequest;
import com.ralnolor.home.feed.ui.dialog.CommentDialog;
import com.ralnolor.home.feed.ui.view.adapter.CommentDetailAdapter;
import com.ralnolor.home.feed.ui.view.entity.FeedCommentsResponseEntity;
import com.ralnolor.home.feed.ui.view.entity.FeedDetailContentBottomEntity;
import com.ralnolor.home.feed.ui.view.entity.FeedDetailContentTopEntity;
import com.ralnolor.home.feed.ui.view.entity.FeedDetailEntity;
import com.ralnolor.home.model.cache2.PrefsUtils;
import com.ralnolor.home.support.bus.event.DetailOpenEvent;
import com.ralnolor.home.support.bus.event.FeedDetailLoadedEvent;
import com.ralnolor.home.thirdparty.analytics.Analytics;
import com.ralnolor.home.ui.callback.SafeClickListener;
import com.ralnolor.home.ui.fragment.LBaseFragment;
import com.ralnolor.home.ui.popup.FontSizePopup;
import com.ralnolor.home.ui.view.entity.IAdapterViewEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FeedDetailFragment extends LBaseFragment {
    /**
     * Comments requested per page; ScrollEndListener also uses it to work out how many pages
     * exist.
     */
    private static final int PAGE_SIZE = 20;
    private FeedDetailRequest detailRequest;
    private FeedCommentsRequest commentsRequest;
    private ListView listView;
    private CommentDetailAdapter adapter;
    private String articleId;
    /**
     * Numeric form of articleId, stamped on each comment entity as its aid; it stays 0 when
     * articleId cannot be parsed.
     */
    private long articleIdNumber;
    private String imageUrl;
    private FeedDetailEntity feedDetail;
    /**
     * Rows in display order: content top entity, content blocks, content bottom entity, then the
     * comment section. The adapter is handed this list again after each change.
     */
    private List<IAdapterViewEntity> items = new ArrayList<>();
    private TextView commentNumText;
    private View commentButton;
    /**
     * Count of content rows, set by buildContentItems; index topItemCount is the first
     * comment-section row.
     */
    private int topItemCount;
    /**
     * Hot comments on the first page; addNewComment uses it to skip past the hot section.
     */
    private int hotCommentCount;
    private int allCommentCount;
    /**
     * Total reported by the latest comment page; together with currentPage it decides whether
     * another page is requested.
     */
    private int totalComments;
    /**
     * Last page that loaded successfully; it only advances on a response with status 1.
     */
    private int currentPage = 1;
    private Handler handler = new Handler();
    /**
     * Single header instance for the all-comments section, so addNewComment can find it with
     * contains and retitle it in place.
     */
    private CommentEntity allCommentsHeader = new CommentEntity();
    /**
     * Type "4" placeholder added when the first page has no comments; addNewComment removes it.
     */
    private CommentEntity emptyCommentsHeader = new CommentEntity();
    private ViewStub emptyViewStub;
    private View emptyView;
    /**
     * True while a comment request is in flight, so reaching the bottom again does not start a
     * second one.
     */
    private boolean loadingComments;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            articleId = bundle.getString("aid");
            imageUrl = bundle.getString("imgUrl");
            try {
                // A non-numeric id leaves articleIdNumber at 0 and is only reported to analytics;
                // the detail and comment requests still use the string id.
                articleIdNumber = Long.parseLong(articleId);
            } catch (Exception e) {
                Analytics.trackEvent(LApplication.instance, LogTrace.callerMessage(e.toString()));
            }

            recordReadHistory(articleId);

            // 发送详情页已打开的通知
            EventBus.getDefault().post(new DetailOpenEvent());
        }
    }

    /**
     * Appends the id to a comma-separated list kept in preferences under "sp_cache"; an id opened
     * before is appended again.
     */
    private void recordReadHistory(String articleId) {
        String history = PrefsUtils.getString(getContext(), "feed_read_history", "", "sp_cache");
        if (!TextUtils.isEmpty(history)) {
            history += ("," + articleId);
        } else {
            history = articleId;
        }
        PrefsUtils.putString(getContext(), "feed_read_history", history, "sp_cache");
    }

    /**
     * Inserts a freshly posted comment just below the all-comments header, raises the shown count
     * and scrolls to it. Example: with topItemCount 5 and 2 hot comments, the rows are 5 type "3",
     * 6 hot title, 7 and 8 hot comments and 9 header. index starts at 6, becomes 9 after the hot
     * section and 10 after the header, so the comment lands at 10.
     */
    private void addNewComment(CommentEntity entity) {
        // Once a comment exists, the empty-comments placeholder no longer applies.
        if (items.contains(emptyCommentsHeader)) {
            items.remove(emptyCommentsHeader);
        }

        // 1、更新评论数
        feedDetail.setComments(feedDetail.getComments() + 1);
        commentNumText.setText(String.format(getString(R.string.feed_detail_comment_num), String.valueOf(feedDetail.getComments())));
        // 插入位置：跳过正文内容区以及热门评论标题和热门评论
        int index = topItemCount + 1;
        if (hotCommentCount > 0) {
            index += hotCommentCount;
            index += 1;
        }
        // 2、检查全部评论标题
        allCommentsHeader.setTitle(getString(R.string.all_comment_title));
        allCommentsHeader.setType("2");
        allCommentsHeader.setIconColor(0xff4482f8);
        if (!items.contains(allCommentsHeader)) {
            items.add(allCommentsHeader);
        }

        // 3、添加评论
        index += 1;
        entity.setAid(articleIdNumber);
        // When the first page never arrived there is no type "3" row, so the computed index runs
        // past the end and the comment is appended instead.
        if (index >= items.size()) {
            items.add(entity);
        } else {
            items.add(index, entity);
        }
        adapter.setItems(items);
        // Final copy of index so the anonymous Runnable can capture it.
        final int scrollToIndex = index;
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                listView.setSelection(scrollToIndex);
            }
        }, 100);
    }

    /**
     * Appends one page of comments. Any direction other than "up" is treated as the first page.
     * The first page adds the type "3" row, then the hot section (type "1" title plus hot
     * comments), then the all-comments section (type "2" header plus comments, or a no-comment
     * header followed by the type "4" placeholder). "up" pages only append comments and grow
     * allCommentCount.
     */
    private void addCommentPage(FeedCommentsResponseEntity response, String direction) {
        totalComments = response.getTotal();
        if (!"up".equals(direction)) {
            List<CommentEntity> comments = response.getList();
            CommentEntity entity = new CommentEntity();
            // This row sits at index topItemCount, and addNewComment's index arithmetic counts it.
            entity.setType("3");
            items.add(entity);
            // 添加热门评论
            List<CommentEntity> hotComments = response.getHot();
            if (hotComments != null && hotComments.size() > 0) {
                CommentEntity commentTitle = new CommentEntity();
                commentTitle.setType("1");
                items.add(commentTitle);
                for (int i = 0; i < hotComments.size(); i++) {
                    CommentEntity comment = hotComments.get(i);
                    comment.setAid(articleIdNumber);
                    items.add(comment);
                }
                // Saved so addNewComment can skip the hot section; it is 0 when there is none.
                hotCommentCount = hotComments.size();
            } else {
                hotCommentCount = 0;
            }

            // 添加全部评论
            if (comments != null && comments.size() > 0) {
                // 添加评论title
                allCommentsHeader.setTitle(getString(R.string.all_comment_title));
                allCommentsHeader.setIconColor(getResources().getColor(R.color.comment_all_title_color));
                allCommentsHeader.setType("2");
                items.add(allCommentsHeader);
                for (int i = 0; i < comments.size(); i++) {
                    CommentEntity comment = comments.get(i);
                    comment.setAid(articleIdNumber);
                    items.add(comment);
                }
                allCommentCount = comments.size();
            } else {
                allCommentCount = 0;
                // With no comments the same header is still added, under the no-comment title, so
                // a later addNewComment can retitle it.
                allCommentsHeader.setTitle(getString(R.string.no_comment_title));
                allCommentsHeader.setType("2");
                allCommentsHeader.setIconColor(getResources().getColor(R.color.colorMain));
                items.add(allCommentsHeader);
                emptyCommentsHeader.setType("4");
                items.add(emptyCommentsHeader);
            }
        } else {
            // Later pages only extend the all-comments section at the end of items.
            List<CommentEntity> comments = response.getList();
            if (comments != null && comments.size() > 0) {
                for (int i = 0; i < comments.size(); i++) {
                    CommentEntity comment = comments.get(i);
                    comment.setAid(articleIdNumber);
                    items.add(comment);
                }
                allCommentCount += comments.size();
            }
        }
        adapter.setItems(items);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feed_detail, container, false);

        initActions(view);

        commentButton = view.findViewById(R.id.comment_btn);
        commentButton.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Logged-out users go to login instead. Before the detail loads, feedDetail is
                // null, so a logged-in click does nothing.
                if (!UserManager.getInstance().isLoggedIn()) {
                    LoginActivity.launch(getContext());
                } else if (feedDetail != null) {
                    CommentDialog commentDialog = new CommentDialog(getContext(), feedDetail.getId(), null, new BaseCallback<CommentEntity>() {
                        @Override
                        public void onNext(CommentEntity entity) {
                            super.onNext(entity);
                            addNewComment(entity);
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            super.onFailure(errorCode, errorMsg);
                        }
                    });
                    commentDialog.show();
                }
            }
        });

        commentNumText = (TextView) view.findViewById(R.id.tv_comment_num);
        commentNumText.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Scrolls to the row after the type "3" row (the hot title or the all-comments
                // header), 15 dp from the top, but only when items reaches that index.
                if (items.size() > topItemCount + 1) {
                    listView.setSelectionFromTop(topItemCount + 1, CommonUtil.dpToPx(getContext(), 15));
                }
            }
        });

        listView = (ListView) view.findViewById(R.id.listview);
        adapter = new CommentDetailAdapter(getContext());
        // Comments created from inside an adapter row take the same insertion path as the bottom
        // button.
        adapter.setCommentCallback(new BaseCallback<CommentEntity>() {
            @Override
            public void onNext(CommentEntity entity) {
                super.onNext(entity);
                addNewComment(entity);
            }
        });
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new ScrollEndListener());

        // The stub is only inflated when the detail request fails.
        emptyViewStub = (ViewStub) view.findViewById(R.id.viewstub_emptyview);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The loading indicator is hidden by either detail callback or in onDestroy.
        showLoading();
        loadDetail();
    }

    @Override
    public void onDestroy() {
        // Cancels both outstanding requests and drops the delayed finish posted for a missing
        // article, which is the only work put on handler.
        if (detailRequest != null) {
            detailRequest.cancel();
        }
        if (commentsRequest != null) {
            commentsRequest.cancel();
        }
        handler.removeCallbacksAndMessages(null);
        hideLoading();
        super.onDestroy();
    }

    /**
     * Clears items first, so a retry after a failed load does not duplicate rows. It then requests
     * page 1 with "down", which addCommentPage treats as the first page.
     */
    private void showDetail(FeedDetailEntity detailEntity) {
        items.clear();

        feedDetail = detailEntity;
        // buildDesc reads the feedDetail field, so the field must be assigned before this call.
        feedDetail.setDesc(buildDesc());

        // 未传入图片时，取正文中的第一张图片
        if (TextUtils.isEmpty(imageUrl)) {
            List<FeedDetailEntity.Content> contents = detailEntity.getContents();
            if (contents != null) {
                for (FeedDetailEntity.Content content : contents) {
                    if (content.getImage() != null && !TextUtils.isEmpty(content.getImage().getUrl())) {
                        imageUrl = content.getImage().getUrl();
                        break;
                    }
                }
            }
        }
        // Stored as the thumb that the share button passes on; it can still be empty when no
        // content block has an image.
        feedDetail.setThumb(imageUrl);

        buildContentItems(detailEntity);
        commentNumText.setText(String.format(getString(R.string.feed_detail_comment_num), "" + detailEntity.getComments()));
        adapter.setItems(items);
        loadComments(1, "down");
    }

    /**
     * Example: with 3 content blocks, items becomes top, the three blocks and bottom, and
     * topItemCount is 5. A null contents list gives top and bottom only, so topItemCount is 2.
     */
    private void buildContentItems(FeedDetailEntity detailEntity) {
        FeedDetailContentTopEntity topEntity = new FeedDetailContentTopEntity();
        topEntity.setFeedDetailEntity(detailEntity);

        List<FeedDetailEntity.Content> contents = detailEntity.getContents();

        FeedDetailContentBottomEntity bottomEntity = new FeedDetailContentBottomEntity();
        bottomEntity.setFeedDetailEntity(detailEntity);

        items.add(topEntity);
        if (contents != null) {
            items.addAll(contents);
        }
        items.add(bottomEntity);
        // Must be recorded before any comment row is added, because every comment position is
        // counted from it.
        topItemCount = items.size();
    }

    private void initActions(View view) {
        TextView shareBtn = (TextView) view.findViewById(R.id.tv_share);
        shareBtn.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Sharing does nothing until the detail has loaded; the description is rebuilt
                // from the first content block for each share.
                if (feedDetail != null) {
                    Router.openUrl(getContext(), ShareHelper.buildShareLink(feedDetail.getTitle(), buildDesc(), feedDetail.getShareUrl(), feedDetail.getThumb()));
                }
            }
        });
        ImageView backBtn = (ImageView) view.findViewById(R.id.iv_back);
        backBtn.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View view) {
                getActivity().finish();
            }
        });

        TextView fontBtn = (TextView) view.findViewById(R.id.tv_font);
        fontBtn.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSingleClick(View v) {
                FontSizePopup popup = new FontSizePopup(getActivity());
                popup.setFontSizeListener(new FontSizePopup.OnFontSizeChangeListener() {
                    @Override
                    public void onFontSizeChanged(int mode) {
                        // The popup reports an integer mode, which FontSize.toFontSize converts
                        // before the adapter applies it.
                        adapter.setMode(FontSize.toFontSize(mode));
                    }
                });
                popup.showAtAnchor(v);
            }
        });
    }

    /**
     * Requests the article detail. The error view's click also calls this method to retry, so each
     * call builds a fresh request and callback.
     */
    private void loadDetail() {
        BaseCallback<FeedDetailEntity> callback = new BaseCallback<FeedDetailEntity>() {
            @Override
            public void onNext(FeedDetailEntity detailEntity) {
                super.onNext(detailEntity);
                hideLoading();
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }

                // A missing article shows a toast and closes the activity 500 ms later through
                // handler. The loaded event is posted in both branches.
                if (detailEntity.getNotExist() == 1) {
                    Toast.makeText(getContext(), getString(R.string.artical_not_exist), Toast.LENGTH_LONG).show();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getActivity().finish();
                        }
                    }, 500);
                } else {
                    showDetail(detailEntity);
                }
                FeedDetailLoadedEvent loadedEvent = new FeedDetailLoadedEvent();
                loadedEvent.setFeedDetail(detailEntity);
                EventBus.getDefault().post(loadedEvent);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                hideLoading();
                // The stub is inflated on the first failure only; later failures just show the
                // same view again, and tapping it retries.
                if (emptyView == null) {
                    emptyView = emptyViewStub.inflate();
                    emptyView.setOnClickListener(new SafeClickListener() {
                        @Override
                        public void onSingleClick(View view) {
                            loadDetail();
                        }
                    });
                }
                emptyView.setVisibility(View.VISIBLE);
            }
        };
        detailRequest = new FeedDetailRequest(FeedDetailApi.getFeedDetail(this + "detail_info", articleId), callback);
        detailRequest.execute();
    }

    /**
     * Fetches one comment page. loadingComments is set here and cleared in onNext and onFailure.
     * page and direction are final so the callback can use them to update currentPage and choose
     * how the page is appended.
     */
    private void loadComments(final int page, final String direction) {
        loadingComments = true;
        BaseCallback<FeedCommentsResponseEntity> callback = new BaseCallback<FeedCommentsResponseEntity>() {
            @Override
            public void onNext(FeedCommentsResponseEntity commentsResponseEntity) {
                super.onNext(commentsResponseEntity);
                loadingComments = false;
                // Status 1 means the page is valid, so currentPage advances and rows are added;
                // any other status shows the server's info text instead.
                if (commentsResponseEntity.get_status() == 1) {
                    currentPage = page;
                    addCommentPage(commentsResponseEntity, direction);
                } else {
                    Toast.makeText(getContext(), commentsResponseEntity.get_info(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(FeedCommentsResponseEntity response) {
                super.onError(response);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                super.onFailure(errorCode, errorMsg);
                loadingComments = false;
                Toast.makeText(getContext(), errorMsg, Toast.LENGTH_SHORT).show();
            }
        };
        commentsRequest = new FeedCommentsRequest(CommentsApi.getComments(this + "comments", articleId, page, PAGE_SIZE), callback);
        commentsRequest.execute();
    }

    protected void loadNextPage() {
        loadComments(currentPage + 1, "up");
    }

    /**
     * Called by OnBottomScrollListener when the list reaches its bottom.
     */
    private class ScrollEndListener extends OnBottomScrollListener {
        @Override
        public void onScrolledToBottom() {
            if (!loadingComments) {
                // Loads more only when no request is running, the adapter has rows and currentPage
                // is below the page count, ceil(totalComments / PAGE_SIZE). Example: 45 comments
                // give (45 + 19) / 20 = 3 pages, so pages 2 and 3 follow page 1. 40 comments give
                // 59 / 20 = 2 pages, and 0 comments give 0 pages, so nothing more is requested.
                if (adapter != null && adapter.getCount() > 0 && currentPage < (totalComments + PAGE_SIZE - 1) / PAGE_SIZE) {
                    loadNextPage();
                }
            }
        }
    }

    /**
     * Plain text of the first content block's HTML. It falls back to the title when that text is
     * empty, or when reading it throws, as with a null or empty contents list.
     */
    private String buildDesc() {
        String desc;
        try {
            desc = Html.fromHtml(feedDetail.getContents().get(0).getTxt()).toString();
            if (TextUtils.isEmpty(desc)) {
                desc = feedDetail.getTitle();
            }
        } catch (Exception e) {
            e.printStackTrace();
            desc = feedDetail.getTitle();

            Analytics.trackEvent(LApplication.instance, LogTrace.callerMessage(e.toString()));
        }
        return desc;
    }
}
