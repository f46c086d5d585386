/*
 * Sort option row whose selected state and direction are set from outside and drawn as an up or
 * down arrow next to its title.
 */
package b1.mobile.android.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b1.service.mobile.android.R;
import b1.mobile.android.widget.grouplist.GroupListItem;
import app.mobile.util.ResourceUtil;

public class SortListItem extends GroupListItem {
  public static final int LAYOUT = R.layout.view_sort_item;

  private boolean isSelected;
  /**
   * New items sort ascending until setAscending changes it.
   */
  private boolean isAscending = true;
  protected String title;

  public String sortValue;

  public SortListItem(String title, String sortValue) {
    super(null, LAYOUT);
    this.title = title;
    this.sortValue = sortValue;
  }

  private int getColor() {
    if (isSelected) {
      return R.color.B1Color4;
    }

    return R.color.B1Color4;
  }

  public boolean isAscending() {
    return isAscending;
  }

  @Override
  public boolean isInteractive() {
    // Every sort row is clickable, whatever its data.
    return true;
  }

  @Override
  public void prepareView(View convertView) {
    TextView textView = (TextView) convertView.findViewById(R.id.title);
    if (textView != null) {
      textView.setVisibility(View.VISIBLE);
      textView.setText(title);
      textView.setTextColor(ResourceUtil.getResources().getColor(getColor()));
      // Titles that begin with this marker prefix are hidden, leaving only the arrow.
      if (title.startsWith("__@$&")) {
        textView.setVisibility(View.GONE);
      }
    }

    ImageView sortImage = (ImageView) convertView.findViewById(R.id.sortImage);
    // Unselected rows use INVISIBLE so the arrow keeps its space and titles stay aligned across
    // rows.
    if (isSelected) {
      sortImage.setImageResource(isAscending ? R.drawable.arrow_up : R.drawable.arrow_down);
      sortImage.setVisibility(View.VISIBLE);
    } else {
      sortImage.setVisibility(View.INVISIBLE);
    }

  }

  public void setAscending(boolean isAscending) {
    this.isAscending = isAscending;
  }

  public void setSelected(boolean isSelected) {
    this.isSelected = isSelected;
  }
}
