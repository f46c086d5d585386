/*
 * Title and value row in the service CFL layout, linked to the given fragment through a
 * FragmentTarget.
 */
package b1.mobile.android.widget;

import androidx.fragment.app.Fragment;

import b1.mobile.android.widget.commonlistwidget.TitleValueListItem;
import b1.service.mobile.android.R;

public class ServiceCFLItem extends TitleValueListItem {
  private static final int LAYOUT = R.layout.service_cfl_item;

  public ServiceCFLItem(String title, String value, Fragment fragment) {
    super(R.layout.service_cfl_item, title, value, new FragmentTarget(fragment));
  }

}
