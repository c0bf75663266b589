/*
 * greenDAO entity for one card-channel response. The persisted columns are id, cid, feedsJson and
 * timeStamp, while cat, count and the parsed feeds list are @Transient and exist only in memory.
 * Because only the JSON reaches the table, the card list has to be written into feedsJson before
 * storing and parsed back into feeds after loading.
 */
package com.ralnolor.home.feed.ui.view.entity;

import com.ralnolor.home.ui.view.entity.LBaseEntity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Transient;

import java.util.List;

/**
 * 卡片频道一次请求的结果。每次请求的卡片以 JSON 存为数据库表 FEED_DATAS_ENTITY 的一行
 * （见 FeedDatasEntityDao），按 timeStamp 倒序读出。
 */
@Entity
public class FeedDatasEntity extends LBaseEntity {
    private static final long serialVersionUID = -6016002960233264014L;

    /**
     * Auto-increment key; leaving it null on a new row lets the database assign the id on insert.
     */
    @Id(autoincrement = true)
    private Long id;
    private int cid;
    private String feedsJson;
    /**
     * Request time in seconds; load-more pages are stored negated so they sort after every
     * pull-down snapshot.
     */
    private long timeStamp;

    @Transient
    private String cat;
    /**
     * Number of new items the server reports for this response.
     */
    @Transient
    private int count;
    @Transient
    private List<FeedCardEntity> feeds;

    public FeedDatasEntity() {
    }

    /**
     * Takes the four persisted columns in order, the form greenDAO's generated code uses to build
     * rows; the transient fields keep their defaults.
     */
    public FeedDatasEntity(Long id, int cid, String feedsJson, long timeStamp) {
        this.id = id;
        this.cid = cid;
        this.feedsJson = feedsJson;
        this.timeStamp = timeStamp;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getFeedsJson() {
        return feedsJson;
    }

    public void setFeedsJson(String feedsJson) {
        this.feedsJson = feedsJson;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    /**
     * Load-more pages are stored negated: with snapshots at 200 and 100 and a load-more at 150
     * stored as -150, descending order reads 200, 100, -150.
     */
    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setCat(String cat) {
        this.cat = cat;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Returns the transient count, not the size of feeds, so it is 0 for a row read back from the
     * table.
     */
    public int getItemCount() {
        return count;
    }

    public List<FeedCardEntity> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<FeedCardEntity> feeds) {
        this.feeds = feeds;
    }

    /**
     * False for null or empty feeds, which includes a row just loaded whose feedsJson has not been
     * parsed yet.
     */
    public boolean hasData() {
        return feeds != null && feeds.size() > 0;
    }
}
