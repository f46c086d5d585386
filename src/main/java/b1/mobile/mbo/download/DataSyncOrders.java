/*
 * Downloads one batch of sales orders by sending their keys, then saves each returned order
 * locally. The DataSyncTicketKeys that builds the batch owns the shared gate flag, counters and
 * progress widgets, so each save step depends on that owner being fully set up.
 */
package b1.mobile.mbo.download;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.salesdocument.order.SalesOrder;

import java.util.ArrayList;
import java.util.List;

public class DataSyncOrders extends BaseBusinessObjectList<SalesOrder> {

    @BaseApi.ApiMeta(name = "Keys")
    public List<KeyEntry> ServiceOrder = new ArrayList<KeyEntry>();
    public DataSyncTicketKeys dataSyncTicketKeys;

    public DataSyncOrders(DataSyncTicketKeys dataSyncTicketKeys) {
        this.dataSyncTicketKeys = dataSyncTicketKeys;
    }

    public void addKey(BaseBusinessObject key) {
        ServiceOrder.add(new KeyEntry(key));
    }

    @Override
    public void save() {
        // Raises the shared total to cover this batch, so this batch's own increments keep the
        // percentage within 100.
        dataSyncTicketKeys.resetKeyCount(mCollection.size());
        for (SalesOrder order : mCollection) {
            // The gate is read before every order, so saving can stop partway through a batch.
            if (dataSyncTicketKeys.currentBoolean.get()) {
                order.init();
                order.save();
                dataSyncTicketKeys.currentCount.getAndIncrement();
                // Integer percentage of the shared total: 7 saved of 30 gives 700 / 30 = 23, shown
                // as 23%.
                dataSyncTicketKeys.progressBar.setProgress((int) Math.floor((dataSyncTicketKeys.currentCount.get() * 100) / dataSyncTicketKeys.keyCount));
                dataSyncTicketKeys.textView.setText((int) Math.floor((dataSyncTicketKeys.currentCount.get() * 100) / dataSyncTicketKeys.keyCount) + "%" );
            }
        }
    }

}
