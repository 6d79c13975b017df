// Stand-in for blankj utilcode (served only as AndroidX builds, which this support-library app
// cannot take): copies an asset file (or folder) to a path on the device.
package com.blankj.utilcode.util;

import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ResourceUtils {
    public static boolean copyFileFromAssets(String assetsFilePath, String destFilePath) {
        AssetManager assets = Utils.getApp().getAssets();
        try {
            String[] names = assets.list(assetsFilePath);
            if (names != null && names.length > 0) {
                boolean ok = true;
                for (String name : names) {
                    ok &= copyFileFromAssets(assetsFilePath + "/" + name, destFilePath + "/" + name);
                }
                return ok;
            }
            File dest = new File(destFilePath);
            if (dest.getParentFile() != null) dest.getParentFile().mkdirs();
            try (InputStream in = assets.open(assetsFilePath); OutputStream out = new FileOutputStream(dest)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
