/*
 * Title and value rows in the service layout, either plain or linked to a fragment class.
 */
package b1.mobile.android.widget;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import b1.mobile.android.widget.commonlistwidget.TitleValueListItem;
import b1.service.mobile.android.R;

public class ServiceTitleValueListItem extends TitleValueListItem {
  private static final int LAYOUT = R.layout.service_title_value;

  public ServiceTitleValueListItem(String title, String value) {
    super(R.layout.service_title_value, title, value);
    this.title = title;
    this.value = value;
    this.setTitleColor(R.color.B1Color5);
    this.setValueColor(R.color.fiori_dark_black);
  }

  /**
   * Links the row to the fragment class with params and uses the detail title colour instead of
   * the plain row's colour.
   */
  public ServiceTitleValueListItem(String title, String value, Class<? extends Fragment> classType, Bundle params) {
    super(R.layout.service_title_value, title, value, classType, params, false);
    this.title = title;
    this.value = value;
    this.setTitleColor(R.color.detail_title);
    this.setValueColor(R.color.fiori_dark_black);
  }

}
