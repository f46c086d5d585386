/*
 * Provides an item cart for service documents that picks items through
 * ServiceItemListFragmentChoiceMode, with this fragment registered as the picker's listener.
 * chooseItem reuses one cached picker. openItemSelectionFragment opens a new picker automatically,
 * only when the document has no lines and the opened flag is still false.
 */
package b1.mobile.android.fragment.document;

import android.os.Bundle;

import app.mobile.android.IDataChangeListener;
import b1.mobile.android.fragment.Inventory.ServiceItemListFragmentChoiceMode;
import b1.mobile.mbo.inventory.Inventory;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;

import java.util.ArrayList;

public class ServiceDcoumentItemCartFragment extends BaseDocumentItemCartFragment{
    private ServiceItemListFragmentChoiceMode itemListFragmentChoiceMode;

    /**
     * Builds the bundle with the base helper and hands it to setMyData on a new instance.
     */
    public static ServiceDcoumentItemCartFragment newInstance(IDataChangeListener dataChangeListener, BaseSalesDocument salesDocument)
    {
        Bundle bundle = setBundle(dataChangeListener, salesDocument);
        ServiceDcoumentItemCartFragment fragment = new ServiceDcoumentItemCartFragment();
        fragment.setMyData(bundle);
        return fragment;
    }

    @Override
    protected void addItems(ArrayList<Inventory> inventories) {
        // Delegates unchanged to the base cart.
        super.addItems(inventories);
    }

    @Override
    protected void chooseItem() {
        // The picker is created lazily and then reused, with reSelect and setListener called each
        // time before it opens.
        if (itemListFragmentChoiceMode == null)
            itemListFragmentChoiceMode = new ServiceItemListFragmentChoiceMode();
        itemListFragmentChoiceMode.reSelect();
        itemListFragmentChoiceMode.setListener(this);
        openFragment(itemListFragmentChoiceMode);
    }

    @Override
    protected void openItemSelectionFragment() {
        // A document that already has lines does not auto-open the picker; a null line list counts
        // as empty.
        if (salesDocument.getDocumentLineList() != null && salesDocument.getDocumentLineList().size() != 0)
            return;
        if (!isItemSelectionFragmentOpened)
        {
            // The flag is set before opening, so later calls skip the picker; the new picker also
            // replaces the cached one used by chooseItem.
            isItemSelectionFragmentOpened = true;
            itemListFragmentChoiceMode = new ServiceItemListFragmentChoiceMode();
            itemListFragmentChoiceMode.setListener(this);
            openFragment(itemListFragmentChoiceMode);
        }
    }

}
