/*
 * A list row for inventory items that reuses InventoryListItemDecorator's binding with the
 * selectable row layout instead of the default one.
 */
package b1.mobile.android.fragment.Inventory;

import b1.service.mobile.android.R;
import b1.mobile.mbo.inventory.Inventory;

public class InventoryListItemChoiceDecorator extends InventoryListItemDecorator {

    static final int LAYOUT_SELECT = R.layout.view_inventory_list_select;

    public InventoryListItemChoiceDecorator(Inventory inv) {
        super(inv, LAYOUT_SELECT);
    }
}
