// Stand-in for Realm Java (io.realm.Realm): an in-memory store, one per process, with only the
// members this app calls. Stored objects are copies; copyFromRealm hands out detached copies.
package io.realm;

import com.google.gson.Gson;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {

    static final Map<Class<?>, List<RealmObject>> STORE = new HashMap<>();
    private static final Gson GSON = new Gson();
    private boolean closed;

    public interface Transaction {
        void execute(Realm realm);
    }

    public static Realm getDefaultInstance() {
        return new Realm();
    }

    /** Runs the transaction; on an exception the store goes back to what it held before. */
    public void executeTransaction(Transaction transaction) {
        synchronized (STORE) {
            Map<Class<?>, List<RealmObject>> backup = new HashMap<>();
            for (Map.Entry<Class<?>, List<RealmObject>> e : STORE.entrySet()) {
                backup.put(e.getKey(), new ArrayList<>(e.getValue()));
            }
            try {
                transaction.execute(this);
            } catch (RuntimeException | Error e) {
                STORE.clear();
                STORE.putAll(backup);
                for (List<RealmObject> rows : backup.values()) {
                    for (RealmObject row : rows) {
                        row.deleted = false;
                    }
                }
                throw e;
            }
        }
    }

    public void delete(Class<? extends RealmObject> clazz) {
        synchronized (STORE) {
            List<RealmObject> rows = STORE.remove(clazz);
            if (rows != null) {
                for (RealmObject row : rows) {
                    row.deleted = true;
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void deleteAll() {
        synchronized (STORE) {
            for (Class<?> clazz : new ArrayList<>(STORE.keySet())) {
                delete((Class<? extends RealmObject>) clazz);
            }
        }
    }

    /**
     * Real Realm throws IllegalStateException when writes run outside a write transaction; this
     * stub's copyToRealm, insert and delete methods accept calls at any time.
     */
    public <E extends RealmObject> E copyToRealm(E object) {
        E managed = copy(object);
        synchronized (STORE) {
            List<RealmObject> rows = STORE.get(object.getClass());
            if (rows == null) {
                rows = new ArrayList<>();
                STORE.put(object.getClass(), rows);
            }
            rows.add(managed);
        }
        return managed;
    }

    public <E extends RealmObject> List<E> copyToRealm(Iterable<E> objects) {
        List<E> managed = new ArrayList<>();
        for (E object : objects) {
            managed.add(copyToRealm(object));
        }
        return managed;
    }

    public void insert(RealmObject object) {
        copyToRealm(object);
    }

    public void insert(Collection<? extends RealmObject> objects) {
        for (RealmObject object : objects) {
            copyToRealm(object);
        }
    }

    /**
     * Real Realm throws IllegalArgumentException if copyFromRealm gets an unmanaged object; this
     * stub copies any object through Gson.
     */
    public <E extends RealmObject> E copyFromRealm(E object) {
        return copy(object);
    }

    public <E extends RealmObject> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E object : objects) {
            copies.add(copy(object));
        }
        return copies;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    /**
     * Real Realm throws IllegalStateException when it is used after close; here closing only
     * changes isClosed, and the other methods keep working.
     */
    public void close() {
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    @SuppressWarnings("unchecked")
    static <E extends RealmObject> List<E> rows(Class<E> clazz) {
        synchronized (STORE) {
            List<RealmObject> rows = STORE.get(clazz);
            return rows == null ? new ArrayList<E>() : new ArrayList<>((List<E>) rows);
        }
    }

    static void remove(RealmObject object) {
        synchronized (STORE) {
            List<RealmObject> rows = STORE.get(object.getClass());
            if (rows != null) {
                for (int i = 0; i < rows.size(); i++) {
                    if (rows.get(i) == object) {
                        rows.remove(i);
                        break;
                    }
                }
            }
            object.deleted = true;
        }
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E object) {
        return (E) GSON.fromJson(GSON.toJson(object), object.getClass());
    }
}
