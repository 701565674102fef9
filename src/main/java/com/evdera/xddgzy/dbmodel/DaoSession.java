/*
 * Ties one SQLite database to the drafts DAO. The constructor takes the per-DAO config from the
 * supplied map and gives it an identity scope of the requested type. It then creates the DAO and
 * registers it under DraftsEntity, which is how the base session's generic methods reach it.
 */
package com.evdera.xddgzy.dbmodel;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig draftsEntityDaoConfig;

    private final DraftsEntityDao draftsEntityDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The config is cloned, so this session's identity scope stays separate from the shared
        // map entry and from other sessions.
        draftsEntityDaoConfig = daoConfigMap.get(DraftsEntityDao.class).clone();
        draftsEntityDaoConfig.initIdentityScope(type);

        draftsEntityDao = new DraftsEntityDao(draftsEntityDaoConfig, this);

        // The registration lets inherited insert, load and delete calls that take a DraftsEntity
        // go to this DAO.
        registerDao(DraftsEntity.class, draftsEntityDao);
    }

    public void clear() {
        // Only empties the cache of loaded entities. Rows in the database are left as they are.
        draftsEntityDaoConfig.getIdentityScope().clear();
    }

    public DraftsEntityDao getDraftsEntityDao() {
        return draftsEntityDao;
    }

}
