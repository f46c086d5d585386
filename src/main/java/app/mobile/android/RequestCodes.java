package app.mobile.android;

/**
 * Shared values: two request codes and a listener key name.
 */
public class RequestCodes {

	public static int REQUEST_CODE_1 = 22;

	public static int REQUEST_CODE_2 = 23;

	public static String LISTENER_KEY_NAME = "LISTENER_KEY";
}
