/*
 * Built by DaoMaster.newSession with a shared map of DAO configs. The session clones the
 * SpeakUpTopics config, gives the clone its own identity scope, and creates the one DAO around it.
 * Registering that DAO lets greenDAO's generic session calls route SpeakUpTopics entities to it.
 */
package com.garmerel.speakandgrow.offline_database;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * greenDAO session over the local database; hands out the DAO of each entity (here only
 * SpeakUpTopics). Written by hand in the generator's form.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig speakUpTopicsDaoConfig;

    private final SpeakUpTopicsDao speakUpTopicsDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The clone keeps each session's identity cache separate. Without it, every session would
        // share DaoMaster's single config and cache. get() returns null, and this line throws,
        // unless DaoMaster registered SpeakUpTopicsDao.class.
        speakUpTopicsDaoConfig = daoConfigMap.get(SpeakUpTopicsDao.class).clone();
        // type decides whether loaded entities are cached per session. With
        // IdentityScopeType.Session, loading the same key twice returns the same object.
        speakUpTopicsDaoConfig.initIdentityScope(type);

        speakUpTopicsDao = new SpeakUpTopicsDao(speakUpTopicsDaoConfig, this);

        registerDao(SpeakUpTopics.class, speakUpTopicsDao);
    }

    /**
     * Empties only the identity cache. Rows in the database stay, and later loads read them again
     * from disk.
     */
    public void clear() {
        speakUpTopicsDaoConfig.clearIdentityScope();
    }

    public SpeakUpTopicsDao getSpeakUpTopicsDao() {
        return speakUpTopicsDao;
    }
}
