/*
 * Gives one shared access point to a greenDAO-backed SQLite store of DraftsEntity records. After
 * injection, init builds or reuses the static DaoMaster and DaoSession, then caches the raw
 * database and the drafts DAO. Every save, load, delete and list call goes through that cached
 * DAO, so none may run before init has finished.
 */
package com.evdera.xddgzy.dbmodel;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;

/**
 * Singleton scope means one instance per process, created through DBHelper_.getInstance_.
 */
@EBean(scope = EBean.Scope.Singleton)
public class DBHelper {
    final String TAG = getClass().getName();
    @RootContext
    Context context;

    /**
     * Static, so every instance shares one master and session and the database file is opened
     * once.
     */
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;

    public static SQLiteDatabase db;

    private static DraftsEntityDao draftsEntityDao;

    public static final String DB_NAME = "xdd.db";

    @AfterInject
    void init(){
        daoSession = getDaoSession();
        db = daoSession.getDatabase();
        draftsEntityDao = daoSession.getDraftsEntityDao();

    }


    /**
     * Lazily builds the master only when needed, then opens a session on it; a second call returns
     * the cached session unchanged.
     */
    private DaoSession getDaoSession() {
        if (daoSession == null) {
            if (daoMaster == null) {
                // greenDAO's DevOpenHelper drops and recreates all tables on a schema upgrade, so
                // stored drafts do not survive one.
                DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(context, DB_NAME, null);
                daoMaster = new DaoMaster(helper.getWritableDatabase());
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }


    public long saveDraft(DraftsEntity draftsEntity){
        // Writes a new row or overwrites the row with the same key, and returns the row id.
        return draftsEntityDao.insertOrReplace(draftsEntity);
    }


    public DraftsEntity loadDraft(long id){
        return draftsEntityDao.load(id);
    }

    public void deleteDraft(DraftsEntity draftsEntity){
        draftsEntityDao.delete(draftsEntity);
        draftsEntityDao.loadAll();
    }

    public void deleteDraft(long id){
        draftsEntityDao.deleteByKey(id);
    }


    public List<DraftsEntity> loadAllDrafts() {
        // Copies into a fresh list, so callers can change the result without touching the DAO's
        // own list.
        List<DraftsEntity> drafts = new ArrayList<DraftsEntity>();
        drafts.addAll(draftsEntityDao.loadAll());
        return drafts;
    }


    public boolean isDraftEmpty(){
        List<DraftsEntity> drafts = draftsEntityDao.loadAll();
        // A null result and an empty list are both treated as no drafts.
        return drafts == null || drafts.size() == 0;
    }


}
