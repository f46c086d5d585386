/*
 * Lists sales orders and keeps the list current through two local-broadcast receivers.
 * resetReceiver listens for "salesorder-changes", which SalesOrderAddFragment sends after a save,
 * and calls resetLoaded. refreshReceiver listens for "LOCAL_BROADCAST_OFFLINE" and calls refresh.
 * Both are registered in onCreate and unregistered in onDestroy. Tapping a row opens a detail
 * fragment keyed by docEntry; the add button opens SalesOrderAddFragment only while a network is
 * available.
 */
package b1.mobile.android.fragment.document.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.mobile.android.AppContext;
import b1.mobile.android.fragment.document.BaseDocumentListFragment;
import b1.mobile.android.fragment.document.DocumentListDecorator;
import b1.service.mobile.android.R;
import b1.mobile.android.widget.base.IGenericListItem;
import app.mobile.annotation.ClassInfo;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.BaseSalesDocumentList;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.salesdocument.order.SalesOrderList;
import app.mobile.util.ResourceUtil;
import app.mobile.util.SystemServices;

@ClassInfo(description = "getTitle")
public class SalesOrderListFragment extends BaseDocumentListFragment<DocumentListDecorator> {
  
  private BroadcastReceiver resetReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      resetLoaded();
    }
  };

  @Override
  protected DocumentListDecorator createItem(BaseSalesDocument item) {
    return createDecorator(item);
  }
  
  public String getTitle() {
    return ResourceUtil.getStringById(R.string.SALES_ORDERS);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Despite its name, reloadList only registers resetReceiver; the list itself reloads later,
    // when a broadcast arrives.
    reloadList();

    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction("LOCAL_BROADCAST_OFFLINE");
    // refreshReceiver is declared further down, but field initializers run before onCreate, so it
    // is already non-null here.
    LocalBroadcastManager.getInstance(AppContext.getApplication()).registerReceiver(refreshReceiver, intentFilter);
  }
  
  @Override
  protected BaseSalesDocumentList createSalesDocumentList() {
    return new SalesOrderList();
  }
  
  @Override
  public void onListItemClick(ListView listView, View v, int position, long id) {
    super.onListItemClick(listView, v, position, id);
    // The cast requires every list item's data to be a SalesOrder, which holds as long as this
    // fragment's SalesOrderList supplies the rows.
    SalesOrder item = (SalesOrder) itemCollection.getItem(position).getData();
    openOrder(item);
  }

  protected void openOrder(SalesOrder item) {
    Bundle b = new Bundle();
    // Only the docEntry is passed under "DOCUMENT_KEY"; the detail fragment class comes from
    // AppContext.getDocumentFragment(), not from this class.
    b.putLong("DOCUMENT_KEY", item.docEntry);
    openFragment(AppContext.getDocumentFragment().createDetailFragment(), b);
  }

  protected DocumentListDecorator createDecorator(BaseSalesDocument item) {
    return new DocumentListDecorator(item, true);
  }

  @Override
  public void onDestroy() {
    // Both receivers are removed from the same application-scoped LocalBroadcastManager they were
    // registered on, before super.onDestroy.
    unregisterReceiver();
    LocalBroadcastManager.getInstance(AppContext.getApplication()).unregisterReceiver(refreshReceiver);
    super.onDestroy();
  }
  
  @Override
  public void onAddClicked() {
    // Offline, no fragment is opened; a long toast with ALERT_INTERNET_REQUIRED is shown instead.
    if (SystemServices.isNetworkAvailable()) {
      SalesOrderAddFragment f = SalesOrderAddFragment.newInstance();
      f.documentAddSourceType = "DOCUMENT_ADD_SOURCE_CREATE";
      if (businessPartner != null) {
				// The partner is added under "DOCUMENT_BP" only when this list has one set.
				f.getMyData().putSerializable("DOCUMENT_BP", businessPartner);
      }
      openFragment(f);
    } else {
      Toast.makeText(getActivity(), ResourceUtil.getStringById(R.string.ALERT_INTERNET_REQUIRED),
          Toast.LENGTH_LONG).show();
    }
  }

  protected void reloadList() {
    LocalBroadcastManager.getInstance(AppContext.getApplication()).registerReceiver(resetReceiver,new IntentFilter("salesorder-changes"));
  }
  protected void unregisterReceiver() {
    LocalBroadcastManager.getInstance(AppContext.getApplication()).unregisterReceiver(resetReceiver);
  }
  public BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      refresh();
    }
  };
}
