/*
 * Maps CircleItemEntity objects to rows of CIRCLE_ITEM_ENTITY for greenDAO, keyed by the tid the
 * entity carries rather than by a generated id. createTable and dropTable manage the table, the
 * two bindValues overloads write an entity into a statement, and readKey and the two readEntity
 * methods turn a cursor row back into an entity. Each Properties ordinal is also its column's
 * cursor offset and, plus one, its bind index. So createTable, Properties, bindValues and
 * readEntity must keep the same column order.
 */
package com.greendao.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.ralnolor.home.forum.ui.view.entity.CircleItemEntity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CIRCLE_ITEM_ENTITY": the first page of posts per circle group, keyed by thread
 * id. Written by hand in the form greenDAO 3.2.2 generates.
 */
public class CircleItemEntityDao extends AbstractDao<CircleItemEntity, Long> {

    public static final String TABLENAME = "CIRCLE_ITEM_ENTITY";

    /**
     * Properties of entity CircleItemEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the key, TID. It is a primitive long, so every row has a key and readKey
         * needs no null check.
         */
        public final static Property Tid = new Property(0, long.class, "tid", true, "TID");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        public final static Property CommentNum = new Property(2, int.class, "commentNum", false, "COMMENT_NUM");
        public final static Property Liked = new Property(3, int.class, "liked", false, "LIKED");
        public final static Property LikeNum = new Property(4, int.class, "likeNum", false, "LIKE_NUM");
        /**
         * The post time (timeInfo) orders the rows: newest first with orderDesc.
         */
        public final static Property SortKey = new Property(5, long.class, "timeInfo", false, "TIME_INFO");
        public final static Property Gid = new Property(6, String.class, "gid", false, "GID");
        public final static Property UserJson = new Property(7, String.class, "userJson", false, "USER_JSON");
        public final static Property CommentsJson = new Property(8, String.class, "commentsJson", false, "COMMENTS_JSON");
        public final static Property ImagesJson = new Property(9, String.class, "imagesJson", false, "IMAGES_JSON");
    }


    /**
     * The config comes from DaoSession, cloned and already given that session's identity scope.
     */
    public CircleItemEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, a repeated call does nothing instead of failing on the existing
        // table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TID as INTEGER PRIMARY KEY is SQLite's rowid alias. Numeric columns are NOT NULL because
        // the entity holds them as primitives, while text columns may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CIRCLE_ITEM_ENTITY\" (" + //
                "\"TID\" INTEGER PRIMARY KEY NOT NULL ," + // 0: tid
                "\"CONTENT\" TEXT," + // 1: content
                "\"COMMENT_NUM\" INTEGER NOT NULL ," + // 2: commentNum
                "\"LIKED\" INTEGER NOT NULL ," + // 3: liked
                "\"LIKE_NUM\" INTEGER NOT NULL ," + // 4: likeNum
                "\"TIME_INFO\" INTEGER NOT NULL ," + // 5: timeInfo
                "\"GID\" TEXT," + // 6: gid
                "\"USER_JSON\" TEXT," + // 7: userJson
                "\"COMMENTS_JSON\" TEXT," + // 8: commentsJson
                "\"IMAGES_JSON\" TEXT);"); // 9: imagesJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CIRCLE_ITEM_ENTITY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CircleItemEntity entity) {
        // Clearing first sets every parameter to NULL. A null string skipped below is then stored
        // as NULL instead of keeping a previous entity's value on a reused statement.
        stmt.clearBindings();
        // Bind indices are 1-based: tid (ordinal 0) goes to index 1, and imagesJson (ordinal 9)
        // goes to index 10.
        stmt.bindLong(1, entity.getTid());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        stmt.bindLong(3, entity.getCommentNum());
        stmt.bindLong(4, entity.getLiked());
        stmt.bindLong(5, entity.getLikeNum());
        stmt.bindLong(6, entity.getTimeInfo());

        String gid = entity.getGid();
        if (gid != null) {
            stmt.bindString(7, gid);
        }

        String userJson = entity.getUserJson();
        if (userJson != null) {
            stmt.bindString(8, userJson);
        }

        String commentsJson = entity.getCommentsJson();
        if (commentsJson != null) {
            stmt.bindString(9, commentsJson);
        }

        String imagesJson = entity.getImagesJson();
        if (imagesJson != null) {
            stmt.bindString(10, imagesJson);
        }
    }

    /**
     * Binds the same values as the DatabaseStatement overload, for Android's SQLiteStatement. A
     * change to either must be made to both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CircleItemEntity entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getTid());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
        stmt.bindLong(3, entity.getCommentNum());
        stmt.bindLong(4, entity.getLiked());
        stmt.bindLong(5, entity.getLikeNum());
        stmt.bindLong(6, entity.getTimeInfo());

        String gid = entity.getGid();
        if (gid != null) {
            stmt.bindString(7, gid);
        }

        String userJson = entity.getUserJson();
        if (userJson != null) {
            stmt.bindString(8, userJson);
        }

        String commentsJson = entity.getCommentsJson();
        if (commentsJson != null) {
            stmt.bindString(9, commentsJson);
        }

        String imagesJson = entity.getImagesJson();
        if (imagesJson != null) {
            stmt.bindString(10, imagesJson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, 0 for a plain query.
        return cursor.getLong(offset + 0);
    }

    @Override
    public CircleItemEntity readEntity(Cursor cursor, int offset) {
        // Nullable text columns are checked with isNull and yield null. The numeric columns are
        // NOT NULL in the table, so they are read without a check.
        CircleItemEntity entity = new CircleItemEntity( //
                cursor.getLong(offset + 0), // tid
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // content
                cursor.getInt(offset + 2), // commentNum
                cursor.getInt(offset + 3), // liked
                cursor.getInt(offset + 4), // likeNum
                cursor.getLong(offset + 5), // timeInfo
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // gid
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // userJson
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // commentsJson
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // imagesJson
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CircleItemEntity entity, int offset) {
        // Refills an existing instance in place, in the same column order as the constructor call
        // above.
        entity.setTid(cursor.getLong(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCommentNum(cursor.getInt(offset + 2));
        entity.setLiked(cursor.getInt(offset + 3));
        entity.setLikeNum(cursor.getInt(offset + 4));
        entity.setTimeInfo(cursor.getLong(offset + 5));
        entity.setGid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserJson(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCommentsJson(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setImagesJson(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(CircleItemEntity entity, long rowId) {
        // Because TID is the rowid alias, rowId is the tid just bound. Inserting tid 42 gives
        // rowId 42, so setTid leaves the value unchanged.
        entity.setTid(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CircleItemEntity entity) {
        // A null entity yields a null key rather than a NullPointerException.
        if (entity != null) {
            return entity.getTid();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CircleItemEntity entity) {
        // A primitive tid has no unset state to detect, so every call throws
        // UnsupportedOperationException.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
