package b1.mobile.mbo.fake;

import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * A ParamList entry shown as a business object: selected by key, shown as description.
 */
public class KeyDescriptorWrap extends BaseBusinessObject {
    public String key;
    public String description;
    public String group;

    public KeyDescriptorWrap(String key, String description, String group) {
        this.key = key;
        this.description = description;
        this.group = group;
    }

    @Override
    public String getKeyValue() {
        return key;
    }

    @Override
    public String toString() {
        return description;
    }
}
