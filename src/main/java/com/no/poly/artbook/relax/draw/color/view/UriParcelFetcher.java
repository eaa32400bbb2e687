/*
 * Opens a ParcelFileDescriptor for a Uri through ContentResolver in read mode. It implements
 * UriFetcher's openData and closeData hooks for that descriptor type.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Opens an {@link android.os.ParcelFileDescriptor} for a content {@link Uri}.
 */
public final class UriParcelFetcher extends UriFetcher {
    public UriParcelFetcher(ContentResolver contentResolver, Uri uri) {
        super(contentResolver, uri);
    }

    @NonNull
    @Override
    public Class<ParcelFileDescriptor> getDataClass() {
        return ParcelFileDescriptor.class;
    }

    @Override
    protected Object openData(Uri uri, ContentResolver contentResolver) throws FileNotFoundException {
        // A null descriptor from the provider is reported as FileNotFoundException naming the Uri.
        AssetFileDescriptor assetFileDescriptor = contentResolver.openAssetFileDescriptor(uri, "r");
        if (assetFileDescriptor == null) {
            throw new FileNotFoundException("FileDescriptor is null for: " + uri);
        }
        // Only the inner ParcelFileDescriptor is returned, and closeData closes that same object.
        return assetFileDescriptor.getParcelFileDescriptor();
    }

    /**
     * The cast matches openData's return type; any other object passed in causes a
     * ClassCastException.
     */
    @Override
    protected void closeData(Object data) throws IOException {
        ((ParcelFileDescriptor) data).close();
    }
}
