package b1.mobile.json;

/**
 * Fills a target object from a parsed or textual JSON value.
 */
public interface Deserializer<T> {
    void deserialize(T target, Object field);
}
