// Stand-in for the Alibaba NUI SDK (com.alibaba.idst.nui): the SDK's work folder in app storage, and copying
// the app's assets/nui folder (if it has one) into it.
package com.alibaba.idst.nui;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CommonUtils {
    private static final String ASSET_DIR = "nui";

    public static String getModelPath(Context context) {
        return new File(context.getFilesDir(), ASSET_DIR).getAbsolutePath();
    }

    /** Copies assets/nui/** into getModelPath(context); true when the folder is there afterwards. */
    public static boolean copyAssetsData(Context context) {
        File dir = new File(getModelPath(context));
        try {
            copy(context.getAssets(), ASSET_DIR, dir);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return dir.isDirectory() || dir.mkdirs();
    }

    private static void copy(AssetManager assets, String path, File target) throws IOException {
        String[] children = assets.list(path);
        if (children != null && children.length > 0) {
            target.mkdirs();
            for (String c : children) copy(assets, path + "/" + c, new File(target, c));
            return;
        }
        InputStream in;
        try {
            in = assets.open(path);
        } catch (IOException notAFile) {
            return; // an empty or missing folder
        }
        try (InputStream i = in; OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = i.read(buf)) > 0) out.write(buf, 0, n);
        }
    }
}
