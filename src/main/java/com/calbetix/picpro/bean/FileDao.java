/*
 * Static front for the FileBeanDao that App.onCreate installs through init. Every other method
 * uses that DAO, so init must run first; calling init again swaps in a new session.
 */
package com.calbetix.picpro.bean;

import com.calbetix.picpro.db.DaoSession;
import com.calbetix.picpro.db.FileBeanDao;

import java.util.ArrayList;

public class FileDao {
    static FileBeanDao dao;

    public static void init(DaoSession session) {
        dao = session.getFileBeanDao();
    }

    public static FileBean queryOne(String path) {
        // PATH isn't unique, so limit(1) keeps unique() from throwing on duplicates; no match
        // gives null.
        return dao.queryBuilder().where(FileBeanDao.Properties.Path.eq(path)).limit(1).unique();
    }

    public static void insertFile(FileBean fileBean) {
        dao.insert(fileBean);
    }

    public static void updateFile(FileBean fileBean) {
        dao.update(fileBean);
    }

    public static ArrayList<FileBean> queryAll() {
        return new ArrayList<>(dao.loadAll());
    }
}
