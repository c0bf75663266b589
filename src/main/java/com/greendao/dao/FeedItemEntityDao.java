/*
 * Maps FeedItemEntity objects to rows of FEED_ITEM_ENTITY for greenDAO, keyed by the aid the
 * entity carries rather than by a generated id. createTable and dropTable manage the table. The
 * two bindValues overloads write all eight columns into a statement, and readKey and the two
 * readEntity methods read them back from a cursor row starting at a given offset. Each Properties
 * ordinal is its column's cursor offset and, plus one, its bind index. Adding or moving a column
 * therefore means changing createTable, Properties, both bindValues and both readEntity together.
 */
package com.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralnolor.home.feed.ui.view.entity.FeedItemEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FEED_ITEM_ENTITY": the articles of the article-list channels, keyed by article
 * id. Written by hand in the form greenDAO 3.2.2 generates.
 */
public class FeedItemEntityDao extends AbstractDao<FeedItemEntity, Long> {

    public static final String TABLENAME = "FEED_ITEM_ENTITY";

    /**
     * Properties of entity FeedItemEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the key is AID, a primitive long, so no entity reaches the table without
         * one.
         */
        public final static Property Aid = new Property(0, long.class, "aid", true, "AID");
        public final static Property Cid = new Property(1, int.class, "cid", false, "CID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property SubInfo = new Property(3, String.class, "subInfo", false, "SUB_INFO");
        /**
         * The publish time (timeInfo) orders the rows: newest first with orderDesc.
         */
        public final static Property SortKey = new Property(4, long.class, "timeInfo", false, "TIME_INFO");
        public final static Property TagsStr = new Property(5, String.class, "tagsStr", false, "TAGS_STR");
        public final static Property ImgsStr = new Property(6, String.class, "imgsStr", false, "IMGS_STR");
        public final static Property TagIconStr = new Property(7, String.class, "tagIconStr", false, "TAG_ICON_STR");
    }


    /**
     * The DaoConfig comes from DaoSession, already given that session's identity scope.
     */
    public FeedItemEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, and a second
        // call does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AID as INTEGER PRIMARY KEY is SQLite's rowid alias. Numeric columns are NOT NULL because
        // the entity stores them as primitives, while text columns may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FEED_ITEM_ENTITY\" (" + //
                "\"AID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: aid
                "\"CID\" INTEGER NOT NULL ," + // 1: cid
                "\"TITLE\" TEXT," + // 2: title
                "\"SUB_INFO\" TEXT," + // 3: subInfo
                "\"TIME_INFO\" INTEGER NOT NULL ," + // 4: timeInfo
                "\"TAGS_STR\" TEXT," + // 5: tagsStr
                "\"IMGS_STR\" TEXT," + // 6: imgsStr
                "\"TAG_ICON_STR\" TEXT);"); // 7: tagIconStr
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FEED_ITEM_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FeedItemEntity entity) {
        // clearBindings nulls all eight parameters first. Each string skipped below for being null
        // is written as NULL, and no value leaks from an earlier bind on the same statement.
        stmt.clearBindings();
        // Worked mapping: aid is ordinal 0 and bind index 1, timeInfo is ordinal 4 and index 5,
        // and tagIconStr is ordinal 7 and index 8.
        stmt.bindLong(1, entity.getAid());
        stmt.bindLong(2, entity.getCid());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String subInfo = entity.getSubInfo();
        if (subInfo != null) {
            stmt.bindString(4, subInfo);
        }
        stmt.bindLong(5, entity.getTimeInfo());

        String tagsStr = entity.getTagsStr();
        if (tagsStr != null) {
            stmt.bindString(6, tagsStr);
        }

        String imgsStr = entity.getImgsStr();
        if (imgsStr != null) {
            stmt.bindString(7, imgsStr);
        }

        String tagIconStr = entity.getTagIconStr();
        if (tagIconStr != null) {
            stmt.bindString(8, tagIconStr);
        }
    }

    /**
     * Same bindings for Android's SQLiteStatement; keep it in step with the DatabaseStatement
     * version.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FeedItemEntity entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getAid());
        stmt.bindLong(2, entity.getCid());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        String subInfo = entity.getSubInfo();
        if (subInfo != null) {
            stmt.bindString(4, subInfo);
        }
        stmt.bindLong(5, entity.getTimeInfo());

        String tagsStr = entity.getTagsStr();
        if (tagsStr != null) {
            stmt.bindString(6, tagsStr);
        }

        String imgsStr = entity.getImgsStr();
        if (imgsStr != null) {
            stmt.bindString(7, imgsStr);
        }

        String tagIconStr = entity.getTagIconStr();
        if (tagIconStr != null) {
            stmt.bindString(8, tagIconStr);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // No null check, since AID is NOT NULL and every stored row has a value there.
        return cursor.getLong(offset + 0);
    }

    @Override
    public FeedItemEntity readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal, so the entity's columns can start mid-row. NULL
        // text becomes null through isNull.
        FeedItemEntity entity = new FeedItemEntity( //
                cursor.getLong(offset + 0), // aid
                cursor.getInt(offset + 1), // cid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // subInfo
                cursor.getLong(offset + 4), // timeInfo
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // tagsStr
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // imgsStr
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // tagIconStr
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FeedItemEntity entity, int offset) {
        // Overwrites every field of an existing entity from the row, in the same column order as
        // the constructor call above.
        entity.setAid(cursor.getLong(offset + 0));
        entity.setCid(cursor.getInt(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSubInfo(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTimeInfo(cursor.getLong(offset + 4));
        entity.setTagsStr(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setImgsStr(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTagIconStr(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(FeedItemEntity entity, long rowId) {
        // Since AID is the rowid, the returned rowId is the aid that was bound, so setAid writes
        // back the same value.
        entity.setAid(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FeedItemEntity entity) {
        // Returns null for a null entity; otherwise returns the primitive aid boxed as Long.
        if (entity != null) {
            return entity.getAid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FeedItemEntity entity) {
        // A primitive aid has no unset state, so this throws UnsupportedOperationException on
        // every call.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
