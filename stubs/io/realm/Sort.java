// Stand-in for the mobile object database's sort order (see Realm).
package io.realm;

/** Sort order for RealmQuery.sort(field, order). */
public enum Sort {
    ASCENDING,
    DESCENDING
}
