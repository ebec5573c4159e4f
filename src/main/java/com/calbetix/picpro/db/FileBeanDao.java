/*
 * Maps FileBean to FILE_BEAN for greenDAO. bindValues writes a bean's fields into an insert or
 * update statement, and readEntity rebuilds a bean from a cursor row. The key methods keep the
 * bean's id in step with the row id. Columns always come in one order: _id, ORDERID, AMOUT, PATH,
 * PAYTYPE, IS_PAY, matching the ordinals in Properties.
 */
package com.calbetix.picpro.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.calbetix.picpro.bean.FileBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FILE_BEAN".
*/
public class FileBeanDao extends AbstractDao<FileBean, Long> {

    public static final String TABLENAME = "FILE_BEAN";

    /**
     * Properties of entity FileBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 5 are the column positions readEntity uses relative to its offset; Path is
         * the column FileDao.queryOne filters on.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Orderid = new Property(1, String.class, "orderid", false, "ORDERID");
        public final static Property Amout = new Property(2, String.class, "amout", false, "AMOUT");
        public final static Property Path = new Property(3, String.class, "path", false, "PATH");
        public final static Property Paytype = new Property(4, String.class, "paytype", false, "PAYTYPE");
        public final static Property IsPay = new Property(5, boolean.class, "isPay", false, "IS_PAY");
    }

    public FileBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // IS_PAY is NOT NULL, so every row holds 0 or 1; AUTOINCREMENT hands out the id when none
        // is bound.
        db.execSQL("CREATE TABLE " + constraint + "\"FILE_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"ORDERID\" TEXT," +
                "\"AMOUT\" TEXT," +
                "\"PATH\" TEXT," +
                "\"PAYTYPE\" TEXT," +
                "\"IS_PAY\" INTEGER NOT NULL );");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FileBean entity) {
        // The statement is reused, so values left from the previous bean are cleared first; a null
        // field then goes in as SQL NULL instead of an old value.
        stmt.clearBindings();
        String[] texts = {entity.orderid, entity.amout, entity.path, entity.paytype};
        // With no id, _id stays NULL and SQLite picks the row id, which updateKeyAfterInsert
        // copies back.
        if (entity.id != null) {
            stmt.bindLong(1, entity.id);
        }
        for (int i = 0; i < texts.length; i++) {
            if (texts[i] != null) {
                // Text i goes to index i + 2 because index 1 is _id: orderid (0) binds at 2,
                // paytype (3) at 5.
                stmt.bindString(i + 2, texts[i]);
            }
        }
        // Index 6 is always bound, since the column is NOT NULL.
        stmt.bindLong(6, entity.isPay ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FileBean entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public FileBean readEntity(Cursor cursor, int offset) {
        FileBean entity = new FileBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FileBean entity, int offset) {
        // offset is where this entity's columns start in the cursor, so a bean can also be read
        // from a wider row; each field sits at offset plus its ordinal.
        entity.id = readKey(cursor, offset);
        entity.orderid = cursor.getString(offset + 1);
        entity.amout = cursor.getString(offset + 2);
        entity.path = cursor.getString(offset + 3);
        entity.paytype = cursor.getString(offset + 4);
        // Any nonzero value reads as paid.
        entity.isPay = cursor.getShort(offset + 5) != 0;
    }

    @Override
    protected final Long updateKeyAfterInsert(FileBean entity, long rowId) {
        // Copies the new row id into the bean, so a later update of the same object hits that row.
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(FileBean entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(FileBean entity) {
        return entity.id != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets update() rewrite rows, which FileDao.updateFile relies on.
        return true;
    }

}
