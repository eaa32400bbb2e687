/*
 * Stores promoted-app images in a promote_files folder under the app's data directory. download
 * fetches the URL's bytes and keeps them only if they decode as a bitmap. It saves that bitmap as
 * a PNG under the given name and refuses names that resolve outside the folder. getDir,
 * hasDrawable and fileExists let callers skip work when an image is already present. fetchBytes is
 * synchronized, so concurrent downloads fetch one at a time.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class PromoteFiles {

    /**
     * Has slashes on both sides, so getDir's result ends with a separator and file names are
     * appended directly.
     */
    private static String dirName = "/promote_files/";

    static void download(String urlString, String saveDir, String fileName) {
        byte[] bytes = fetchBytes(urlString);
        if (bytes == null || bytes.length == 0) {
            return;
        }
        // Decoding before saving drops non-image responses. Whatever format the server sent, the
        // image is re-encoded as PNG.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        if (bitmap == null) {
            return;
        }
        File folder = new File(saveDir);
        if (!folder.exists()) {
            // The mkdirs result is not checked; if it fails, the write below throws and the error
            // is printed.
            folder.mkdirs();
        }
        try {
            File target = new File(saveDir + fileName);
            // Canonical paths resolve .. and symlinks, so a name such as ../x that lands outside
            // the folder is not written.
            if (!isInside(folder, target)) {
                return;
            }
            try (FileOutputStream fOut = new FileOutputStream(target)) {
                // The quality value is ignored for PNG, which is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isInside(File dir, File file) throws IOException {
        // The trailing separator stops a sibling such as promote_files2 from counting as inside
        // promote_files.
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    static String getDir(Context context) {
        return context.getApplicationInfo().dataDir + dirName;
    }

    static boolean hasDrawable(Context context, String fileName) {
        if (!(fileName == null || "".equals(fileName))) {
            // Uses the part before the first dot as the resource name, so icon.v2.png looks up
            // drawable icon. A result of 0 means no such resource.
            String name = fileName.split("\\.")[0];
            if (context.getResources().getIdentifier(name, "drawable", context.getPackageName()) != 0) {
                return true;
            }
        }
        return false;
    }

    static boolean fileExists(String pathDir, String filename) {
        return new File(pathDir + filename).exists();
    }

    // Returns null when the server reports no content length.
    private static synchronized byte[] fetchBytes(String urlString) {
        URL url;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            return null;
        }
        HttpURLConnection connection = null;
        InputStream stream = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            // Only connecting is limited, to 2 seconds; no read timeout is set here.
            connection.setConnectTimeout(2000);
            connection.connect();
            stream = connection.getInputStream();
            int contentLength = connection.getContentLength();
            // The array is sized from the header. Each chunk is copied at the running offset until
            // read returns 0 or -1.
            if (contentLength != -1) {
                byte[] byteArray = new byte[contentLength];
                byte[] buffer = new byte[512];
                int offset = 0;
                while (true) {
                    int length = stream.read(buffer);
                    if (length <= 0) {
                        if (connection != null) {
                            connection.disconnect();
                        }
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (IOException e) {
                            }
                        }
                        return byteArray;
                    }
                    System.arraycopy(buffer, 0, byteArray, offset, length);
                    offset += length;
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
            return null;
        } catch (IOException ex) {
            if (connection != null) {
                connection.disconnect();
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
            return null;
        } catch (Throwable anything) {
            if (connection != null) {
                connection.disconnect();
            }
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
            throw anything;
        }
    }
}
