/*
 * Converts dp to device pixels with the current display metrics, truncating any fraction.
 */
package app.mobile.util;

import android.util.TypedValue;

public class DimensionUtils {

  public static int dpToPx(int dp) {
    return (int) TypedValue
        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, ResourceUtil.getResources().getDisplayMetrics());
  }
}
