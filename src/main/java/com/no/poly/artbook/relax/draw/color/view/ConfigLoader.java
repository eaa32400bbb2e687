/*
 * Loads the promotion config and tells the dispatcher which packages are installed. load returns a
 * cached PromoteConfig if one was parsed. Otherwise it takes JSON from ConfigStore or, if that is
 * empty, reads the asset named by setAssetName and XORs it with a key derived from the seed, then
 * parses the result with Gson. isInstalled fills a shared list of installed package names on first
 * use and keeps it until clearInstalled empties it.
 */
package com.no.poly.artbook.relax.draw.color.view;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public final class ConfigLoader {
    private static String assetName;
    /**
     * Cache filled by the first successful parse; once it is set, load never reads storage again.
     */
    private static PromoteConfig config;

    static {
        // Stays empty until setAssetName is called; readAsset opens this name, so it must be set
        // before readEncrypted is used.
        assetName = "";
    }

    private static List<String> installedPackages;

    static {
        installedPackages = new ArrayList();
    }

    static PromoteConfig load(Context context) {
        if (config != null) {
            return config;
        }
        String json = ConfigStore.getJson(context);
        // Stored JSON wins; the asset is the fallback when the store has none or an empty string.
        if (json == null || "".equals(json)) {
            json = readEncrypted(context);
        }
        try {
            // Gson returns null for null JSON, so a missing asset yields a null config that is not
            // cached. Malformed JSON throws and also gives null.
            ConfigLoader.config = new Gson().fromJson(json, PromoteConfig.class);
            return ConfigLoader.config;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * XORs each char with the key char at the same index modulo the key length, so applying it
     * twice with the same key restores the input. For example, 5 chars with a 2-char key use key
     * chars 0, 1, 0, 1, 0.
     */
    private static String xor(String data, String key) {
        int x_key = 0;
        char[] data_chars = data.toCharArray();
        char[] key_chars = key.toCharArray();
        for (int i = 0; i < data_chars.length; i++) {
            data_chars[i] = (char) (data_chars[i] ^ key_chars[x_key]);
            x_key++;
            if (x_key == key_chars.length) {
                x_key = 0;
            }
        }
        return String.valueOf(data_chars);
    }

    static void clearInstalled() {
        // Locks the same list as isInstalled, so a clear cannot interleave with a fill.
        synchronized (installedPackages) {
            installedPackages.clear();
        }
    }

    static void setAssetName(String name) {
        assetName = name;
    }

    static boolean isInstalled(Context context, String pkg) {
        synchronized (installedPackages) {
            int index = 0;
            // An empty list means not loaded yet. It is filled once from PackageManager and reused
            // until clearInstalled.
            if (installedPackages.size() == 0) {
                PackageManager pm = context.getPackageManager();
                List<PackageInfo> list = pm.getInstalledPackages(0);
                if (list != null) {
                    while (index < list.size()) {
                        installedPackages.add(list.get(index).packageName);
                        index++;
                    }
                }
            }
            return installedPackages.contains(pkg);
        }
    }

    /**
     * Builds the lowercase hex MD5 of the seed's UTF-8 bytes, two digits per byte. For example,
     * 0x0A is padded to 0a rather than a.
     */
    private static String assetKey() {
        String key = AppBase.getConfigSeed();
        try {
            MessageDigest mdEnc = MessageDigest.getInstance("MD5");
            mdEnc.update(key.getBytes("UTF-8"));
            byte[] digest = mdEnc.digest();
            StringBuilder hexString = new StringBuilder();
            for (byte aDigest : digest) {
                // Masking with 255 turns the signed byte into 0 to 255 before formatting, so -1
                // becomes ff.
                String h = Integer.toHexString(aDigest & 255);
                if (h.length() == 1) {
                    hexString.append("0");
                }
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException ex) {
            return "";
        } catch (UnsupportedEncodingException ex2) {
            return "";
        }
    }

    // The asset content is XOR-ed with the MD5 hex string of the config seed.
    static String readEncrypted(Context context) {
        String data = readAsset(context);
        // No asset content gives null rather than an XOR of nothing.
        if (data == null || "".equals(data)) {
            return null;
        }
        return xor(data, assetKey());
    }

    static boolean isNetworkAvailable(Context context) {
        if (context != null) {
            // Returns false for a null context or when no network is active.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                return activeNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    private static String readAsset(Context context) {
        ByteArrayOutputStream result = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        InputStream fileInputStream = null;
        try {
            int length;
            // Reads the whole asset in 1 KB chunks and decodes UTF-8 only at the end, so
            // multi-byte characters split across chunks stay intact.
            fileInputStream = context.getAssets().open(assetName);
            while (true) {
                length = fileInputStream.read(buffer);
                if (length == -1) {
                    return result.toString("UTF-8");
                }
                result.write(buffer, 0, length);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            // A read failure is printed and returned as an empty string, which readEncrypted
            // treats as no asset.
            return "";
        } finally {
            try {
                result.close();
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (IOException ex2) {
                ex2.printStackTrace();
            }
        }
    }
}
