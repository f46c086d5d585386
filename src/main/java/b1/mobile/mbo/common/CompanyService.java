/*
 * Holds company-wide settings from the server as one cached object: system and local currency,
 * totals accuracy, country and several yes/no switches. getInstance() hands out one shared
 * instance. The public constructor and copyFrom fill all nine fields at once. The switches are
 * kept as raw strings, and the is-methods turn them into Booleans by exact comparison with "tYES".
 * isEnableSeparatePriceMode also depends on a feature flag, and queryStatement() picks the cached
 * row by country.
 */
package b1.mobile.mbo.common;

import android.database.DatabaseUtils;
import android.text.TextUtils;

import app.mobile.android.FeatureFlags;
import b1.mobile.dao.greendao.CompanyServiceDao;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.base.CacheBusinessObject;

public class CompanyService extends CacheBusinessObject {

	@BaseApi.ApiMeta(name = "SystemCurrency")
	public String SystemCurrency;

	@BaseApi.ApiMeta(name = "LocalCurrency")
	public String LocalCurrency;

	@BaseApi.ApiMeta(name = "TotalsAccuracy")
	public int TotalsAccuracy;

	@BaseApi.ApiMeta(name = "Country")
	public String Country;

	@BaseApi.ApiMeta(name = "EnableBranches")
	public String EnableBranches;

	@BaseApi.ApiMeta(name = "EnableUpdateDocAfterApproval")
	public String EnableUpdateDocAfterApproval;

	@BaseApi.ApiMeta(name = "EnableUpdateDraftDuringApproval")
	public String EnableUpdateDraftDuringApproval;

    @BaseApi.ApiMeta(name = "EnableSeparatePriceMode")
    public String EnableSeparatePriceMode;

	@BaseApi.ApiMeta(name = "CalculateRowDiscount")
	public String CalculateRowDiscount;

	/**
	 * Created by the first getInstance() call and returned unchanged on every later call.
	 */
	private static CompanyService mInstance;

	public static CompanyService getInstance() {
		if (mInstance == null) {
			mInstance = new CompanyService();
		}
		return mInstance;
	}

	/**
	 * Leaves every String field null and TotalsAccuracy at 0 until copyFrom or the setters fill
	 * them.
	 */
	private CompanyService() {

	}

	/**
	 * Sets all nine fields directly. An object built here is separate from the shared instance
	 * that getInstance() returns.
	 */
	public CompanyService(String SystemCurrency, String LocalCurrency, int TotalsAccuracy, String Country, String EnableBranches, String EnableUpdateDocAfterApproval,
    String EnableUpdateDraftDuringApproval, String EnableSeparatePriceMode, String CalculateRowDiscount) {
		this.SystemCurrency = SystemCurrency;
		this.LocalCurrency = LocalCurrency;
		this.TotalsAccuracy = TotalsAccuracy;
		this.Country = Country;
		this.EnableBranches = EnableBranches;
		this.EnableUpdateDocAfterApproval = EnableUpdateDocAfterApproval;
		this.EnableUpdateDraftDuringApproval = EnableUpdateDraftDuringApproval;
        this.EnableSeparatePriceMode = EnableSeparatePriceMode;
		this.CalculateRowDiscount = CalculateRowDiscount;
	}

	/**
	 * The nine fields are copied only when the source is a CompanyService; any other source type
	 * gets just the base copy.
	 */
	@Override
	public void copyFrom(BaseBusinessObject object) {
		super.copyFrom(object);
		if (object instanceof CompanyService) {
			CompanyService service = (CompanyService) object;
			SystemCurrency = service.SystemCurrency;
			LocalCurrency = service.LocalCurrency;
			TotalsAccuracy = service.TotalsAccuracy;
			Country = service.Country;
			EnableBranches = service.EnableBranches;
			EnableUpdateDocAfterApproval = service.EnableUpdateDocAfterApproval;
			EnableUpdateDraftDuringApproval = service.EnableUpdateDraftDuringApproval;
			EnableSeparatePriceMode = service.EnableSeparatePriceMode;
			CalculateRowDiscount = service.CalculateRowDiscount;
		}
	}

	public String getSystemCurrency() {
		return SystemCurrency;
	}

	public String getLocalCurrency() {
		return LocalCurrency;
	}

	public int getTotalsAccuracy() {
		return TotalsAccuracy;
	}

	public String getCountry() {
		return Country;
	}
	public String getEnableUpdateDraftDuringApproval() {
		return EnableUpdateDraftDuringApproval;
	}

	public String getEnableUpdateDocAfterApproval() {
		return EnableUpdateDocAfterApproval;
	}

	public String getEnableBranches() {
		return EnableBranches;
	}


	public String getEnableSeparatePriceMode() {
		return EnableSeparatePriceMode;
	}

	public void setLocalCurrency(String LocalCurrency) {
		this.LocalCurrency = LocalCurrency;
	}

	public void setSystemCurrency(String SystemCurrency) {
		this.SystemCurrency = SystemCurrency;
	}

	public void setTotalsAccuracy(int TotalsAccuracy) {
		this.TotalsAccuracy = TotalsAccuracy;
	}

	public void setCountry(String Country) {
		this.Country = Country;
	}

	public void setEnableUpdateDraftDuringApproval(String EnableUpdateDraftDuringApproval) {
		this.EnableUpdateDraftDuringApproval = EnableUpdateDraftDuringApproval;
	}

	public void setEnableUpdateDocAfterApproval(String EnableUpdateDocAfterApproval) {
		this.EnableUpdateDocAfterApproval = EnableUpdateDocAfterApproval;
	}

	public void setEnableBranches(String EnableBranches) {
		this.EnableBranches = EnableBranches;
	}

	public void setEnableSeparatePriceMode(String EnableSeparatePriceMode) {
		this.EnableSeparatePriceMode = EnableSeparatePriceMode;
	}

	/**
	 * True only for the exact, case-sensitive string "tYES"; null, empty, "tNO" or "tyes" all give
	 * false.
	 */
	public Boolean isEnableUpdateDraftDuringApproval() {
		return !TextUtils.isEmpty(EnableUpdateDraftDuringApproval) && EnableUpdateDraftDuringApproval.equals("tYES");
	}

	/**
	 * Uses the same exact "tYES" rule as the draft switch, so an unset value counts as disabled.
	 */
	public Boolean isEnableUpdateDocAfterApproval() {
		return !TextUtils.isEmpty(EnableUpdateDocAfterApproval) && EnableUpdateDocAfterApproval.equals("tYES");

	}

	public String getCalculateRowDiscount() {
		return CalculateRowDiscount;
	}

	/**
	 * Null gives false; any other value is true only if it equals "tYES" exactly.
	 */
	public Boolean isCalculateRowDiscount() {
		if( CalculateRowDiscount != null ) {
			return CalculateRowDiscount.equals("tYES") ? true : false;
		}
		return false;
	}

	public void setCalculateRowDiscount(String CalculateRowDiscount) {
		this.CalculateRowDiscount = CalculateRowDiscount;
	}


	/**
	 * Returns false whenever FeatureFlags.isGrossPriceEnabled() is off, whatever value the server
	 * sent. With the flag on, only "tYES" gives true, and null gives false.
	 */
	public Boolean isEnableSeparatePriceMode() {
		if(FeatureFlags.isGrossPriceEnabled()) {
			return EnableSeparatePriceMode != null ? EnableSeparatePriceMode.equals("tYES") : false;
		}else{
				return false;
		}

	}

	@Override
	public String queryStatement() {
		// Looks up the cached row by country, e.g. Country "US" gives "<column> = 'US'". A null
		// Country formats as "null".
		return String.format("%s = %s", CompanyServiceDao.Properties.country.columnName, Country == null ? "null" : DatabaseUtils.sqlEscapeString(Country));
	}
}
