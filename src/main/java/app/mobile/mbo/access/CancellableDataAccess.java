/*
 * Contract with a single no-argument method, cancelDataAccess; ReflectionValueReader reads
 * properties from its implementers.
 */
package app.mobile.mbo.access;

public interface CancellableDataAccess {

    public void cancelDataAccess();
}
