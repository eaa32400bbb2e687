/*
 * File path with local, loaded and progress state; the three-argument form joins
 * MyApp.polyDirectory, parent and name with slashes.
 */
package com.no.poly.artbook.relax.draw.color.view;

import com.no.poly.artbook.relax.draw.color.MyApp;

public final class ResourceFile {
    public String filePath;
    public boolean local;
    public boolean loaded;
    public int progress;
    public int total;

    public ResourceFile(String filePath) {
        this.filePath = filePath;
    }
    public ResourceFile(String parent, String name, boolean local) {
        this.filePath = MyApp.polyDirectory + "/" + parent + "/" + name;
        this.local = local;
        this.loaded = false;
    }

    public final boolean isComplete() {
        // A total of 0 returns false even when progress is also 0.
        return total > 0 && progress == total;
    }
}
