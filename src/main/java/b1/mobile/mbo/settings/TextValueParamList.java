/*
 * Cached list of TextValueParam entries whose data always counts as loaded.
 */
package b1.mobile.mbo.settings;

import b1.mobile.mbo.base.CachedBusinessObjectList;

public class TextValueParamList extends CachedBusinessObjectList<TextValueParam> {
    @Override
    public boolean isDataLoaded() {
        return true;
    }
}
