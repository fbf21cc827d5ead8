// Stand-in for the mobile object database's configuration (see Realm).
package io.realm;

/**
 * Names the store a database instance opens. Every configuration built here names the same file,
 * so all instances opened with getInstance share one store.
 */
public class RealmConfiguration {
    /** File name of the store under the app's files dir. */
    final String name;

    RealmConfiguration(String name) {
        this.name = name;
    }

    /** Builder: new Builder().allowWritesOnUiThread(true).allowQueriesOnUiThread(true).build(). */
    public static class Builder {
        private static final String DEFAULT_NAME = "default.json";

        /**
         * Writes allowed on the main thread. The stand-in runs every call on the calling thread, so
         * there is nothing to allow or refuse.
         */
        public Builder allowWritesOnUiThread(boolean allow) {
            return this;
        }

        /** Queries allowed on the main thread: as with writes, nothing to allow or refuse. */
        public Builder allowQueriesOnUiThread(boolean allow) {
            return this;
        }

        /** Builds the configuration. */
        public RealmConfiguration build() {
            return new RealmConfiguration(DEFAULT_NAME);
        }
    }
}
