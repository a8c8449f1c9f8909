// Stand-in for Realm Java (io.realm.RealmObject): base of the stored models. An object is valid
// until it is deleted from the in-memory store; queries here are always loaded.
package io.realm;

import io.reactivex.Flowable;

public abstract class RealmObject {

    transient boolean deleted;

    public final boolean isValid() {
        return !deleted;
    }

    public final boolean isLoaded() {
        return true;
    }

    public final void deleteFromRealm() {
        Realm.remove(this);
    }

    @SuppressWarnings("unchecked")
    public final <E extends RealmObject> Flowable<E> asFlowable() {
        return Flowable.just((E) this);
    }

    public static <E extends RealmObject> Flowable<E> asFlowable(E object) {
        return Flowable.just(object);
    }
}
