/*
 * Keeps one DataFetcherFactory per data class and picks one for a given object. register keys each
 * factory by its dataClass, replacing any earlier factory for that class. getFetcher first tries
 * an exact class match, then any registered factory whose class is a supertype of the object's
 * class. If neither matches, it falls back to a factory that wraps the object in ObjectFetcher.
 * Both methods are synchronized on the registry.
 */
package com.no.poly.artbook.relax.draw.color.view;

import androidx.annotation.NonNull;

import com.no.poly.artbook.relax.draw.color.view.DataFetcher.DataFetcherFactory;

import java.util.HashMap;
import java.util.Map;

public final class FetcherRegistry {
    /**
     * Fallback used when nothing matches. It is never put in the map, so its dataClass is never
     * called.
     */
    private static final DataFetcherFactory<?> DEFAULT_FACTORY = new DataFetcherFactory<Object>() {
        @NonNull
        @Override
        public DataFetcher<Object> build(@NonNull Object model) {
            return new ObjectFetcher(model);
        }

        @NonNull
        @Override
        public Class<Object> dataClass() {
            throw new UnsupportedOperationException("Not implemented");
        }
    };
    private final Map<Class<?>, DataFetcherFactory<?>> factories = new HashMap<>();

    public FetcherRegistry() {
    }

    public synchronized void register(@NonNull DataFetcherFactory<?> factory) {
        factories.put(factory.dataClass(), factory);
    }

    // Exact class match first, then the first factory whose class the data is assignable to.
    @NonNull
    @SuppressWarnings("unchecked")
    public synchronized <Model> DataFetcher<Model> getFetcher(@NonNull Model data) {
        Util.assertNotNull(data, "Argument must not be null");
        DataFetcherFactory<?> result = factories.get(data.getClass());
        if (result == null) {
            // HashMap order is unspecified, so when several registered classes are supertypes of
            // the data's class, which one wins is not predictable.
            for (DataFetcherFactory<?> factory : factories.values()) {
                if (factory.dataClass().isAssignableFrom(data.getClass())) {
                    result = factory;
                    break;
                }
            }
        }
        if (result == null) {
            result = DEFAULT_FACTORY;
        }
        // Builds a new fetcher on every call; nothing is cached per model.
        return ((DataFetcherFactory<Model>) result).build(data);
    }

    /** A {@link DataFetcher} that always returns the given object. */
    @SuppressWarnings("WeakerAccess")
    static final class ObjectFetcher implements DataFetcher<Object> {
        /**
         * Held as given; fetch returns this same object, and cleanup has nothing to release.
         */
        private final Object data;

        ObjectFetcher(@NonNull Object data) {
            this.data = data;
        }

        @NonNull
        @Override
        public Object fetch() {
            return data;
        }

        @Override
        public void cleanup() {
            // Do nothing.
        }
    }
}
