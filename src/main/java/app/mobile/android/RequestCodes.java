package app.mobile.android;

/**
 * Shared values: a listener key name.
 */
public class RequestCodes {

	public static String LISTENER_KEY_NAME = "LISTENER_KEY";
}
