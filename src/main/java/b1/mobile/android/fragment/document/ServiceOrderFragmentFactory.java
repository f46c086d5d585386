/*
 * Supplies the service order versions of the document screens, including the item cart, list,
 * detail, item picker and draft detail. A single shared instance is handed out through
 * getInstance.
 */
package b1.mobile.android.fragment.document;

import app.mobile.android.IDataChangeListener;
import app.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.fragment.Inventory.ServiceItemListFragmentChoiceMode;
import b1.mobile.android.fragment.document.order.SalesOrderDetailFragment;
import b1.mobile.android.fragment.document.order.SalesOrderListFragment;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;

public class ServiceOrderFragmentFactory extends DocumentFragmentFactory {
    /**
     * The holder class is initialised only on the first getInstance call. Class initialisation
     * runs once under the JVM's own locking, so every caller gets the same instance.
     */
    private static class InstanceHolder{
        private final static ServiceOrderFragmentFactory INSTANCE = new ServiceOrderFragmentFactory();
    }

    public static ServiceOrderFragmentFactory getInstance() {
        return InstanceHolder.INSTANCE;
    }
    @Override
    public BaseDocumentItemCartFragment createItemCartFragment(IDataChangeListener dataChangeListener, BaseSalesDocument baseSalesDocument) {
        return ServiceDcoumentItemCartFragment.newInstance(dataChangeListener,baseSalesDocument );
    }

    @Override
    public SalesOrderListFragment createListFragment() {
        return new ServiceOrderListFragment();
    }

    @Override
    public SalesOrderDetailFragment createDetailFragment() {
        return new ServiceOrderDetailFragment();
    }

    @Override
    public DataAccessListFragment2 createItemListFragment(IDataChangeListener parent, String type) {
        // Both arguments are ignored; every call returns a new service item picker.
        return new ServiceItemListFragmentChoiceMode();
    }

    @Override
    public Class getDraftDetailClass() {
        return ServiceOrderDraftDetailFragment.class;
    }

    @Override
    public Class getApprovalClass() {
        // Null here means no approval screen class is supplied for service orders.
        return null;
    }
}
