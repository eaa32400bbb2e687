package com.no.poly.artbook.relax.draw.color.view;

import android.content.res.AssetManager;

import java.io.IOException;

/**
 * Base of fetchers that open one asset path; subclasses open and close the data.
 */
public abstract class AssetFetcher {
    protected final AssetManager assetManager;
    protected final String assetPath;

    public AssetFetcher(AssetManager assetManager, String assetPath) {
        this.assetManager = assetManager;
        this.assetPath = assetPath;
    }

    protected abstract Object openData(AssetManager assetManager, String path) throws IOException;

    protected abstract void closeData(Object data) throws IOException;

    public abstract Class<?> getDataClass();
}
