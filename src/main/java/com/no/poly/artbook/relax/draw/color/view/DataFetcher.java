package com.no.poly.artbook.relax.draw.color.view;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * Hands out data of type {@code T}; {@link #cleanup()} releases it.
 *
 * @param <T> The type of data handed out.
 */
@SuppressWarnings("WeakerAccess")
public interface DataFetcher<T> {
    interface DataFetcherFactory<T> {
        /**
         * Returns a {@link DataFetcher} for the given model.
         *
         * @param model The model to create fetchers for.
         */
        @NonNull
        DataFetcher<T> build(@NonNull T model);

        @NonNull
        Class<T> dataClass();
    }

    @NonNull
    T fetch() throws IOException;

    void cleanup();
}
