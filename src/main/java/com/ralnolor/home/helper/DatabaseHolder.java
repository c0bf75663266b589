/*
 * Lazily opens the "lwl_db" database through the generated greenDAO master and hands out a single
 * shared DaoSession, built on the first getDao call.
 */
package com.ralnolor.home.helper;

import com.greendao.dao.DaoSession;
import com.greendao.dao.EntityDaoMaster;
import com.ralnolor.home.application.LApplication;

public class DatabaseHolder {
    private static EntityDaoMaster daoMaster;
    private static DaoSession daoSession;

    /**
     * Opens the writable database on the calling thread. It has no lock of its own; here it is
     * only reached from inside getDao's synchronized block.
     */
    private static EntityDaoMaster getDaoMaster() {
        if (daoMaster == null) {
            EntityDaoMaster.SchemaOpenHelper helper = new EntityDaoMaster.UpgradingOpenHelper(LApplication.instance,
                "lwl_db",
                null);
            daoMaster = new EntityDaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }

    public static DaoSession getDao() {
        if (daoSession == null) {
            synchronized (DatabaseHolder.class) {
                if (daoSession == null) {
                    daoMaster = getDaoMaster();
                    daoSession = daoMaster.createDaoSession();
                }
            }
        }
        return daoSession;
    }
}
