package b1.mobile.mbo.settings;

import b1.mobile.mbo.base.BaseBusinessObject;

/**
 * One choice of a fixed list: shown as text, selected by value.
 */
public class TextValueParam extends BaseBusinessObject {
    public String text;
    public String value;

    public TextValueParam(String text, String value) {
        this.text = text;
        this.value = value;
    }

    @Override
    public String getKeyValue() {
        return value;
    }

    @Override
    public String toString() {
        return text;
    }
}
