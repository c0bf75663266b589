/*
 * Maps FeedDatasEntity objects to rows of FEED_DATAS_ENTITY for greenDAO. Unlike the other two
 * DAOs, its key is a nullable Long in an _id column that SQLite assigns. An entity inserted with a
 * null id gets a new row id, which updateKeyAfterInsert writes back onto it. Property ordinals
 * double as cursor offsets and, plus one, as bind indices, so createTable, Properties, bindValues
 * and readEntity keep one column order.
 */
package com.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralnolor.home.feed.ui.view.entity.FeedDatasEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FEED_DATAS_ENTITY": one row per card-channel response, its cards kept as JSON.
 * Written by hand in the form greenDAO 3.2.2 generates.
 */
public class FeedDatasEntityDao extends AbstractDao<FeedDatasEntity, Long> {

    public static final String TABLENAME = "FEED_DATAS_ENTITY";

    /**
     * Properties of entity FeedDatasEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The key is a boxed Long, so a new entity can leave it null until the database assigns
         * one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cid = new Property(1, int.class, "cid", false, "CID");
        public final static Property FeedsJson = new Property(2, String.class, "feedsJson", false, "FEEDS_JSON");
        /**
         * The request time (timeStamp, negative for load-more pages) orders the rows: newest
         * pull-down first with orderDesc.
         */
        public final static Property SortKey = new Property(3, long.class, "timeStamp", false, "TIME_STAMP");
    }


    public FeedDatasEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out ids larger than any ever used in the table, so a
        // deleted row's id is not reused.
        db.execSQL("CREATE TABLE " + constraint + "\"FEED_DATAS_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"CID\" INTEGER NOT NULL ," + // 1: cid
                "\"FEEDS_JSON\" TEXT," + // 2: feedsJson
                "\"TIME_STAMP\" INTEGER NOT NULL );"); // 3: timeStamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FEED_DATAS_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FeedDatasEntity entity) {
        // Resets every parameter to NULL first. A null id or feedsJson skipped below then binds as
        // NULL, and a NULL _id makes SQLite choose a fresh id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCid());

        String feedsJson = entity.getFeedsJson();
        if (feedsJson != null) {
            stmt.bindString(3, feedsJson);
        }
        stmt.bindLong(4, entity.getTimeStamp());
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement; both must bind the
     * same indices.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FeedDatasEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCid());

        String feedsJson = entity.getFeedsJson();
        if (feedsJson != null) {
            stmt.bindString(3, feedsJson);
        }
        stmt.bindLong(4, entity.getTimeStamp());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null for a NULL key column instead of 0, matching the boxed id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FeedDatasEntity readEntity(Cursor cursor, int offset) {
        // cid and timeStamp are NOT NULL columns read as primitives. Only id and feedsJson go
        // through isNull.
        FeedDatasEntity entity = new FeedDatasEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // cid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // feedsJson
                cursor.getLong(offset + 3) // timeStamp
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FeedDatasEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.getInt(offset + 1));
        entity.setFeedsJson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTimeStamp(cursor.getLong(offset + 3));
    }

    @Override
    protected final Long updateKeyAfterInsert(FeedDatasEntity entity, long rowId) {
        // Example: inserting an entity with a null id into a table whose largest id so far is 7
        // gives rowId 8, which becomes the entity's id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FeedDatasEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FeedDatasEntity entity) {
        // True once an id is set, either by the caller or by updateKeyAfterInsert after an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
