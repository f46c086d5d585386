/*
 * Loads the sales pipeline stages, optionally filtered by status, and records the stageKey of the
 * first and last stage as minSequence and maxSequence. loadData registers the caller's listener
 * and starts the load with this object as the listener. onDataAccessSuccess then sets the loaded
 * flag and the bounds before passing the result on. getInstance offers one shared instance.
 */
package b1.mobile.mbo.opportunity;

import app.mobile.dao.access.DataAccessListener;
import b1.mobile.dao.greendao.DaoCache;
import b1.mobile.dao.greendao.SalesStageDao;
import app.mobile.mbo.access.CancellableDataAccess;
import app.mobile.mbo.access.DataLoadable;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import app.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class PipelineStageList extends BaseBusinessObjectList<SalesStage> implements DataAccessListener, DataLoadable {
    public String status;
    public String minSequence;
    public String maxSequence;
    /**
     * Created on the first getInstance call; the public constructor can still create separate
     * lists.
     */
    private static PipelineStageList instance = null;

    public static PipelineStageList getInstance() {
        if (instance == null) {

            instance = new PipelineStageList();
        }

        return instance;
    }

    private DataAccessListener listener = null;
    private boolean isDataLoaded = false;

    public PipelineStageList() {
        super();
    }

    public Object getData() {
        return mCollection;
    }

    @Override
    public String getFilterCause() {
        List<String> list = new ArrayList<>();

        StringBuffer filterBuf = new StringBuffer();

        if (!StringUtils.isEmpty(status)) {
            list.add(String.format("Status eq '%s'", status.replace("'", "''")));
        }

        if (list.size() != 0) {
            filterBuf.append(StringUtils.joinRange(list.toArray(new String[list.size()]), 0, list.size(), " and "));
        }

        return filterBuf.toString();
    }

    @Override
    public String getOrderByCause() {
        // Stages are sorted ascending so that onDataAccessSuccess can take the first and last as
        // the lowest and highest stage.
        return "Stageno asc";
    }

    @Override
    public String getOrderByField() {
        return SalesStageDao.Properties.stageKey.columnName;
    }

    @Override
    public boolean isDataLoaded() {
        return isDataLoaded;
    }

    /**
     * Method to load Pipeline Stage List
     *
     * @param listener DataAccessListener
     */
    @Override
    public void loadData(DataAccessListener listener) {
        // The flag is cleared before the load starts, so isDataLoaded reports false until this
        // load succeeds. The listener has to be stored here before any callback forwards to it.
        isDataLoaded = false;
        this.listener = listener;
        this.get((DataAccessListener) this);
    }

    @Override
    public void onDataAccessFailed(CancellableDataAccess dataLoader, Throwable e) {
        // Failures are forwarded unchanged, whichever loader reports them.
        listener.onDataAccessFailed(dataLoader, e);
    }

    @Override
    public void onDataAccessSuccess(CancellableDataAccess dataLoader) {
        // Only the completion of this list's own load is handled; any other completion is ignored
        // and not forwarded.
        if (dataLoader == this) {
            isDataLoaded = true;

            // The bounds come from the first and last loaded stage, which relies on the rows
            // arriving in stage order. With no rows, the previous bounds are kept.
            if (this.mCollection.size() > 0) {
                minSequence = this.mCollection.get(0).stageKey;
                maxSequence = this.mCollection.get(this.mCollection.size() - 1).stageKey;
            }

            // The caller is notified after minSequence and maxSequence are updated, so its
            // callback sees the current values.
            listener.onDataAccessSuccess(this);
        }
    }

    @Override
    public void onPostDataAccess() {
    }

    @Override
    public void onPostDataAccess(CancellableDataAccess dataLoader) {
    }

    @Override
    public void onPreDataAccess() {
    }

    @Override
    public void onPreDataAccess(CancellableDataAccess dataLoader) {
    }

    @Override
    public String queryStatement() {
        List<String> list = new ArrayList<String>();

        StringBuffer filterBuf = new StringBuffer();
        if (!StringUtils.isEmpty(status)) {
            list.add(String.format("%s = '%s'", SalesStageDao.Properties.status.columnName, status));
        }

        if (list.size() != 0) {
            filterBuf.append(StringUtils.joinRange(list.toArray(new String[list.size()]), 0, list.size(), " and "));
        }

        return filterBuf.toString();
    }

    @Override
    public void save() {
        DaoCache daoCache = DaoCache.getInstance();
        daoCache.getDao(this);

        // Each stage saves itself; the list has no row of its own.
        for (SalesStage salesStage : this.mCollection) {
            salesStage.save();
        }

    }
}
