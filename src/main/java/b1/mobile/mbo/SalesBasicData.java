/*
 * Shared sales basic data with Code, Name and two dashboard values mapped from server fields. get
 * goes through the cached superclass path when the network is available; otherwise it restores the
 * values last written by save from preferences and reports success at once. clear resets the
 * fields to their defaults.
 */
package b1.mobile.mbo;

import app.mobile.android.AppContext;
import app.mobile.android.Application;
import app.mobile.dao.access.DataAccessListener;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.CacheBusinessObject;
import app.mobile.util.PrefsStore;
import app.mobile.util.SystemServices;

public class SalesBasicData extends CacheBusinessObject {
    /**
     * Preference keys for the offline copy; save and getOfflineData must use the same keys.
     */
    private static final String CODE_TAG = "CODE_TAG";
    private static final String NAME_TAG = "NAME_TAG";
    private static final String ADVANCE_DASHBORD_TAG = "ADVANCE_DASHBORD_TAG";
    private static final String CUSTOMER_ADVANCED_DASH_BOARD_TAG = "CUSTOMER_ADVANCED_DASH_BOARD_TAG";

    /**
     * The holder class is initialized on the first getInstance call, so the shared instance is
     * created lazily and the JVM's class initialization makes that thread-safe.
     */
    private static class InstanceHolder {
        private static final SalesBasicData INSTANCE = new SalesBasicData();
    }

    public static SalesBasicData getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public SalesBasicData() {
    }

    public SalesBasicData(Long id, Long code, String name, String advancedDashBoard, String customerAdvancedDashBoard) {
        this.id = id;
        this.Code = code;
        this.Name = name;
        this.AdvancedDashBoard = advancedDashBoard;
        this.customerAdvancedDashBoard = customerAdvancedDashBoard;
    }

    public Long id;

    @BaseApi.FieldMapping(name = "Code")
    public Long Code = -1L;

    @BaseApi.FieldMapping(name = "Name")
    public String Name;

    @BaseApi.FieldMapping(name = "AdvancedDashBoard")
    public String AdvancedDashBoard;

    @BaseApi.FieldMapping(name = "CustomerAdvancedDashBoard")
    public String customerAdvancedDashBoard;

    private void getOfflineData(){
        Application application = AppContext.getInstance().getApplication();
        PrefsStore store = new PrefsStore(application,true);
        // Code is stored as text; a missing entry defaults to "-1", which parses to -1.
        Code = Long.parseLong(store.getString(CODE_TAG, "-1"));
        Name = store.getString(NAME_TAG);
        AdvancedDashBoard = store.getString(ADVANCE_DASHBORD_TAG);
        customerAdvancedDashBoard = store.getString(CUSTOMER_ADVANCED_DASH_BOARD_TAG);
        // setLoaded runs even when the preferences held nothing, leaving those fields at their
        // defaults.
        setLoaded();
    }

	@Override
	public void clear() {
        // Resets superclass state first, then puts the own fields back to the values they start
        // with.
        super.clear();
		Code = -1L;
		Name = null;
		AdvancedDashBoard = null;
        customerAdvancedDashBoard = null;
	}

    @Override
    public void get(DataAccessListener listener) {
        if (SystemServices.isNetworkAvailable()) {
            super.get(listener);
        } else {
            // Offline, the data comes only from preferences and the listener is called
            // synchronously; a null listener is allowed.
            getOfflineData();

            if(listener!= null) {
                listener.onDataAccessSuccess(this);
            }
        }
    }

    public String getAdvancedDashBoard() {
        return AdvancedDashBoard;
    }

    public Long getCode() {
        return Code;
    }

    public String getCustomerAdvancedDashBoard() {
        return customerAdvancedDashBoard;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return Name;
    }

    @Override
    public void save(){
        // Overrides save without calling the superclass, so saving only writes these four values
        // to preferences.
        Application application = AppContext.getInstance().getApplication();
        PrefsStore store = new PrefsStore(application,true);
        // Code is written as decimal text so getOfflineData can read it back with Long.parseLong.
        store.putString(CODE_TAG, Code + "");
        store.putString(NAME_TAG, Name);
        store.putString(ADVANCE_DASHBORD_TAG, AdvancedDashBoard);
        store.putString(CUSTOMER_ADVANCED_DASH_BOARD_TAG, customerAdvancedDashBoard);
    }

    public void setAdvancedDashBoard(String advancedDashBoard) {
        this.AdvancedDashBoard = advancedDashBoard;
    }

    public void setCode(Long code) {
        Code = code;
    }

    public void setCustomerAdvancedDashBoard(String customerAdvancedDashBoard) {
        this.customerAdvancedDashBoard = customerAdvancedDashBoard;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        Name = name;
    }

}
