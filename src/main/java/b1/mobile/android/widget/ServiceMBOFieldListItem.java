/*
 * Field row bound to one reflected field of a business object, shown with the service title and
 * value layout.
 */
package b1.mobile.android.widget;

import androidx.fragment.app.Fragment;

import b1.mobile.android.widget.commonlistwidget.MBOFieldListItem;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.service.mobile.android.R;

import java.lang.reflect.Field;

public class ServiceMBOFieldListItem extends MBOFieldListItem {
  private static final int LAYOUT = R.layout.service_title_value;

  public ServiceMBOFieldListItem(String labelResName, CancellableDataAccess businessObject, Field field, Fragment container) {
    super(labelResName, businessObject, field, container, LAYOUT);
  }
}
