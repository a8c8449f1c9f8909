// Stand-in for Realm Java (io.realm.RealmResults): a snapshot list of stored rows, loaded at once,
// valid while its Realm is open.
package io.realm;

import java.util.ArrayList;

import io.reactivex.Flowable;

public class RealmResults<E> extends ArrayList<E> {

    private final Realm realm;

    RealmResults(Realm realm) {
        this.realm = realm;
    }

    public boolean isLoaded() {
        return true;
    }

    public boolean isValid() {
        return !realm.isClosed();
    }

    public Flowable<RealmResults<E>> asFlowable() {
        return Flowable.just(this);
    }
}
