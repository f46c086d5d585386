/*
 * Holds the touch-login flag as a string, seeded from preferences, and persists it through save.
 */
package b1.mobile.mbo.login;

import app.mobile.util.AppPreferences;
import b1.mobile.mbo.base.BaseBusinessObject;

public class TouchMode extends BaseBusinessObject {

    public String touchable = "false";

    public TouchMode() {
        touchable = AppPreferences.getInstance().getTouchIdEnableOrDefault();
    }

    public void discard() {
        // Any value other than "false" (case-insensitive) turns to "false"; the new value is saved
        // immediately.
        if (touchable.equalsIgnoreCase("false")) {
            touchable = "true";
        } else {
            touchable = "false";
        }
        save();
    }

    @Override
    public void save() {
        AppPreferences.getInstance().setTouchIdEnable(touchable);
    }
}
