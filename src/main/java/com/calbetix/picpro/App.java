/*
 * Opens picpro.db when the process starts and gives FileDao the session that every later record
 * read and write goes through.
 */
package com.calbetix.picpro;

import android.app.Application;

import com.calbetix.picpro.bean.FileDao;
import com.calbetix.picpro.db.DaoMaster;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FileDao.init(new DaoMaster(new DaoMaster.OpenHelper(this, "picpro.db").getWritableDb()).newSession());
    }
}
