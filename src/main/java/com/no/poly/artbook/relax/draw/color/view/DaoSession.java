package com.no.poly.artbook.relax.draw.color.view;

import com.no.poly.artbook.relax.draw.color.dao.DrawWorkPropertyDao;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeLong;
import org.greenrobot.greendao.identityscope.IdentityScopeObject;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import java.util.Map;

/**
 * Session holding the single DrawWorkPropertyDao, also registered with the session under
 * DrawWorkProperty.
 */
public final class DaoSession extends AbstractDaoSession {
    final DrawWorkPropertyDao drawWorkPropertyDao;
    private final org.greenrobot.greendao.internal.DaoConfig config;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, org.greenrobot.greendao.internal.DaoConfig> daoConfigMap) {
        super(db);
        // daoConfigMap must hold an entry for DrawWorkPropertyDao. Otherwise get returns null and
        // the clone call throws.
        config = daoConfigMap.get(DrawWorkPropertyDao.class).clone();
        // None clears the identity scope. Session picks a scope keyed by long or by object from
        // keyIsNumeric. Any other type is rejected.
        if (type == IdentityScopeType.None) {
            config.clearIdentityScope();
        } else if (type == IdentityScopeType.Session) {
            if (config.keyIsNumeric) {
                config.setIdentityScope(new IdentityScopeLong<>());
            } else {
                config.setIdentityScope(new IdentityScopeObject<>());
            }
        } else {
            throw new IllegalArgumentException("Unsupported type: " + type);
        }
        drawWorkPropertyDao = new DrawWorkPropertyDao(config, this);

        registerDao(DrawWorkProperty.class, drawWorkPropertyDao);
    }
}
