/*
 * Keeps one shared list of shipping types, created on first use and seeded with a blank entry
 * whose code and name are empty. getBONameByCode looks up a name by code.
 */
package b1.mobile.mbo.inventory;

import b1.mobile.mbo.base.CachedBusinessObjectList;

public class ShippingTypeList extends CachedBusinessObjectList<ShippingType> {
    private static ShippingTypeList mInstance;

    public ShippingTypeList(){
        super();
    }
    /**
     * Returns the first match, or an empty string when no code matches, which is the same as the
     * blank entry's name.
     */
    public String getBONameByCode(String code) {
        String name = "";
        for (ShippingType oo : mCollection) {
            if (oo.code.equals(code)) {
                name = oo.name;
                break;
            }
        }

        return name;
    }

    public static ShippingTypeList getInstance() {
        if (mInstance == null) {
            mInstance = new ShippingTypeList();

            // The blank entry is added only when the instance is created, so it appears once and
            // comes first.
            ShippingType blank = new ShippingType();
            blank.code = "";
            blank.name = "";
            mInstance.add(blank);
        }

        return mInstance;
    }
}
