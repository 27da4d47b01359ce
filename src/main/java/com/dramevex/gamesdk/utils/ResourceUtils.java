/*
 * Every lookup goes through getIdentifier with a fixed resource type, so layouts, views, drawables
 * and styles are found by name at run time, not through constants fixed at build time.
 */
package com.dramevex.gamesdk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Looks resources up by name in the context's package.
 */
public class ResourceUtils {

    private static int getId(Context context, String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists in the package.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getLayoutRes(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getWidgetRes(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getResDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getStyleRes(Context context, String name) {
        return getId(context, name, "style");
    }

    public static Drawable getResDrawable(Context context, String name) {
        // An unknown name gives id 0, and getDrawable then throws Resources.NotFoundException.
        return context.getDrawable(getResDrawableId(context, name));
    }
}
