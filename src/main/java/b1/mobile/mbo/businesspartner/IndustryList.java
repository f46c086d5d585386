package b1.mobile.mbo.businesspartner;

import b1.mobile.mbo.base.CachedBusinessObjectList;

/**
 * Shared list of industries; business partners hold the industry code as text.
 */
public class IndustryList extends CachedBusinessObjectList<Industry> {
    private static IndustryList mInstance;

    public static IndustryList getInstance() {
        if (mInstance == null) {
            mInstance = new IndustryList();
        }
        return mInstance;
    }

    /**
     * Compares the code with each industryCode as decimal text; null when none matches.
     */
    public String getIndustryNameByCode(String code) {
        for (Industry industry : mCollection) {
            if (industry.industryCode != null && industry.industryCode.toString().equals(code)) {
                return industry.industryName;
            }
        }
        return null;
    }
}
