package b1.mobile.json;

import b1.mobile.mbo.base.BaseBusinessObject;

public class DeserializerFactory {

    /**
     * Ignores the target and always returns a new BusinessObjectDeserializer.
     */
    public static Deserializer create(BaseBusinessObject target) {
        return new BusinessObjectDeserializer();
    }
}
