/*
 * Static helpers that look up strings, drawables, colours and layouts from the application's
 * resources, caching the Resources object on first use.
 */
package app.mobile.util;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import app.mobile.android.AppContext;

public class ResourceUtil {
    private static Resources resources = null;

    public static Resources getResources() {
        if (resources == null) {
            resources = AppContext.getInstance().getApplication().getResources();
        }
        return resources;
    }

    public static String getStringByName(String name) {
        // getIdentifier returns 0 when no string of that name exists in the app package, and
        // getStringById turns 0 into "".
        int res = getResources().getIdentifier(name, "string", AppContext.getInstance().getApplication().getPackageName());
        return getStringById(res);
    }

    public static String getStringById(int resId) {
        if (resId != 0) {
            return AppContext.getInstance().getApplication().getString(resId);
        }
        return "";
    }

    public static Drawable getDrawable(int id) {
        return getResources().getDrawable(id);
    }

    public static int getColor(int id) {
        return getResources().getColor(id);
    }

    public static View inflateView(int layoutResource) {
        LayoutInflater inflater = SystemServices.getLayoutInflater();
        // root: pass in null for layout's root
        View contentView = inflater.inflate(layoutResource, null);
        return contentView;
    }
}
