/*
 * Maps DraftsEntity to one SQLite row through greenDAO. createTable lays out nine columns,
 * bindValues fills an insert or update statement from an entity, and readEntity fills an entity
 * back from a cursor. All three must follow the one column order that the ordinals in Properties
 * give, so adding or moving a column means changing all of them together. A new draft is inserted
 * with a null id, and updateKeyAfterInsert stores the row id that SQLite assigns.
 */
package com.evdera.xddgzy.dbmodel;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO of the DRAFTS_ENTITY table. Column names are quoted, COLUMN being an SQLite keyword.
 */
public class DraftsEntityDao extends AbstractDao<DraftsEntity, Long> {

    public static final String TABLENAME = "DRAFTS_ENTITY";

    /**
     * Each property's ordinal is its column index: bindValues binds it at ordinal plus one,
     * because statement positions start at 1, and readEntity reads it at offset plus ordinal.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
        public final static Property Type = new Property(3, int.class, "type", false, "TYPE");
        public final static Property Casekey = new Property(4, String.class, "casekey", false, "CASEKEY");
        public final static Property CaseName = new Property(5, String.class, "caseName", false, "CASE_NAME");
        public final static Property Column = new Property(6, String.class, "column", false, "COLUMN");
        public final static Property Photo = new Property(7, String.class, "photo", false, "PHOTO");
        public final static Property Date = new Property(8, long.class, "date", false, "DATE");
    }

    public DraftsEntityDao(DaoConfig config) {
        super(config);
    }

    public DraftsEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * TYPE and DATE are NOT NULL because the entity holds them as primitives; every other column
     * may be NULL.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"DRAFTS_ENTITY\" ("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT, \"TITLE\" TEXT, \"DESCRIPTION\" TEXT,"
                + " \"TYPE\" INTEGER NOT NULL, \"CASEKEY\" TEXT, \"CASE_NAME\" TEXT, \"COLUMN\" TEXT,"
                + " \"PHOTO\" TEXT, \"DATE\" INTEGER NOT NULL);");
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DRAFTS_ENTITY\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, DraftsEntity entity) {
        // Clearing first means any value left unbound below is NULL, rather than the previous
        // entity's value in a reused statement.
        stmt.clearBindings();
        // A null id binds nothing, so on insert the INTEGER PRIMARY KEY column takes a row id
        // chosen by SQLite.
        bind(stmt, 1, entity.getId());
        bind(stmt, 2, entity.getTitle());
        bind(stmt, 3, entity.getDescription());
        stmt.bindLong(4, entity.getType());
        bind(stmt, 5, entity.getCasekey());
        bind(stmt, 6, entity.getCaseName());
        bind(stmt, 7, entity.getColumn());
        bind(stmt, 8, entity.getPhoto());
        stmt.bindLong(9, entity.getDate());
    }

    /**
     * A Long goes to bindLong and any other non-null value is bound as text. Null leaves the
     * position unbound, which clearBindings has already made NULL.
     */
    private static void bind(SQLiteStatement stmt, int index, Object value) {
        if (value instanceof Long) {
            stmt.bindLong(index, (Long) value);
        } else if (value != null) {
            stmt.bindString(index, (String) value);
        }
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // The isNull check keeps a NULL key as null, where getLong would give 0.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    protected DraftsEntity readEntity(Cursor cursor, int offset) {
        DraftsEntity entity = new DraftsEntity();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * offset is the cursor column where this entity's columns begin, so one cursor row can carry
     * columns ahead of these. A NULL text column comes back as null from getString.
     */
    @Override
    protected void readEntity(Cursor cursor, DraftsEntity entity, int offset) {
        entity.setId(readKey(cursor, offset));
        entity.setTitle(cursor.getString(offset + 1));
        entity.setDescription(cursor.getString(offset + 2));
        entity.setType(cursor.getInt(offset + 3));
        entity.setCasekey(cursor.getString(offset + 4));
        entity.setCaseName(cursor.getString(offset + 5));
        entity.setColumn(cursor.getString(offset + 6));
        entity.setPhoto(cursor.getString(offset + 7));
        entity.setDate(cursor.getLong(offset + 8));
    }

    @Override
    protected Long updateKeyAfterInsert(DraftsEntity entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, the insert's row id is the new _id, and writing
        // it back lets a later update find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Long getKey(DraftsEntity entity) {
        // A null entity gives a null key rather than failing.
        return entity == null ? null : entity.getId();
    }

    /**
     * Always true: DraftsEntity has setters, so the base class may write values into an entity it
     * already holds.
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
