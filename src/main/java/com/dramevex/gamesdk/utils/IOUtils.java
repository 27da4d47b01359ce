/*
 * Reads an asset file whole as UTF-8 text; inputStream2String closes the stream that open returns.
 */
package com.dramevex.gamesdk.utils;

import android.content.Context;

import java.io.IOException;

public class IOUtils {

    public static String readAssetsText(Context context, String path) throws IOException {
        return CharUtils.inputStream2String(context.getAssets().open(path));
    }
}
