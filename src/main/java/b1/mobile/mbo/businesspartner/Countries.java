package b1.mobile.mbo.businesspartner;

import b1.mobile.mbo.base.CachedBusinessObjectList;

/**
 * Shared list of countries, used to show country names for address codes.
 */
public class Countries extends CachedBusinessObjectList<Country> {
    private static Countries mInstance;

    public static Countries getInstance() {
        if (mInstance == null) {
            mInstance = new Countries();
        }
        return mInstance;
    }

    /**
     * Returns null when no country has that code.
     */
    public String getCountryNameByCode(String code) {
        for (Country country : mCollection) {
            if (country.code != null && country.code.equals(code)) {
                return country.name;
            }
        }
        return null;
    }
}
