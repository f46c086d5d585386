package b1.mobile.dao;

/**
 * Reported to the listener when a write (a method tagged with MethodTag) is tried in demo mode.
 */
public class MethodForbiddenOnDemoException extends Exception {
    public MethodForbiddenOnDemoException() {
        super("The method is not allowed in demo mode.");
    }
}
