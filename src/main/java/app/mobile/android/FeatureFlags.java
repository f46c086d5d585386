/*
 * Gates features by comparing the server version stored under "CurrentVersion" with the minimum
 * version mapped to each feature name. The static initializer reads the stored version and builds
 * the name-to-minimum map on first use of the class, so AppContext must already hold the
 * application by then. setCurrentVersion updates both memory and storage, while
 * resetCurrentVersion clears only memory. Every public check funnels into isFeatureEnabled.
 */
package app.mobile.android;

import app.mobile.util.PrefsStore;

import java.util.HashMap;
import java.util.Map;

public class FeatureFlags {
	private static final Float VERSION_1_04 = new Float(1.04f);
	private static final Float VERSION_1_05 = new Float(1.05f);
	private static final Float VERSION_1_06 = new Float(1.06f);
	private static final Float VERSION_1_07 = new Float(1.07f);
	private static final Float VERSION_1_08 = new Float(1.08f);
	private static final Float VERSION_1_1 = new Float(1.10f);
	private static final Float VERSION_2_0 = new Float(2.00f);
	private static final Float VERSION_2_03 = new Float(2.03f);
	private static final Float VERSION_2_06 = new Float(2.06f);
	private static final Float VERSION_2_09 = new Float(2.09f);
	private static final Float VERSION_2_1 = new Float(2.10f);
	private static final Float VERSION_2_11 = new Float(2.11f);
	private static final Float VERSION_2_12 = new Float(2.12f);
	private static final Float VERSION_3_03 = new Float(3.03f);
	private static final Float VERSION_3_05 = new Float(3.05f);
	private static Float currentVersion;
	private static Map<String, Float> featureFlags;

	static {
		Application availableContext = AppContext.getApplication();
		PrefsStore prefsStore = new PrefsStore(availableContext);
		currentVersion = prefsStore.getFloat("CurrentVersion", 0f);

		// Anonymous HashMap subclass whose instance initializer fills the entries. Several
		// features share one minimum, and each key must match exactly the string its check passes
		// to isFeatureEnabled.
		featureFlags = new HashMap<String, Float>() {
			//self-initialization
			{
				put("VERSION_SHOULD_ENABLE_CHURN", 1.03f);

				put("BranchEnabled", FeatureFlags.VERSION_1_04);
				put("MapEnabled",FeatureFlags. VERSION_1_04);
				put("SpecialPriceEnabled", FeatureFlags.VERSION_1_04);
				put("RecommendationEnabled", FeatureFlags.VERSION_1_04);

				put("BPSeriesEnabled", FeatureFlags.VERSION_1_05);
				put("OD", FeatureFlags.VERSION_1_05);

				put("BPSeriesIsManualEnabled", FeatureFlags.VERSION_1_06);

				put("CrystalReportEnabled", FeatureFlags.VERSION_1_07);
				put("ApprovalEnhancedEdition", FeatureFlags.VERSION_1_07);

				put("BPGroupEnabled", FeatureFlags.VERSION_1_08);

				put("Addons", FeatureFlags.VERSION_1_05);

				put("DataSynced", FeatureFlags.VERSION_1_1);

				put("GDPR", FeatureFlags.VERSION_2_03);
				
				put("ActivityHandledByEnhancement",FeatureFlags.VERSION_2_06);
				
				put("EnableNewApprovalProcess93",FeatureFlags.VERSION_2_0);

				put("EnableGrossPrice93",FeatureFlags.VERSION_2_0);

				put("EnableServiceBPAndAddonAndSolution",FeatureFlags.VERSION_2_09);

				put("EnableSalesAppDocumentLayout",FeatureFlags.VERSION_2_1);
				
				put("EnableSalesDelivery",FeatureFlags.VERSION_2_11);
				
				put("ActivityHandledByPerformanceEnhancement",FeatureFlags.VERSION_2_11);

				put("ActivitySubject",FeatureFlags.VERSION_2_12);

				put("AuthorizationPriceList",FeatureFlags.VERSION_3_03);

				put("SameAttachmentFileName",FeatureFlags.VERSION_3_05);
			}
		};
	}

	/**
	 * Sets the in-memory version and also persists it, so the static initializer reads the same
	 * value on the next process start.
	 */
	public static void setCurrentVersion(Float currentVersion) {
		FeatureFlags.currentVersion = currentVersion;
		Application availableContext = AppContext.getApplication();
		PrefsStore prefsStore = new PrefsStore(availableContext);
		prefsStore.putFloat("CurrentVersion", currentVersion);
	}

	public static boolean isChurnEnabled() {
		return isFeatureEnabled("VERSION_SHOULD_ENABLE_CHURN");
	}

	/**
	 * A feature is on when its minimum is at or below the current version. For example, with 2.06,
	 * GDPR (2.03) is on and EnableSalesAppDocumentLayout (2.10) is off. An unmapped name makes get
	 * return null, and unboxing that null for the comparison throws NullPointerException.
	 */
	private static boolean isFeatureEnabled(String featureName) {
		return featureFlags.get(featureName) <= currentVersion;
	}

	public static boolean isApprovalEnhancedEdition() {
		return isFeatureEnabled("ApprovalEnhancedEdition");
	}

	public static boolean isBranchEnabled() {
		return isFeatureEnabled("BranchEnabled");
	}

	public static boolean isBPSeriesManualEnabled() {
		return isFeatureEnabled("BPSeriesIsManualEnabled");
	}

	public static boolean isODEnabled() {
		return isFeatureEnabled("OD");
	}

	/**
	 * Only the field changes and the persisted value stays, so a restart brings back the stored
	 * version.
	 */
	public static void resetCurrentVersion() {
		currentVersion = 0.0f;
	}

	/**
	 * Uses exact float equality with 0, which matches both the reset value and the initializer's
	 * default.
	 */
	public static boolean isVersionUnset() {
		return currentVersion.equals(new Float(0.0f));
	}

	public static boolean isGDPREnabled() {
		return isFeatureEnabled("GDPR");
	}

	public static boolean isGDPRDisabled() {
		return !isFeatureEnabled("GDPR");
	}

	public static boolean isActivityHandledByEnhancement(){
		return isFeatureEnabled("ActivityHandledByEnhancement");
	}
	
	public static boolean isNewApprovalProcessEnabled() {
		return isFeatureEnabled("EnableNewApprovalProcess93");

	}

	public static boolean isGrossPriceEnabled() {
		return isFeatureEnabled("EnableGrossPrice93");
	}

	public static boolean isServiceBPAndAddonAndSolutionEnabled(){
		return isFeatureEnabled("EnableServiceBPAndAddonAndSolution");
	}

	public static boolean isSalesAppDocumentLayoutEnabled(){
		return isFeatureEnabled("EnableSalesAppDocumentLayout");
	}

	public static boolean isActivityHandledByPerformanceEnhancement(){
		return isFeatureEnabled("ActivityHandledByPerformanceEnhancement");
	}

	public static boolean isAuthorizationPriceListEnabled(){
		return isFeatureEnabled("AuthorizationPriceList");
	}
	
	public static boolean isSameAttachmentFileNameEnabled() {
		return isFeatureEnabled("SameAttachmentFileName");
	}
}
