// Stand-in for the mobile object database's configuration (see h.b.p_2).
package h.b;

/**
 * Names the store a database instance opens. Every configuration built here names the same file,
 * so all instances opened with x0 share one store.
 */
public class s {
    /** File name of the store under the app's files dir. */
    final String name;

    s(String name) {
        this.name = name;
    }

    /** Builder: new s.a().b(true).a(true).c(). */
    public static class a {
        private static final String DEFAULT_NAME = "default.json";

        /**
         * Writes allowed on the main thread. The stand-in runs every call on the calling thread, so
         * there is nothing to allow or refuse.
         */
        public a b(boolean allow) {
            return this;
        }

        /** Queries allowed on the main thread: as with b, nothing to allow or refuse. */
        public a a(boolean allow) {
            return this;
        }

        /** Builds the configuration. */
        public s c() {
            return new s(DEFAULT_NAME);
        }
    }
}
