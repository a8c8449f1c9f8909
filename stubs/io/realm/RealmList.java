// Stand-in for Realm Java (io.realm.RealmList): the list type of stored models' list fields.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
