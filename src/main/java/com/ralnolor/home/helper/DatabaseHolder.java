package com.ralnolor.home.helper;

import com.greendao.dao.DaoSession;
import com.greendao.dao.EntityDaoMaster;
import com.ralnolor.home.application.LApplication;

public class DatabaseHolder {
    private static EntityDaoMaster session;
    private static DaoSession sessionDao;

    private static EntityDaoMaster getSession() {
        if (session == null) {
            EntityDaoMaster.SchemaOpenHelper helper = new EntityDaoMaster.UpgradingOpenHelper(LApplication.instance,
                "lwl_db",
                null);
            session = new EntityDaoMaster(helper.getWritableDatabase());
        }
        return session;
    }

    public static DaoSession getDao() {
        if (sessionDao == null) {
            synchronized (DatabaseHolder.class) {
                if (sessionDao == null) {
                    session = getSession();
                    sessionDao = session.createDaoSession();
                }
            }
        }
        return sessionDao;
    }
}
