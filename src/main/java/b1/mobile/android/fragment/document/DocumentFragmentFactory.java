package b1.mobile.android.fragment.document;

import android.os.Bundle;

import app.mobile.android.IDataChangeListener;
import app.mobile.android.fragment.DataAccessListFragment2;
import b1.mobile.android.fragment.document.order.SalesOrderDetailFragment;
import b1.mobile.android.fragment.document.order.SalesOrderListFragment;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;

/**
 * Supplies the screens and classes for one document type. getExtraClass, getQuotationDetailFragment
 * and createExtras default to null; subclasses override them only when they need them.
 */
public abstract class DocumentFragmentFactory {
    public abstract BaseDocumentItemCartFragment createItemCartFragment(IDataChangeListener dataChangeListener, BaseSalesDocument baseSalesDocument);
    public abstract SalesOrderListFragment createListFragment();
    public abstract SalesOrderDetailFragment createDetailFragment();
    public abstract DataAccessListFragment2 createItemListFragment(IDataChangeListener parent, String type);
    public abstract Class getDraftDetailClass();
    public abstract Class getApprovalClass();
    public Class getExtraClass(){return  null;}
    public Class getQuotationDetailFragment(){return null;}
    public Bundle createExtras(BaseSalesDocument baseSalesDocument) {
        return null;
    }

}
