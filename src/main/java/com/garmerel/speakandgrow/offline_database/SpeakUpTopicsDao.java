/*
 * Maps SpeakUpTopics objects to SQLite rows in the greenDAO way. The four Properties fix each
 * column's ordinal. createTable lays the columns out in that order, bindValues binds them to slots
 * 1 to 4, and readEntity reads them at offset+0 to offset+3. These three orderings must stay in
 * step, or values land in the wrong fields. AbstractDao calls bindValues on insert and update, and
 * calls readKey or readEntity on query. After an insert, updateKeyAfterInsert writes the new row
 * id back into the entity.
 */
package com.garmerel.speakandgrow.offline_database;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SPEAK_UP_TOPICS", written by hand in the form greenDAO 3.2.2's generator gives.
 */
public class SpeakUpTopicsDao extends AbstractDao<SpeakUpTopics, Long> {

    public static final String TABLENAME = "SPEAK_UP_TOPICS";

    /**
     * Properties of entity SpeakUpTopics.<br/>
     * Can be used for QueryBuilder and for referencing column names. greenDAO finds this class
     * by reflection, so its name must stay Properties.
     */
    public static class Properties {
        /**
         * The ordinal (0 to 3) is the column's index in the cursor and one less than its bind
         * slot. The last argument is the SQL column name, and "_id" is the usual Android name for
         * a row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Topics_id = new Property(1, String.class, "topics_id", false, "TOPICS_ID");
        public final static Property Topics_name = new Property(2, String.class, "topics_name", false, "TOPICS_NAME");
        public final static Property Sync_status = new Property(3, int.class, "sync_status", false, "SYNC_STATUS");
    }

    public SpeakUpTopicsDao(DaoConfig config) {
        super(config);
    }

    public SpeakUpTopicsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The AUTOINCREMENT key lets SQLite choose _id when an insert binds none. SYNC_STATUS is
        // NOT NULL, and this matches the primitive int that is always bound for it.
        db.execSQL("CREATE TABLE " + constraint + "\"SPEAK_UP_TOPICS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TOPICS_ID\" TEXT," + // 1: topics_id
                "\"TOPICS_NAME\" TEXT," + // 2: topics_name
                "\"SYNC_STATUS\" INTEGER NOT NULL );"); // 3: sync_status
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a table that is not there makes execSQL fail. DevOpenHelper
        // passes true so an upgrade works either way.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPEAK_UP_TOPICS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SpeakUpTopics entity) {
        // The statement is reused for each entity. Without clearBindings, a null field would keep
        // the value bound for the previous entity instead of becoming SQL NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id binds nothing, so slot 1 stays NULL and SQLite assigns the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String topics_id = entity.getTopics_id();
        if (topics_id != null) {
            stmt.bindString(2, topics_id);
        }

        String topics_name = entity.getTopics_name();
        if (topics_name != null) {
            stmt.bindString(3, topics_name);
        }
        // sync_status is an int, so it is always bound, and 0 is stored when it was never set.
        stmt.bindLong(4, entity.getSync_status());
    }

    /**
     * This is the same binding as the DatabaseStatement version, written against Android's
     * SQLiteStatement. A change to one version must be copied to the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, SpeakUpTopics entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String topics_id = entity.getTopics_id();
        if (topics_id != null) {
            stmt.bindString(2, topics_id);
        }

        String topics_name = entity.getTopics_name();
        if (topics_name != null) {
            stmt.bindString(3, topics_name);
        }
        stmt.bindLong(4, entity.getSync_status());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of the entity's block, so offset+0. A NULL key comes
        // back as a Java null, not as 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SpeakUpTopics readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor, so its columns are read at
        // offset+0 to offset+3. A NULL text column becomes a Java null rather than an empty
        // string.
        SpeakUpTopics entity = new SpeakUpTopics( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // topics_id
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // topics_name
                cursor.getInt(offset + 3) // sync_status
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SpeakUpTopics entity, int offset) {
        // This fills an existing object in place, field by field, from the same offsets. The DAO
        // can then refresh an entity it already holds instead of building a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTopics_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTopics_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSync_status(cursor.getInt(offset + 3));
    }

    /**
     * Called after an insert so the entity picks up the row id SQLite chose. For example, a topic
     * inserted with a null id into a table whose last _id is 4 comes back with id 5.
     */
    @Override
    protected final Long updateKeyAfterInsert(SpeakUpTopics entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SpeakUpTopics entity) {
        // A null entity gives a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SpeakUpTopics entity) {
        // True once the entity has an id, whether it was given before insert or written back after
        // it.
        return entity.getId() != null;
    }

    /**
     * Returning true allows update() on this entity, which rewrites every column of the row with
     * that _id.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
