/*
 * Represents a company for a domain user, built from a JSON response. generateCompanyListByJson
 * reads the array at d.results and passes each object to BusinessObjectDeserializer to fill a new
 * entity. The key and display text follow the same company and companyName rules as the XML-based
 * entity.
 */
package b1.mobile.mbo.fake.authenticate;

import android.text.TextUtils;

import b1.mobile.json.BusinessObjectDeserializer;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DomainUserCompanyEntity extends BaseBusinessObject {
	@BaseApi.ApiMeta(name = "Name")
	public String company;
	@BaseApi.ApiMeta(name = "CompanyName")
	public String companyName;
	@BaseApi.ApiMeta(name = "Localization")
	public String localization;

	public static final ArrayList<DomainUserCompanyEntity> generateCompanyListByJson(String jsonString) throws JSONException {
		final ArrayList<DomainUserCompanyEntity> companyList = new ArrayList<DomainUserCompanyEntity>();
		BusinessObjectDeserializer deserializer = new BusinessObjectDeserializer();
		JSONObject body = new JSONObject(jsonString);
		// Expects the shape {"d":{"results":[...]}}. A missing key or a wrong type throws
		// JSONException to the caller instead of returning an empty list.
		JSONObject metaMVC = body.getJSONObject("d");
		JSONArray results = metaMVC.getJSONArray("results");

		DomainUserCompanyEntity entity;

		// Entities keep the array order, and one deserializer instance is reused for all of them.
		for (int i = 0; i < results.length(); i++) {
			JSONObject json = results.getJSONObject(i);
			entity = new DomainUserCompanyEntity();
			deserializer.deserializeObject(entity, json);
			companyList.add(entity);
		}

		return companyList;
	}

	@Override
	public String getKeyValue() {
		return company;
	}

	@Override
	public String toString() {
		// Shows the name with the company in parentheses, for example "Alpha (A1)", or the company
		// alone when the name is null or empty.
		if (TextUtils.isEmpty(companyName)) {
			return company;
		} else {
			return String.format("%s (%s)", companyName, company);
		}
	}
}
