/*
 * Runs an incremental download driven by a list of record keys. get routes the key response back
 * to this object; onDataAccessSuccess drops keys whose local copy is at least as new, totals the
 * rest, and either asks the user (over 1000 keys) or calls sendRequest, which issues batches of up
 * to ten keys per record type. The batches share currentCount, keyCount, currentBoolean and the
 * progress widgets, and report their own results to the caller's listener. The views, context and
 * listener must be set before get is called.
 */
package b1.mobile.mbo.download;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import b1.mobile.android.widget.IOSDialog;
import app.mobile.dao.access.DataAccessListener;
import b1.mobile.dao.greendao.DaoCache;
import b1.mobile.dao.greendao.KnowledgeBaseSolutionDao;
import b1.mobile.dao.greendao.SalesOrderDao;
import b1.mobile.dao.greendao.ServiceCallDao;
import b1.mobile.dao.greendao.ServiceHistoryDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.service.KnowledgeBaseSolution;
import b1.mobile.mbo.service.ServiceCall;
import b1.mobile.mbo.service.ServiceHistory;
import app.mobile.util.ResourceUtil;
import app.mobile.util.DateUtils;
import app.mobile.util.DialogUtils;
import b1.service.mobile.android.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class DataSyncTicketKeys extends BaseBusinessObject implements DataAccessListener {

    /**
     * Key lists read under these names; filterExist prunes them in place and sendRequest batches
     * whatever remains.
     */
    @BaseApi.ApiMeta(name = "SalesOrder")
    public List<SalesOrderKey> salesOrderKeys = new ArrayList<SalesOrderKey>();
    @BaseApi.ApiMeta(name = "ServiceHistory")
    public List<ServiceHistoryKey> serviceHistoryKeys = new ArrayList<ServiceHistoryKey>();
    @BaseApi.ApiMeta(name = "ServiceContract")
    public List<ServiceContractKey> serviceContractKeys = new ArrayList<ServiceContractKey>();
    @BaseApi.ApiMeta(name = "ServiceCall")
    public List<ServiceCallKey> serviceCallKeys = new ArrayList<ServiceCallKey>();
    @BaseApi.ApiMeta(name = "KnowledgeBaseSolution")
    public List<SolutionKey> solutionKeys = new ArrayList<SolutionKey>();
    @BaseApi.ApiMeta(name = "Technician")
    public String technician;
    public LinearLayout progressLayout;
    public LinearLayout mIndicator;
    public ProgressBar progressBar;
    public TextView textView;
    /**
     * Records saved so far across all batches; reset to 0 when the key fetch succeeds.
     */
    public AtomicInteger currentCount = new AtomicInteger();
    /**
     * Gate read before each batch is sent and before each record is saved; while false nothing
     * further is requested or saved.
     */
    public AtomicBoolean currentBoolean = new AtomicBoolean();
    /**
     * Total that the progress percentage divides by: set by filterExist, raised by resetKeyCount,
     * and set to -1 when the user declines a large download.
     */
    public int keyCount;
    /**
     * Keys per request; 23 keys become batches of 10, 10 and 3.
     */
    public static final int BATCH_COUNT = 10;
    /**
     * Key totals above this ask the user before any request; exactly 1000 goes straight on.
     */
    public static final int KEY_COUNT_THRESHOLD = 1000;
    /**
     * Held alongside the formatted startDate and endDate strings, which the setters keep in step.
     */
    protected Date startDateTime = null;
    protected Date endDateTime = null;
    @BaseApi.ApiMeta(name = "StartDate")
    public String startDate;
    @BaseApi.ApiMeta(name = "EndDate")
    public String endDate;
    /**
     * Caller's listener: it hears the final outcome of the key fetch and every batch result.
     */
    protected DataAccessListener listener;
    private Context context;

    @Override
    public void get(DataAccessListener listener) {
        // The listener is stored before super.get, so the caller is told only after filtering, not
        // when the raw key response arrives.
        this.listener = listener;
        super.get(this);
    }

    /**
     * get query datetime range's start datetime
     */
    public Date getStartDateTime() {
        return startDateTime;
    }

    /**
     * set query datetime range's start datetime
     */
    public void setStartDateTime(Date startDateTime) {
        // Cloned so later changes to the caller's Date leave the range unchanged; a null argument
        // throws NullPointerException. startDate is the string that gets sent.
        this.startDateTime = (Date) startDateTime.clone();
        this.startDate = DateUtils.dateFormat.format(this.startDateTime);
    }

    /**
     * get the query datetime range's end datetime
     */
    public Date getEndDateTime() {
        return endDateTime;
    }

    /**
     * set the query datetime range's end datetime
     */
    public void setEndDateTime(Date endDateTime) {
        // Same cloning and formatting as the start bound.
        this.endDateTime = (Date) endDateTime.clone();
        this.endDate = DateUtils.dateFormat.format(this.endDateTime);
    }

    public void setTechnician(String technician) {
        this.technician = technician;
    }

    public void resetKeyCount(int addFactor) {
        // Never lowers the total: with 95 saved, a batch of 10 and keyCount 100, the total becomes
        // 105; with keyCount 120 it stays 120.
        int keyCountNew = currentCount.get() + addFactor;
        if(keyCountNew > keyCount) {
            keyCount = keyCountNew;
        }
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onDataAccessSuccess(CancellableDataAccess dataAccess) {
        // Only the key fetch routed here by get is handled; batch fetches report straight to the
        // caller's listener.
        if (dataAccess instanceof DataSyncTicketKeys) {
            // The counter restarts before any batch can save.
            currentCount.set(0);
            mIndicator.setVisibility(View.INVISIBLE);
            filterExist();
            if (keyCount != 0) {
                if (keyCount > KEY_COUNT_THRESHOLD) {
                    bigkeyCountMessage();
                } else {
                    sendRequest();
                }
            } else {
                // Nothing newer to fetch, so the caller is told at once with a null result.
                listener.onDataAccessSuccess(null);
            }
        }
    }

    @Override
    public void onDataAccessFailed(CancellableDataAccess dataAccess, Throwable e) {
        // Failures go to the caller unchanged.
        listener.onDataAccessFailed(dataAccess, e);
    }

    @Override
    public void onPreDataAccess() {

    }

    @Override
    public void onPreDataAccess(CancellableDataAccess dataAccess) {

    }

    @Override
    public void onPostDataAccess() {

    }

    @Override
    public void onPostDataAccess(CancellableDataAccess dataAccess) {

    }

    /**
     * Same batching as sendRequest, but it returns at the first batch found with currentBoolean
     * false.
     */
    private void getSolutions() {
        for (int i = 0; i < solutionKeys.size(); i += BATCH_COUNT) {
            DataSyncSolutions sol = new DataSyncSolutions(this);
            for (int j = 0; j < BATCH_COUNT && i + j < solutionKeys.size(); j++) {
                sol.addKey(solutionKeys.get(i + j));
            }
            if (currentBoolean.get()) {
                sol.get(listener);
            } else {
                return;
            }
        }
    }

    /**
     * asks the user whether to go on with downloading a large number of keys
     */
    public void bigkeyCountMessage() {
        // A positive answer starts the batched download. A negative answer sets keyCount to -1 and
        // reports success with null, so nothing is downloaded.
        DialogUtils.newDialogWithSubtitle(
                context,
                ResourceUtil.getStringById(R.string.MESSAGE),
                String.format(ResourceUtil.getStringById(R.string.DOWNLOAD_TOO_MANY)), "")
                .setNegativeHidden(false)
                .setPositiveAction(new IOSDialog.DialogAction() {
                    @Override
                    public void execute() {
                        sendRequest();
                    }
                })
                .setNegativeAction(new IOSDialog.DialogAction() {
                    @Override
                    public void execute() {
                        keyCount = -1;
                        listener.onDataAccessSuccess(null);
                    }
                }).show();
    }

    /**
     * Removes each key whose local record is at least as new, then totals the rest in keyCount.
     * Each list is walked from the end so that remove(i) never shifts an index still to be
     * visited. Service contract keys carry no stamps and are all counted.
     */
    public void filterExist() {

        keyCount = serviceContractKeys.size();

        // Serves only as a type instance for getDao until a matching row is found, after which
        // that row is reused.
        ServiceCall bo = new ServiceCall();
        for (int i = serviceCallKeys.size() - 1; i >= 0; i--) {
            String state = serviceCallKeys.get(i).serviceCallID;
            List<ServiceCall> res = DaoCache.getInstance().getDao(bo)
                    .queryBuilder()
                    .where(ServiceCallDao.Properties.ServiceCallID.eq(state))
                    .list();
            // No local copy exists, so the key stays to be downloaded.
            if (res == null || res.size() == 0) {
                continue;
            }
            bo = res
                    .get(0);
            // isLatest is true when the key's date and time are no later than the local row's, so
            // the local copy is current and the key is dropped.
            if (serviceCallKeys.get(i).isLatest(bo.getUpdateDate(), bo.getUpdateTime())) {
                serviceCallKeys.remove(i);
            }
        }
        keyCount += serviceCallKeys.size();

        ServiceHistory sh = new ServiceHistory();
        for (int i = serviceHistoryKeys.size() - 1; i >= 0; i--) {
            String state = serviceHistoryKeys.get(i).serviceCallID;
            List<ServiceHistory> res = DaoCache.getInstance().getDao(sh)
                    .queryBuilder()
                    .where(ServiceHistoryDao.Properties.serviceCallID.eq(state))
                    .list();
            if (res == null || res.size() == 0) {
                continue;
            }
            sh = res
                    .get(0);
            if (serviceHistoryKeys.get(i).isLatest(sh.getUpdateDate(), sh.getUpdateTime())) {
                serviceHistoryKeys.remove(i);
            }
        }
        keyCount += serviceHistoryKeys.size();

        SalesOrder so = new SalesOrder();
        for (int i = salesOrderKeys.size() - 1; i >= 0; i--) {
            // Sales orders match on docEntry; histories and calls match on service call ID, and
            // solutions on solution code.
            String state = salesOrderKeys.get(i).docEntry;
            List<SalesOrder> res = DaoCache.getInstance().getDao(so)
                    .queryBuilder()
                    .where(SalesOrderDao.Properties.DocEntry.eq(state))
                    .list();
            if (res == null || res.size() == 0) {
                continue;
            }
            so = res
                    .get(0);
            if (salesOrderKeys.get(i).isLatest(so.getUpdateDate(), so.getUpdateTime())) {
                salesOrderKeys.remove(i);
            }
        }
        keyCount += salesOrderKeys.size();

        KnowledgeBaseSolution sol = new KnowledgeBaseSolution();
        for (int i = solutionKeys.size() - 1; i >= 0; i--) {
            String solutionCode = solutionKeys.get(i).SolutionCode;
            List<KnowledgeBaseSolution> res = DaoCache.getInstance().getDao(sol)
                    .queryBuilder()
                    .where(KnowledgeBaseSolutionDao.Properties.solutionCode.eq(solutionCode))
                    .list();
            if (res == null || res.size() == 0) {
                continue;
            }
            sol = res
                    .get(0);
            // Only dates are compared here: SolutionKey returns a null time and null is passed, so
            // the time check passes.
            if (solutionKeys.get(i).isLatest(sol.lastUpdateDate, null)) {
                solutionKeys.remove(i);
            }
        }
        keyCount += solutionKeys.size();
    }

    public void showProgressBar() {
        // Integer percentage: 45 of 60 saved gives 4500 / 60 = 75, shown as 75%. keyCount must be
        // nonzero here, or the division throws.
        int percent = currentCount.get() * 100;
        progressBar.setProgress((int) Math.floor(percent / keyCount));
        textView.setText((int) Math.floor(percent / keyCount) + "%");
    }

    public void sendRequest() {
        // Progress is shown at 0% before any batch is issued.
        progressLayout.setVisibility(View.VISIBLE);
        progressBar.setProgress(0);
        textView.setText("0%");
        //all start

        //service contract
        for (int i = 0; i < serviceContractKeys.size(); i += BATCH_COUNT) {
            DataSyncServiceContracts sc = new DataSyncServiceContracts(this);
            for (int j = 0; j < BATCH_COUNT && i + j < serviceContractKeys.size(); j++) {
                sc.addKey(serviceContractKeys.get(i + j));
            }
            if (currentBoolean.get()) {
                // Batches are handed the caller's listener, not this object, so their results skip
                // onDataAccessSuccess here.
                sc.get(listener);
            } else {
                break;
            }
        }

        //service history
        for (int i = 0; i < serviceHistoryKeys.size(); i += BATCH_COUNT) {
            DataSyncServiceHistorys sh = new DataSyncServiceHistorys(this);
            for (int j = 0; j < BATCH_COUNT && i + j < serviceHistoryKeys.size(); j++) {
                sh.addKey(serviceHistoryKeys.get(i + j));
            }
            if (currentBoolean.get()) {
                sh.get(listener);
            } else {
                break;
            }
        }

        for (int i = 0; i < serviceCallKeys.size(); i += BATCH_COUNT) {
            DataSyncServiceCalls sc = new DataSyncServiceCalls(this);
            for (int j = 0; j < BATCH_COUNT && i + j < serviceCallKeys.size(); j++) {
                sc.addKey(serviceCallKeys.get(i + j));
            }
            if (currentBoolean.get()) {
                sc.get(listener);
            } else {
                break;
            }
        }

        for (int i = 0; i < salesOrderKeys.size(); i += BATCH_COUNT) {
            DataSyncOrders so = new DataSyncOrders(this);
            for (int j = 0; j < BATCH_COUNT && i + j < salesOrderKeys.size(); j++) {
                so.addKey(salesOrderKeys.get(i + j));
            }
            if (currentBoolean.get()) {
                so.get(listener);
            } else {
                break;
            }
        }
        getSolutions();
    }

    /**
     * These views are used by the success handler, sendRequest and every batch save, so they must
     * be set before get.
     */
    public void setmIndicator(LinearLayout mIndicator) {
        this.mIndicator = mIndicator;
    }

    public void setProgressLayout(LinearLayout progressLayout) {
        this.progressLayout = progressLayout;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

}
