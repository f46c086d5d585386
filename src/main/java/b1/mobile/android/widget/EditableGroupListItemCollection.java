/*
 * Group list collection whose item dividers use an editable layout, with the registered view types
 * limited to that divider and the group divider.
 */
package b1.mobile.android.widget;

import b1.service.mobile.android.R;
import b1.mobile.android.widget.base.IGenericListItem;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;

/**
 * Editable Group Item List collection
 **/
public class EditableGroupListItemCollection<T extends IGenericListItem> extends GroupListItemCollection<T> {

  public static class EditableGroupItemDivider extends GroupListItem {
    public static final int LAYOUT = R.layout.inspect_editable_group_item_divider;

    public EditableGroupItemDivider() {
      super(null, LAYOUT, false);
      setGroupItemType(GroupListItem.GroupItemType.LIST_ITEM_DIVIDER);

    }
  }

  protected EditableGroupItemDivider divider = new EditableGroupItemDivider();

  /**
   * Clearing first drops the types the parent constructor registered, so only these two divider
   * types are known afterwards.
   */
  public EditableGroupListItemCollection() {
    // Reset the registered view types, then register the divider types
    viewTypeManager.clear();
    viewTypeManager.registerViewType(divider.getItemViewType());
    viewTypeManager.registerViewType(groupDivider.getItemViewType());
  }

  @Override
  @SuppressWarnings("unchecked")
  protected void addItemDivider() {
    // The same divider instance is added each time a divider is needed.
    addItem((T) divider);
  }
}
