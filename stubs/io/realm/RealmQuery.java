// Stand-in for the mobile object database's query (see Realm).
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * A query over the stored objects of one class. Conditions name fields of the class (the field x
 * behind realmGet$x) and are read by reflection; all conditions must hold. Each method returns
 * this query, so calls chain.
 */
public class RealmQuery<E> {
    private interface Condition {
        boolean test(Object value);
    }

    private final Realm realm;
    private final Class<E> cls;
    private final List<Field> fields = new ArrayList<>();
    private final List<Condition> conditions = new ArrayList<>();
    private final List<Comparator<E>> orders = new ArrayList<>();
    private boolean negateNext;

    public RealmQuery(Realm realm, Class<E> cls) {
        this.realm = realm;
        this.cls = cls;
    }

    /** The Boolean field equals value. */
    public RealmQuery<E> equalTo(String field, Boolean value) {
        return where(field, v -> Objects.equals(v, value));
    }

    /** The String field equals value. */
    public RealmQuery<E> equalTo(String field, String value) {
        return where(field, v -> Objects.equals(v, value));
    }

    /** The String field holds value (case-sensitive); a null field or value never does. */
    public RealmQuery<E> contains(String field, String value) {
        return where(field, v -> v != null && value != null && v.toString().contains(value));
    }

    /** The field differs from value. */
    public RealmQuery<E> notEqualTo(String field, String value) {
        return where(field, v -> !Objects.equals(v, value));
    }

    /** Negates the next condition. */
    public RealmQuery<E> not() {
        negateNext = !negateNext;
        return this;
    }

    /** The field equals one of values (an empty array matches nothing). */
    public RealmQuery<E> in(String field, String[] values) {
        List<String> list = Arrays.asList(values);
        return where(field, list::contains);
    }

    /** Sorts by a field; a later sort breaks ties of an earlier one. Nulls come first ascending. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public RealmQuery<E> sort(String field, Sort order) {
        Field f = field(field);
        Comparator<E> comparator = (a, b) -> {
            Comparable va = (Comparable) read(f, a);
            Comparable vb = (Comparable) read(f, b);
            if (va == null || vb == null) {
                return va == null ? (vb == null ? 0 : -1) : 1;
            }
            return va.compareTo(vb);
        };
        orders.add(order == Sort.DESCENDING ? comparator.reversed() : comparator);
        return this;
    }

    /** All matches, as live results. */
    public RealmResults<E> findAll() {
        List<Field> f = new ArrayList<>(fields);
        List<Condition> c = new ArrayList<>(conditions);
        List<Comparator<E>> s = new ArrayList<>(orders);
        return new RealmResults<>(realm, () -> run(f, c, s));
    }

    /** The first stored match, or null. */
    public E findFirst() {
        List<E> rows = run(fields, conditions, orders);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private RealmQuery<E> where(String field, Condition condition) {
        fields.add(field(field));
        if (negateNext) {
            negateNext = false;
            conditions.add(v -> !condition.test(v));
        } else {
            conditions.add(condition);
        }
        return this;
    }

    private List<E> run(List<Field> f, List<Condition> c, List<Comparator<E>> s) {
        List<E> rows = new ArrayList<>();
        for (E obj : realm.objects(cls)) {
            boolean match = true;
            for (int i = 0; i < c.size() && match; i++) {
                match = c.get(i).test(read(f.get(i), obj));
            }
            if (match) {
                rows.add(obj);
            }
        }
        for (int i = s.size() - 1; i >= 0; i--) {
            rows.sort(s.get(i));
        }
        return rows;
    }

    private Field field(String name) {
        for (Class<?> k = cls; k != null; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in " + cls.getSimpleName());
    }

    private static Object read(Field f, Object obj) {
        try {
            return f.get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
