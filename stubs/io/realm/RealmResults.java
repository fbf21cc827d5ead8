// Stand-in for the mobile object database's query results (see Realm).
package io.realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Live results: the query runs again whenever the store has changed since the last run (an
 * insert, a delete or a commit), so results held across writes stay current. The elements are
 * the stored objects. Iteration walks a snapshot, so deleting while iterating is safe.
 */
public class RealmResults<E> extends AbstractList<E> {
    private final Realm realm;
    private final Callable<List<E>> query;
    private List<E> rows;
    private long version;

    public RealmResults(Realm realm, Callable<List<E>> query) {
        this.realm = realm;
        this.query = query;
    }

    private List<E> rows() {
        long current = realm.version();
        if (rows == null || current != version) {
            try {
                rows = query.call();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            version = current;
        }
        return rows;
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(new ArrayList<>(rows())).iterator();
    }

    /** Deletes the index-th result from the store (inside a transaction). */
    public void deleteFromRealm(int index) {
        realm.remove(get(index));
    }

    /** Deletes every result from the store (inside a transaction). */
    public void deleteAllFromRealm() {
        for (E obj : new ArrayList<>(rows())) {
            realm.remove(obj);
        }
    }
}
