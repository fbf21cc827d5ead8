// Stand-in for the mobile object database's sort order (see h.b.p_2).
package h.b;

/** Sort order for RealmQuery.A(field, order). */
public enum c0 {
    ASCENDING,
    DESCENDING
}
