/*
 * Hooks around one call: before, success with JSON text, failure, after.
 */
package app.mobile.http.callback;

public interface ResponseCallback {
	public void onPreExecute();
	public void callSuccess(String json);
	public void callFailed(Throwable e);
	public void onPostExecute();
}
