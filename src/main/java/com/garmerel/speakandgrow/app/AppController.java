package com.garmerel.speakandgrow.app;

import android.app.Application;

import com.garmerel.speakandgrow.offline_database.DaoMaster;
import com.garmerel.speakandgrow.offline_database.DaoSession;

import org.greenrobot.greendao.database.Database;

/**
 * The application: opens the local greenDAO database (the speak-up topics kept for offline use)
 * once, when the process starts.
 */
public class AppController extends Application {

    private static final String DATABASE_NAME = "speakandgrow-db";

    private DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        Database db = new DaoMaster.DevOpenHelper(this, DATABASE_NAME).getWritableDb();
        daoSession = new DaoMaster(db).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
