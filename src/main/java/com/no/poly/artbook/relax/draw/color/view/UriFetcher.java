package com.no.poly.artbook.relax.draw.color.view;

import android.content.ContentResolver;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Base of fetchers that open one content Uri; subclasses open and close the data.
 */
public abstract class UriFetcher {
    protected final ContentResolver contentResolver;
    protected final Uri uri;

    public UriFetcher(ContentResolver contentResolver, Uri uri) {
        this.contentResolver = contentResolver;
        this.uri = uri;
    }

    protected abstract Object openData(Uri uri, ContentResolver contentResolver) throws FileNotFoundException;

    protected abstract void closeData(Object data) throws IOException;

    public abstract Class<?> getDataClass();
}
