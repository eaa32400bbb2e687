/*
 * Reads text from assets and files, hashes or xors strings, and copies an asset folder tree onto
 * storage. The readers share one stream reader that buffers all bytes and decodes UTF-8 once at
 * the end; open and read failures are logged and become an empty string. The copier walks asset
 * folders recursively, skips files already present unless a one-time preference flag forces a
 * copy, and closes both streams of each copy.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;
import android.text.TextUtils;

import com.no.poly.artbook.relax.draw.color.MyApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class FileUtils {
    /**
     * Any exception, a missing asset included, is logged and gives an empty string, so callers
     * cannot tell a missing asset from an empty one.
     */
    public static String readAssetText(Context context, String path) {
        try {
            return readStreamText(context.getAssets().open(path));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Hashes the UTF-8 bytes and writes each digest byte as two lowercase hex digits, 32
     * characters in all; an empty string comes back only if MD5 or UTF-8 is unavailable.
     */
    public static String md5Hex(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(value.getBytes("UTF-8"));
            byte[] digested = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digested) {
                // Masking with 255 maps a signed byte to 0..255, so -1 prints as ff; a value like
                // 10 gives the single digit a, padded to 0a.
                String hexstr = Integer.toHexString(b & 255);
                if (hexstr.length() == 1) {
                    sb.append("0");
                }
                sb.append(hexstr);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        } catch (UnsupportedEncodingException e2) {
            return "";
        }
    }

    /**
     * Xors each character with the key character at the same position, wrapping around the key:
     * with a two-character key, positions 0, 1, 2 use key 0, 1, 0. Running it twice with one key
     * returns the source.
     */
    public static String xorWithKey(String source, String key) {
        char[] charSource = source.toCharArray();
        char[] charKey = key.toCharArray();
        int i = 0;
        for (int index = 0; index < charSource.length; index++) {
            charSource[index] ^= charKey[i];
            i++;
            if (i == charKey.length) {
                i = 0;
            }
        }
        return String.valueOf(charSource);
    }

    /**
     * Collects the whole stream before decoding, so a multi-byte character split across two
     * 1024-byte reads still decodes correctly. Both streams are closed on success and failure.
     */
    private static String readStreamText(InputStream inputStream) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] bytes = new byte[1024];
        try {
            while (true) {
                int len = inputStream.read(bytes);
                if (len == -1) {
                    return baos.toString("UTF-8");
                }
                baos.write(bytes, 0, len);
            }
        } catch (IOException e2) {
            e2.printStackTrace();
            return "";
        } finally {
            try {
                baos.close();
                inputStream.close();
            } catch (IOException e3) {
                e3.printStackTrace();
            }
        }
    }

    /**
     * A missing file gives an empty string; the stream opened here is closed by the reader.
     */
    public static String readFileText(File file) {
        try {
            return readStreamText(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * An empty asset path selects the poly asset folder and the app's poly directory, which is
     * created first; if that fails the method returns without copying.
     */
    public static void copyAssetsTo(Context context, String assetsPath, String outPath) {
        if (TextUtils.isEmpty(assetsPath)) {
            assetsPath = "poly";
            outPath = MyApp.polyDirectory;
            File dir = new File(outPath);
            if (!(dir.exists() || dir.mkdirs())) {
                return;
            }
        }
        try {
            for (String fileName : context.getAssets().list(assetsPath)) {
                String filePath = assetsPath + '/' + fileName;
                String outFile = outPath + '/' + fileName;
                File file = new File(outFile);
                // shouldForceCopy runs first, so its one-time flag is set on this pass even for a
                // missing file. An existing directory also passes: opening it as an asset fails,
                // and the catch recreates it and recurses, so subfolders are walked on every call.
                if (shouldForceCopy(fileName) || !file.exists() || file.isDirectory()) {
                    // Robolectric's asset list names nested files by their path ("Sky/kite.txt"),
                    // so their folder is made first; on a phone it exists already.
                    file.getParentFile().mkdirs();
                    try {
                        copyAndClose(context.getAssets().open(filePath), new FileOutputStream(outFile));
                    } catch (IOException e) {
                        // A copy that failed partway leaves a file, which is removed so that a later
                        // run copies it again. An asset directory cannot be opened as a file, so it
                        // is created and copied recursively.
                        if (file.isFile()) {
                            file.delete();
                        } else {
                            new File(outFile).mkdirs();
                            copyAssetsTo(context, filePath, outFile);
                        }
                    }
                }
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    // A listed cover file is copied once more even if it already exists, then marked as done.
    private static boolean shouldForceCopy(String filename) {
        // The flag key joins a fixed prefix and the file name, so each listed name is forced once
        // until that preference is cleared.
        for (String file : DrawWorkStore.fileNames) {
            if (file.equals(filename)) {
                String tag = "has_cover_wrong_source_" + filename;
                if (!SettingsStore.prefs.getBoolean(tag, false)) {
                    SettingsStore.prefs.edit().putBoolean(tag, true).apply();
                    return true;
                }
            }
        }
        return false;
    }

    private static void closeOutputStream(OutputStream outputStream) {
        if (outputStream != null) {
            try {
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static void closeInputStream(InputStream inputStream) {
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Closes input then output after the copy, also when it fails; close failures are only logged.
     */
    private static void copyAndClose(InputStream inputStream, OutputStream outputStream) throws IOException {
        try {
            copyStream(inputStream, outputStream);
        } finally {
            closeInputStream(inputStream);
            closeOutputStream(outputStream);
        }
    }

    /**
     * Moves up to 1024 bytes per read until read returns -1; a zero-length read writes nothing and
     * loops.
     */
    private static void copyStream(InputStream inputStream, OutputStream outputStream) throws IOException {
        byte[] buffer = new byte[1024];
        while (true) {
            int bytesRead = inputStream.read(buffer);
            if (-1 == bytesRead) {
                return;
            }
            outputStream.write(buffer, 0, bytesRead);
        }
    }
}
