/*
 * Downloads one batch of service histories, keyed by service call ID, and saves each returned
 * history locally. The owning DataSyncTicketKeys supplies the gate flag, counters and progress
 * widgets this batch updates.
 */
package b1.mobile.mbo.download;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import b1.mobile.mbo.service.ServiceHistory;

import java.util.ArrayList;
import java.util.List;

public class DataSyncServiceHistorys extends BaseBusinessObjectList<ServiceHistory> {

    @BaseApi.ApiMeta(name = "Keys")
    public List<KeyEntry> ServiceHistory = new ArrayList<KeyEntry>();
    public DataSyncTicketKeys dataSyncTicketKeys;

    public DataSyncServiceHistorys(DataSyncTicketKeys dataSyncTicketKeys) {
        this.dataSyncTicketKeys = dataSyncTicketKeys;
    }

    /**
     * Accepts only history keys, whose KeyEntry carries the service call ID.
     */
    public void addKey(ServiceHistoryKey key) {
        ServiceHistory.add(new KeyEntry(key));
    }

    @Override
    public void save() {
        // Grows the shared total by this batch's size if needed.
        dataSyncTicketKeys.resetKeyCount(mCollection.size());
        for (ServiceHistory history : mCollection) {
            // Checked before each history, so saving can stop mid-batch.
            if (dataSyncTicketKeys.currentBoolean.get()) {
                history.save();
                dataSyncTicketKeys.currentCount.getAndIncrement();
                dataSyncTicketKeys.progressBar.setProgress((int) Math.floor((dataSyncTicketKeys.currentCount.get() * 100) / dataSyncTicketKeys.keyCount));
                dataSyncTicketKeys.textView.setText((int) Math.floor((dataSyncTicketKeys.currentCount.get() * 100) / dataSyncTicketKeys.keyCount) + "%" );
            }
        }
    }

}
