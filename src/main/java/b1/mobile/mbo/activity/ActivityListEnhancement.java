/*
 * Builds the request fields for an activity list from the builder's dates, the logged-in user and
 * the extra filter items, then fetches the list. Each get call first runs setupParams, which fills
 * the ApiMeta-tagged fields. A feature flag decides where the extra filters go: either into
 * separate fields such as CardCode and DocType, or into one combined expression in extraFilters.
 * The parent's filter expression is replaced by an empty string.
 */
package b1.mobile.mbo.activity;

import app.mobile.android.FeatureFlags;
import app.mobile.dao.access.DataAccessListener;
import b1.mobile.http.base.BaseApi;
import app.mobile.util.DateUtils;
import app.mobile.util.StringUtils;

import java.util.HashMap;
import java.util.List;

public class ActivityListEnhancement extends ActivityList {

  @BaseApi.ApiMeta(name = "FromDate")
  public String fromDate;

  @BaseApi.ApiMeta(name = "ToDate")
  public String toDate;

  @BaseApi.ApiMeta(name = "HandledBy")
  public Long handledBy;

  @BaseApi.ApiMeta(name = "ExtraFilters")
  public String extraFilters;

  @BaseApi.ApiMeta(name = "CardCode")
  public String CardCode;

  @BaseApi.ApiMeta(name = "SalesOpportunityId")
  public Long SalesOpportunityId;

  @BaseApi.ApiMeta(name = "SalesOpportunityLine")
  public Long SalesOpportunityLine;

  @BaseApi.ApiMeta(name = "DocEntry")
  public String DocEntry;

  @BaseApi.ApiMeta(name = "DocType")
  public String DocType;

  @BaseApi.ApiMeta(name = "Details")
  public String Details;

  @BaseApi.ApiMeta(name = "Closed")
  public String Closed;

  @BaseApi.ApiMeta(name = "DocNum")
  public String DocNum;

  @BaseApi.ApiMeta(name = "InactiveFlag")
  public String InactiveFlag;

  public ActivityListEnhancement(ActivityListBuilder builder) {
    super(builder);
  }

  @Override
  protected void setupParams() {
    // handledBy is left unchanged when no user is logged in; each date below is likewise only
    // formatted when it is set.
    if (getCurrentLoginUser() != null) {
      handledBy = getCurrentLoginUser().InternalKey;
    }
    if (startDateTime != null) {
      fromDate = DateUtils.dateFormat.format(startDateTime);
    }
    if (endDateTime != null) {
      toDate = DateUtils.dateFormat.format(endDateTime);
    }

    // Pass the filters as separate parameters instead of a filter expression
    if (FeatureFlags.isActivityHandledByPerformanceEnhancement()) {
      // A key absent from the map makes its String field null. The two Long fields below are only
      // assigned when their key is present, so they keep any earlier value across repeated calls.
      HashMap<String, String> extraFilterCauseItems = getExtraFilterCauseItemsMap();
      CardCode = extraFilterCauseItems.get(ActivityListBuilder.ACTIVITY_LIST_FILTER_CARD_CODE);
      // Long.valueOf throws NumberFormatException when the mapped value is not a whole number; for
      // example "12" gives 12.
      if (extraFilterCauseItems.containsKey(ActivityListBuilder.ACTIVITY_LIST_FILTER_SALES_OPPORTUNITY_ID)) {
        SalesOpportunityId = Long.valueOf(extraFilterCauseItems.get(ActivityListBuilder.ACTIVITY_LIST_FILTER_SALES_OPPORTUNITY_ID));
      }
      if (extraFilterCauseItems.containsKey(ActivityListBuilder.ACTIVITY_LIST_FILTER_SALES_OPPORTUNITY_LINE)) {
        SalesOpportunityLine = Long.valueOf(extraFilterCauseItems.get(ActivityListBuilder.ACTIVITY_LIST_FILTER_SALES_OPPORTUNITY_LINE));
      }
      DocEntry = extraFilterCauseItems.get(ActivityListBuilder.ACTIVITY_LIST_FILTER_DOC_ENTRY);
      DocType = extraFilterCauseItems.get(ActivityListBuilder.ACTIVITY_LIST_FILTER_DOC_TYPE);
      Details = extraFilterCauseItems.get(ActivityListBuilder.ACTIVITY_LIST_FILTER_DETAILS);
      Closed = extraFilterCauseItems.get(ActivityListBuilder.ACTIVITY_LIST_FILTER_CLOSED);
      InactiveFlag = extraFilterCauseItems.get(ActivityListBuilder.ACTIVITY_LIST_FILTER_INACTIVE);
    } else {
      extraFilters = getExtraFilterCause();
    }
  }

  /**
   * Returns an empty string, so no filter expression is used; filtering goes through the fields
   * set in setupParams.
   */
  @Override
  public String getFilterCause() {
    return "";
  }

  /**
   * Joins the filter items with " and " inside parentheses, so items A and B give "(A and B)". A
   * null or empty item list gives an empty string.
   */
  public String getExtraFilterCause() {
    StringBuilder extraFilterCause = new StringBuilder();
    List<String> extraFilterCauses = getExtraFilterCauseItems();
    if (extraFilterCauses != null && extraFilterCauses.size() > 0) {
      extraFilterCause.append("(");
      extraFilterCause.append(StringUtils.joinRange(extraFilterCauses.toArray(new String[extraFilterCauses.size()]), 0, extraFilterCauses.size(), " and "));
      extraFilterCause.append(")");
    }
    return extraFilterCause.toString();
  }

  /**
   * setupParams runs right before delegating, so the fields reflect the current dates, user and
   * filters on every fetch.
   */
  @Override
  public void get(DataAccessListener listener) {
    setupParams();
    super.get(listener);
  }
}
