package com.greendao.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the app's greenDAO schema (the generated DaoMaster under the app's name): creates and
 * drops the tables FEED_DATAS_ENTITY, FEED_ITEM_ENTITY and CIRCLE_ITEM_ENTITY and opens
 * sessions on them.
 */
public class EntityDaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        FeedDatasEntityDao.createTable(db, ifNotExists);
        FeedItemEntityDao.createTable(db, ifNotExists);
        CircleItemEntityDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        FeedDatasEntityDao.dropTable(db, ifExists);
        FeedItemEntityDao.dropTable(db, ifExists);
        CircleItemEntityDao.dropTable(db, ifExists);
    }

    public EntityDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public EntityDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(FeedDatasEntityDao.class);
        registerDaoClass(FeedItemEntityDao.class);
        registerDaoClass(CircleItemEntityDao.class);
    }

    public DaoSession createDaoSession() {
        return newSession();
    }

    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class SchemaOpenHelper extends DatabaseOpenHelper {
        public SchemaOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** Drops and recreates all tables on upgrade; they only hold cached lists. */
    public static class UpgradingOpenHelper extends SchemaOpenHelper {
        public UpgradingOpenHelper(Context context, String name, CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
