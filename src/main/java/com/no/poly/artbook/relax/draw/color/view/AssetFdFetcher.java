package com.no.poly.artbook.relax.draw.color.view;

import android.content.res.AssetManager;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import java.io.IOException;

/**
 * Opens an {@link android.os.ParcelFileDescriptor} for an asset path.
 */
public final class AssetFdFetcher extends AssetFetcher {
    public AssetFdFetcher(AssetManager assetManager, String assetPath) {
        super(assetManager, assetPath);
    }

    @NonNull
    @Override
    public Class<ParcelFileDescriptor> getDataClass() {
        return ParcelFileDescriptor.class;
    }

    @Override
    protected Object openData(AssetManager assetManager, String path) throws IOException {
        return assetManager.openFd(path).getParcelFileDescriptor();
    }

    @Override
    protected void closeData(Object data) throws IOException {
        ((ParcelFileDescriptor) data).close();
    }
}
