/*
 * Builds one DAO per entity table for a session and registers each by its entity class. For each
 * DAO, the constructor clones its config from the master's map, gives the clone an identity scope
 * of the requested type, and hands it to the DAO. clear() empties those scopes.
 */
package com.greendao.dao;

import com.ralnolor.home.feed.ui.view.entity.FeedDatasEntity;
import com.ralnolor.home.feed.ui.view.entity.FeedItemEntity;
import com.ralnolor.home.forum.ui.view.entity.CircleItemEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per entity of the schema, in the form greenDAO 3.2.2 generates.
 *
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig feedDatasEntityDaoConfig;
    private final DaoConfig feedItemEntityDaoConfig;
    private final DaoConfig circleItemEntityDaoConfig;

    private final FeedDatasEntityDao feedDatasEntityDao;
    private final FeedItemEntityDao feedItemEntityDao;
    private final CircleItemEntityDao circleItemEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions built on the same
        // map. A DAO class absent from the map makes get return null, and clone then throws
        // NullPointerException.
        feedDatasEntityDaoConfig = daoConfigMap.get(FeedDatasEntityDao.class).clone();
        feedDatasEntityDaoConfig.initIdentityScope(type);

        feedItemEntityDaoConfig = daoConfigMap.get(FeedItemEntityDao.class).clone();
        feedItemEntityDaoConfig.initIdentityScope(type);

        circleItemEntityDaoConfig = daoConfigMap.get(CircleItemEntityDao.class).clone();
        circleItemEntityDaoConfig.initIdentityScope(type);

        // The base DAO reads the identity scope from its config when constructed, so
        // initIdentityScope has to run first.
        feedDatasEntityDao = new FeedDatasEntityDao(feedDatasEntityDaoConfig, this);
        feedItemEntityDao = new FeedItemEntityDao(feedItemEntityDaoConfig, this);
        circleItemEntityDao = new CircleItemEntityDao(circleItemEntityDaoConfig, this);

        // Registering by entity class lets the session's generic methods, such as insert(entity),
        // find the right DAO for an object.
        registerDao(FeedDatasEntity.class, feedDatasEntityDao);
        registerDao(FeedItemEntity.class, feedItemEntityDao);
        registerDao(CircleItemEntity.class, circleItemEntityDao);
    }

    /**
     * Drops cached entities from all three identity scopes, so later loads read fresh rows; the
     * tables themselves are untouched.
     */
    public void clear() {
        feedDatasEntityDaoConfig.clearIdentityScope();
        feedItemEntityDaoConfig.clearIdentityScope();
        circleItemEntityDaoConfig.clearIdentityScope();
    }

    public FeedDatasEntityDao getFeedDatasEntityDao() {
        return feedDatasEntityDao;
    }

    public FeedItemEntityDao getFeedItemEntityDao() {
        return feedItemEntityDao;
    }

    public CircleItemEntityDao getCircleItemEntityDao() {
        return circleItemEntityDao;
    }

}
