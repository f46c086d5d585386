/*
 * Keeps one shared sales stage list, created lazily.
 */
package b1.mobile.mbo.opportunity;

import b1.mobile.mbo.base.CachedBusinessObjectList;

public class SalesStageList extends CachedBusinessObjectList<SalesStage> {
    private static SalesStageList mInstance;

    public static SalesStageList getInstance() {
        if (mInstance == null) {
            // Built on the first call; later calls return this same object.
            mInstance = new SalesStageList();
        }
        return mInstance;
    }
}
