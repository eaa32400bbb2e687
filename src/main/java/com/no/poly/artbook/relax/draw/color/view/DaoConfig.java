package com.no.poly.artbook.relax.draw.color.view;

import com.no.poly.artbook.relax.draw.color.dao.DrawWorkPropertyDao;

import java.util.Map;

/**
 * Session holding the single DrawWorkPropertyDao, also registered in daoMap under
 * DrawWorkProperty.
 */
public final class DaoConfig extends AbstractDaoSession {
    final DrawWorkPropertyDao drawWorkPropertyDao;
    private final DaoSession config;

    public DaoConfig(DatabaseWrapper db, SessionType type, Map<Class<? extends AbstractDao<?, ?>>, DaoSession> daoConfigMap) {
        super(db);
        // daoConfigMap must hold an entry for DrawWorkPropertyDao. Otherwise get returns null and
        // the copy call throws.
        config = daoConfigMap.get(DrawWorkPropertyDao.class).copy();
        // None clears the identity scope. Session picks a caching or non-caching scope from
        // identityScopeEnabled. Any other type is rejected.
        if (type == SessionType.None) {
            config.identityScope = null;
        } else if (type == SessionType.Session) {
            if (config.identityScopeEnabled) {
                config.identityScope = new IdentityScope<>();
            } else {
                config.identityScope = new IdentityScopeNoCache<>();
            }
        } else {
            throw new IllegalArgumentException("Unsupported type: " + type);
        }
        drawWorkPropertyDao = new DrawWorkPropertyDao(config, this);

        daoMap.put(DrawWorkProperty.class, drawWorkPropertyDao);
    }
}
