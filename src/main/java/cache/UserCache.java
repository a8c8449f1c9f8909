/*
 * Persists the login, the user and the init config in the default Realm, keeping at most one
 * object of each class. save clears the class and copies the new object in, all within one
 * transaction. get copies the first stored object out, so the result stays usable after the Realm
 * is closed. Each call opens and closes its own Realm instance.
 */
package cache;

import com.dalretec.modellib.data.model.InitConfig;
import com.dalretec.modellib.data.model.LoginInfo;
import com.dalretec.modellib.data.model.UserInfo;

import io.realm.Realm;
import io.realm.RealmObject;

/**
 * The stored login, current user and init config, one of each, kept in Realm.
 */
public class UserCache {

    public static final UserCache instance = new UserCache();

    public static UserCache getInstance() {
        return instance;
    }

    public void saveLoginInfo(LoginInfo loginInfo) {
        save(LoginInfo.class, loginInfo);
    }

    public LoginInfo getLoginInfo() {
        return get(LoginInfo.class);
    }

    public UserInfo getUserInfo() {
        return get(UserInfo.class);
    }

    /** The config is kept as it is when null. */
    public void saveUserAndConfig(UserInfo userInfo, InitConfig config) {
        save(UserInfo.class, userInfo);
        if (config != null) {
            save(InitConfig.class, config);
        }
    }

    public void saveInitConfig(InitConfig config) {
        save(InitConfig.class, config);
    }

    public InitConfig getInitConfig() {
        return get(InitConfig.class);
    }

    public void clearAll() {
        Realm realm = Realm.getDefaultInstance();
        // All three classes are cleared in one transaction, so a failure part-way leaves none of
        // them deleted.
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.delete(LoginInfo.class);
                realm.delete(UserInfo.class);
                realm.delete(InitConfig.class);
            }
        });
        realm.close();
    }

    <E extends RealmObject> void save(final Class<E> clazz, final E object) {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Deleting first keeps a single row per class. copyToRealm then writes a managed
                // copy and leaves the caller's object unmanaged.
                realm.delete(clazz);
                realm.copyToRealm(object);
            }
        });
        realm.close();
    }

    <E extends RealmObject> E get(Class<E> clazz) {
        Realm realm = Realm.getDefaultInstance();
        // findFirst gives null when nothing is stored, and that null is returned as it is.
        E object = realm.where(clazz).findFirst();
        if (object != null) {
            // A managed object becomes invalid once the Realm is closed below, so a detached copy
            // is returned instead.
            object = realm.copyFromRealm(object);
        }
        realm.close();
        return object;
    }
}
