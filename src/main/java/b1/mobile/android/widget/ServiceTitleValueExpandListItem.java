/*
 * Group list row showing a title and value with a clickable expand area. The click listener and
 * texts are stored on the item and applied each time the row view is prepared.
 */
package b1.mobile.android.widget;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.service.mobile.android.R;

public class ServiceTitleValueExpandListItem extends GroupListItem {
  private static final int LAYOUT = R.layout.service_title_value_expand_item;
  private String title;
  private String value;
  private View.OnClickListener listener;

  /**
   * Title and value stay null until the setters are used.
   */
  public ServiceTitleValueExpandListItem() {
    super(null, LAYOUT);
  }

  public ServiceTitleValueExpandListItem(String title, String value) {
    super(null, LAYOUT);
    this.title = title;
    this.value = value;
  }

  public View.OnClickListener getListener() {
    return listener;
  }

  public String getTitle() {
    return title;
  }

  public String getValue() {
    return value;
  }

  @Override
  public void prepareView(View convertView) {
    super.prepareView(convertView);

    ((TextView) convertView.findViewById(R.id.txtTitle)).setText(getTitle());
    ((TextView) convertView.findViewById(R.id.txtValue)).setText(value);

    TextView editText = (TextView) convertView.findViewById(R.id.editable);


    LinearLayout expandLayout = (LinearLayout) convertView.findViewById(R.id.expandlick);
    // A null listener leaves the expand area without a click handler. The title is set as the tag
    // so that one listener shared by several rows can read which row was clicked.
    expandLayout.setOnClickListener(getListener());
    expandLayout.setTag(getTitle());

  }

  public void setListener(View.OnClickListener listener) {
    this.listener = listener;
  }


  public void setTitle(String title) {
    this.title = title;
  }


  public void setValue(String value) {
    this.value = value;
  }
}
