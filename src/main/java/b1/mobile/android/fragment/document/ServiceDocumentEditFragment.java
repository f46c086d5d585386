/*
 * Provides an edit screen base for service documents. Its document-lines field is created with a
 * service item picker fragment. Once the document has a card code, the field's target is switched
 * to a service item cart built for this document.
 */
package b1.mobile.android.fragment.document;

import androidx.fragment.app.Fragment;

import b1.mobile.android.fragment.Inventory.ServiceItemListFragmentChoiceMode;
import b1.mobile.android.widget.FragmentTarget;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItems;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;

public abstract class ServiceDocumentEditFragment extends BaseDocumentEditFragment {
    public ServiceDocumentEditFragment() {
    }

    public ServiceDocumentEditFragment(BaseSalesDocument docBO) {
        super(docBO);
    }

    @Override
    public void addItem(String title, GroupListItemCollection.ItemList itemList) {
        // Creates the field bound to "documentLinesDisplay" with a fresh picker, then lets
        // setDocumentLineItemFragment set its fragment creator before the field is marked required
        // and added.
        ServiceItemListFragmentChoiceMode serviceItemListFragmentChoiceMode = new ServiceItemListFragmentChoiceMode();
        documentLineListItem = MBOFieldListItems.createMBOFieldItem(title, (CancellableDataAccess) salesDocument, "documentLinesDisplay", (Fragment) serviceItemListFragmentChoiceMode);
        setDocumentLineItemFragment();
        itemList.add(documentLineListItem.setRequired(true));
    }

    @Override
    protected void setDocumentLineItemFragment() {
        // Without a card code the fragment creator is cleared and no cart is built.
        if (salesDocument.getCardCode() == null)
        {
            documentLineListItem.setFragmentCreator(null);
            return;
        }
        // A new cart is built on each call, with this fragment passed as the data change listener.
        ServiceDcoumentItemCartFragment serviceDcoumentItemCartFragment = ServiceDcoumentItemCartFragment.newInstance(this, salesDocument);
        documentLineListItem.setFragmentCreator(new FragmentTarget(serviceDcoumentItemCartFragment));
    }
}
