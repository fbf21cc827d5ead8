// Stand-in for the mobile object database: a small in-memory object store per configuration,
// saved as JSON (Gson) to one file in the app's files dir at each commit and read back on open.
package io.realm;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Constructor;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A database instance. Instances opened with the same configuration share one store: objects
 * returned by queries are the stored ones, so setters called inside a transaction change the
 * store. Inserts and deletes need an open transaction (beginTransaction() ... commitTransaction(),
 * or executeTransaction). An instance serves only the thread that opened it, and none once closed.
 */
public class Realm {

    /** Body of a transaction run by executeTransaction. */
    public interface Transaction {
        void execute(Realm realm);
    }

    private static final Gson GSON = new Gson();
    /** Stores by absolute file path. */
    private static final Map<String, Store> STORES = new HashMap<>();

    private final Store store;
    private final Thread thread = Thread.currentThread();
    private boolean closed;

    private Realm(Store store) {
        this.store = store;
    }

    /** Opens the store named by the configuration, reading its file on first open. */
    public static Realm getInstance(RealmConfiguration config) {
        File file = new File(Utils.getApp().getFilesDir(), config.name);
        synchronized (STORES) {
            Store store = STORES.get(file.getAbsolutePath());
            if (store == null) {
                store = new Store(file);
                store.load();
                STORES.put(file.getAbsolutePath(), store);
            }
            return new Realm(store);
        }
    }

    /** Closes this instance; using it, or results read through it, afterwards is an error. */
    public void close() {
        check();
        closed = true;
    }

    private void check() {
        if (thread != Thread.currentThread()) {
            throw new IllegalStateException("Database access from incorrect thread.");
        }
        if (closed) {
            throw new IllegalStateException("This database instance has already been closed.");
        }
    }

    /** Starts a query over the stored objects of a class. */
    public <E> RealmQuery<E> where(Class<E> cls) {
        check();
        return new RealmQuery<>(this, cls);
    }

    /** Creates an object with its no-argument constructor and stores it; returns the stored one. */
    public <E> E createObject(Class<E> cls) {
        E obj;
        try {
            Constructor<E> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            obj = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + cls.getName(), e);
        }
        synchronized (store) {
            store.checkWrite();
            store.table(cls).add(obj);
            store.version++;
        }
        return obj;
    }

    /** Stores a copy of an unmanaged object; the object passed stays unmanaged. */
    public void insert(Object obj) {
        Object copy = copy(obj);
        synchronized (store) {
            store.checkWrite();
            store.table(copy.getClass()).add(copy);
            store.version++;
        }
    }

    /** Begins a write transaction; one already open on this thread is an error. */
    public void beginTransaction() {
        check();
        store.begin();
    }

    /** Commits the open transaction and writes the store to its file. */
    public void commitTransaction() {
        store.commit();
    }

    /** Runs tx inside a transaction; if tx throws, its inserts and deletes are undone. */
    public void executeTransaction(Transaction tx) {
        beginTransaction();
        try {
            tx.execute(this);
        } catch (RuntimeException | Error e) {
            store.cancel();
            throw e;
        }
        commitTransaction();
    }

    /** Detached deep copies of the given objects: changes to them do not reach the store. */
    public <E> List<E> copyFromRealm(Iterable<E> objects) {
        List<E> copies = new ArrayList<>();
        for (E obj : objects) {
            copies.add(copy(obj));
        }
        return copies;
    }

    /** The stored objects of a class, as a snapshot list (for RealmQuery). */
    public <E> List<E> objects(Class<E> cls) {
        check();
        synchronized (store) {
            List<E> rows = new ArrayList<>();
            for (Object obj : store.table(cls)) {
                rows.add(cls.cast(obj));
            }
            return rows;
        }
    }

    /** Changes whenever objects are added or removed and at each commit (for live results). */
    long version() {
        check();
        synchronized (store) {
            return store.version;
        }
    }

    /** Deletes a stored object (for results). */
    void remove(Object obj) {
        synchronized (store) {
            store.checkWrite();
            List<Object> table = store.table(obj.getClass());
            for (int i = 0; i < table.size(); i++) {
                if (table.get(i) == obj) {
                    table.remove(i);
                    store.version++;
                    return;
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <E> E copy(E obj) {
        return (E) GSON.fromJson(GSON.toJson(obj), obj.getClass());
    }

    /** Objects per class, the open transaction and the file they are saved to. */
    private static final class Store {
        final File file;
        final Map<Class<?>, List<Object>> tables = new LinkedHashMap<>();
        long version;
        Thread owner;
        Map<Class<?>, List<Object>> before;

        Store(File file) {
            this.file = file;
        }

        List<Object> table(Class<?> cls) {
            List<Object> table = tables.get(cls);
            if (table == null) {
                table = new ArrayList<>();
                tables.put(cls, table);
            }
            return table;
        }

        void checkWrite() {
            if (owner != Thread.currentThread()) {
                throw new IllegalStateException("Cannot modify the database outside of a write transaction.");
            }
        }

        synchronized void begin() {
            if (owner == Thread.currentThread()) {
                throw new IllegalStateException("The database is already in a write transaction.");
            }
            // Another thread's transaction: wait for it, as the write lock would.
            while (owner != null) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    throw new IllegalStateException("Interrupted while waiting for a write transaction.", e);
                }
            }
            owner = Thread.currentThread();
            before = new LinkedHashMap<>();
            for (Map.Entry<Class<?>, List<Object>> entry : tables.entrySet()) {
                before.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
        }

        synchronized void commit() {
            checkWrite();
            end();
            save();
        }

        synchronized void cancel() {
            if (owner != Thread.currentThread()) {
                return;
            }
            tables.clear();
            tables.putAll(before);
            end();
        }

        private void end() {
            owner = null;
            before = null;
            version++;
            notifyAll();
        }

        /** Reads the file: class name → list of objects. A class no longer present is skipped. */
        void load() {
            if (!file.exists()) {
                return;
            }
            try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                JsonObject root = JsonParser.parseReader(reader).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : root.entrySet()) {
                    Class<?> cls;
                    try {
                        cls = Class.forName(entry.getKey(), true, Realm.class.getClassLoader());
                    } catch (ClassNotFoundException e) {
                        continue;
                    }
                    List<Object> table = table(cls);
                    for (JsonElement element : entry.getValue().getAsJsonArray()) {
                        table.add(GSON.fromJson(element, cls));
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }

        /** Writes every table to the file (through a temporary file, then renamed). */
        void save() {
            JsonObject root = new JsonObject();
            for (Map.Entry<Class<?>, List<Object>> entry : tables.entrySet()) {
                JsonArray rows = new JsonArray();
                for (Object obj : entry.getValue()) {
                    rows.add(GSON.toJsonTree(obj));
                }
                root.add(entry.getKey().getName(), rows);
            }
            File tmp = new File(file.getPath() + ".tmp");
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(tmp), StandardCharsets.UTF_8)) {
                GSON.toJson(root, writer);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot write " + file, e);
            }
            if (!tmp.renameTo(file)) {
                throw new IllegalStateException("Cannot write " + file);
            }
        }
    }
}
