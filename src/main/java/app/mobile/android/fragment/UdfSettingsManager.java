/*
 * Builds per-module visibility settings for user-defined fields by combining field metadata with
 * stored preference JSON. A module's stored settings are a JSON object keyed by the session cache
 * key; each value is an array whose index 0 lists selected field names, index 1 unselected ones
 * and index 2 mandatory ones. getModuleSettingsJson picks the stored text for a module name,
 * getModuleSettings pulls the array for the current session, and createSettings, mergeSettings and
 * getModuleUdfNames read that array. Missing or malformed data falls back to an empty array.
 */
package app.mobile.android.fragment;

import app.mobile.android.AppContext;
import b1.service.mobile.android.R;
import b1.mobile.mbo.BOUDFSetting;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.activity.Activity;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import b1.mobile.mbo.businesspartner.Contact;
import b1.mobile.mbo.inventory.Inventory;
import b1.mobile.mbo.login.SessionSettings;
import b1.mobile.mbo.opportunity.Opportunity;
import b1.mobile.mbo.salesdocument.delivery.Delivery;
import b1.mobile.mbo.salesdocument.delivery.DeliveryLine;
import b1.mobile.mbo.salesdocument.invoice.Invoice;
import b1.mobile.mbo.salesdocument.invoice.InvoiceLine;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.salesdocument.order.SalesOrderLine;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotation;
import b1.mobile.mbo.salesdocument.quotation.SalesQuotationLine;
import b1.mobile.mbo.service.Scheduling;
import b1.mobile.mbo.udf.UDFMetaData;
import b1.mobile.mbo.udf.UDFMetaDataList;
import app.mobile.util.Logger;
import app.mobile.util.ResourceUtil;
import app.mobile.util.StringUtils;
import app.mobile.util.SystemServices;
import app.mobile.util.UdfPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UdfSettingsManager
{

	/**
	 * Created eagerly; the constructor is private, so getInstance is the only way to reach it.
	 */
	private static UdfSettingsManager	instance	= new UdfSettingsManager();

	private UdfSettingsManager()
	{
	}

	public static UdfSettingsManager getInstance()
	{
		return instance;
	}

	public BOUDFSetting createSettings(String module, UDFMetaDataList udfs)
	{
		// Linked maps keep the metadata's field order.
		LinkedHashMap<String, Boolean> settings = new LinkedHashMap<String, Boolean>();
		LinkedHashMap<String, String> desps = new LinkedHashMap<String, String>();
		ArrayList<String> mandatorys = new ArrayList<String>();
		for (int i = 0; i < udfs.size(); i++)
		{
			UDFMetaData udfMetaData = udfs.get(i);
			settings.put(udfMetaData.name, true);
			desps.put(udfMetaData.name, udfMetaData.description);
			// A field is listed as mandatory only when the metadata marks it mandatory and its
			// default value is empty.
			if (udfMetaData.isMandotory() && StringUtils.isEmpty(udfMetaData.defaultValue))
				mandatorys.add(udfMetaData.name);
		}

		// settings and mandatorys are handed over here and then changed further below from the
		// stored preferences.
		BOUDFSetting settingObject = new BOUDFSetting(settings);
		settingObject.setModule(module);
		settingObject.setMandatorySettings(mandatorys);
		settingObject.setUdfDescription(desps);
		try
		{
			// With no stored array for this session the array is empty, getJSONArray(0) throws,
			// the catch logs it and every field stays true.
			JSONArray respArray = getModuleSettings(module);
			JSONArray defaultSelectedArr = respArray.getJSONArray(0);
			JSONArray defaultUnSelectedArr = respArray.getJSONArray(1);
			JSONArray mandatoryArr = respArray.getJSONArray(2);

			// When the network is available, only the unselected list is applied, and only to
			// fields in the metadata that are not mandatory. Example: stored unselected [A, B]
			// with metadata A and B, where B is mandatory, hides only A.
			if (SystemServices.isNetworkAvailable())
			{
				{
					for (int i = 0; i < defaultUnSelectedArr.length(); i++)
					{
						String key = (String) defaultUnSelectedArr.get(i);
						if (settings.containsKey(key) && !mandatorys.contains(key))
							settings.put(key, false);
					}
				}
			}
			else
			{
				{
					// With no network, the stored lists are applied unfiltered. Names missing from
					// the metadata are added, unselected entries override both selected and
					// mandatory ones, and stored mandatory names are appended even if already
					// present.
					for (int i = 0; i < defaultSelectedArr.length(); i++)
					{
						settings.put((String) defaultSelectedArr.get(i), true);
					}

					for (int i = 0; i < defaultUnSelectedArr.length(); i++)
					{
						settings.put((String) defaultUnSelectedArr.get(i), false);
					}

					for (int i = 0; i < mandatoryArr.length(); i++)
					{
						mandatorys.add((String) mandatoryArr.get(i));
					}
				}
			}
		}
		catch (Exception e)
		{
			Logger.error(e, e.getMessage());
		}

		return settingObject;
	}

	/**
	 * Starts from a copy of baseSetting's flags and mandatory names, then sets every field in udfs
	 * to true and appends its mandatory names, which may repeat base entries. Descriptions come
	 * only from udfs. Stored unselected names are then applied as createSettings does with a
	 * network, whatever the network state.
	 */
	public BOUDFSetting mergeSettings(String module, UDFMetaDataList udfs, BOUDFSetting baseSetting)
	{
		LinkedHashMap<String, Boolean> newSettings = new LinkedHashMap<String, Boolean>();
		LinkedHashMap<String, String> desps = new LinkedHashMap<String, String>();
		Map<String, Boolean> defaultSettings = baseSetting.getSettings();
		newSettings.putAll(defaultSettings);

		ArrayList<String> mandatorys = new ArrayList<String>();
		mandatorys.addAll(baseSetting.getMandatorySettings());
		for (int i = 0; i < udfs.size(); i++)
		{
			UDFMetaData udfMetaData = udfs.get(i);
			newSettings.put(udfMetaData.name, true);
			desps.put(udfMetaData.name, udfMetaData.description);
			if (udfMetaData.isMandotory() && StringUtils.isEmpty(udfMetaData.defaultValue))
				mandatorys.add(udfMetaData.name);
		}

		BOUDFSetting settingObject = new BOUDFSetting(newSettings);
		settingObject.setModule(module);
		settingObject.setMandatorySettings(mandatorys);
		settingObject.setUdfDescription(desps);
		try
		{
			JSONArray respArray = getModuleSettings(module);
			// the selected and mandatory entries are only required to be present
			respArray.getJSONArray(0);
			JSONArray defaultUnSelectedArr = respArray.getJSONArray(1);
			respArray.getJSONArray(2);

			for (int i = 0; i < defaultUnSelectedArr.length(); i++)
			{
				String key = (String) defaultUnSelectedArr.get(i);
				if (newSettings.containsKey(key) && !mandatorys.contains(key))
					newSettings.put(key, false);
			}
		}
		catch (Exception e)
		{
			Logger.error(e, e.getMessage());
		}

		return settingObject;
	}

	/**
	 * Maps the data object's class to a module name, using localized resource strings for
	 * top-level objects and fixed upper-case names for document lines, then returns that module's
	 * stored unselected field names. The first matching instanceof branch wins. Unsupported types
	 * get an empty mutable list, while missing settings or errors return the immutable
	 * Collections.emptyList().
	 */
	public List<String> getModuleUdfNames(CancellableDataAccess data)
	{
		String dataModule;
		ArrayList<String> udfColumns = new ArrayList<String>();

		if (data instanceof Activity)
		{
			dataModule = ResourceUtil.getStringById(R.string.ACTIVITIES);
		}
		else if (data instanceof BusinessPartner)
		{
			dataModule = ResourceUtil.getStringById(R.string.BUSINESS_PARTNER);
		}
		else if (data instanceof Opportunity)
		{
			dataModule = ResourceUtil.getStringById(R.string.SALES_OPPORTUNITIES);
		}
		else if (data instanceof SalesQuotation)
		{
			dataModule = ResourceUtil.getStringById(R.string.SALES_QUOTATIONS);
		}
		else if (data instanceof SalesOrder)
		{
			dataModule = ResourceUtil.getStringById(R.string.SALES_ORDERS);
		}
		else if (data instanceof Inventory)
		{
			dataModule = ResourceUtil.getStringById(R.string.ITEMS);
		}
		else if (data instanceof SalesOrderLine)
		{
			dataModule = "SALESORDERLINE";
		}
		else if (data instanceof SalesQuotationLine)
		{
			dataModule = "SALESQUOTATIONLINE";
		}
		else if (data instanceof Contact)
		{
			dataModule = ResourceUtil.getStringById(R.string.CONTACT_PERSON);
		}
		else if (data instanceof Scheduling)
		{
			dataModule = ResourceUtil.getStringById(R.string.TICKET_DETAILS);
		}
		else if (data instanceof Delivery)
		{
			dataModule = ResourceUtil.getStringById(R.string.DELIVERY_13);
		}
		else if (data instanceof DeliveryLine)
		{
			dataModule = "DELIVERYLINE";
		}
		else if (data instanceof Invoice)
		{
			dataModule = ResourceUtil.getStringById(R.string.INVOICE);
		}
		else if (data instanceof InvoiceLine)
		{
			dataModule = "INVOICELINE";
		}
		else
		{
			return udfColumns;
		}

		try
		{
			JSONArray respArray = getModuleSettings(dataModule);
			// isNull is also true when index 1 does not exist, as in the empty array returned when
			// nothing is stored.
			if (!respArray.isNull(1))
			{
				JSONArray defaultUnSelectedArr = respArray.getJSONArray(1);
				for (int i = 0; i < defaultUnSelectedArr.length(); i++)
				{
					String key = (String) defaultUnSelectedArr.get(i);
					udfColumns.add(key);
				}
			}
			else
			{
				return Collections.emptyList();
			}

		}
		catch (Exception e)
		{
			Logger.error(e, e.getMessage());
			return Collections.emptyList();
		}

		return udfColumns;
	}

	protected JSONArray getModuleSettings(String module)
	{
		try
		{
			// The module's JSON object is keyed by this value; a module stored only under another
			// key reads as an empty array.
			String settingsKey = SessionSettings.instance.buildCacheKey();

			JSONObject jsonObject = getModuleSettingsJson(module);
			if (jsonObject.has(settingsKey))
			{
				return jsonObject.getJSONArray(settingsKey);
			}
			else
			{
				return new JSONArray();
			}
		}
		catch (Exception e)
		{
			Logger.error(e, e.getMessage());
			return new JSONArray();
		}
	}

	protected JSONObject getModuleSettingsJson(String module)
	{
		String moduleSettingJson = "";
		// Module names are compared with the same resource strings and literals that
		// getModuleUdfNames produces; a name that matches none leaves the text empty and gives an
		// empty JSONObject.
		if (module.equals(ResourceUtil.getStringById(R.string.ACTIVITIES)))
			moduleSettingJson = UdfPreferences.getInstance().getActivityJson();
		else if (module.equals(ResourceUtil.getStringById(R.string.BUSINESS_PARTNER)))
			moduleSettingJson = UdfPreferences.getInstance().getBpJson();
		else if (module.equals(ResourceUtil.getStringById(R.string.SALES_OPPORTUNITIES)))
			moduleSettingJson = UdfPreferences.getInstance().getOpportunityJson();
		else if (module.equals(ResourceUtil.getStringById(R.string.SALES_QUOTATIONS)))
			moduleSettingJson = UdfPreferences.getInstance().getQuotationJson();
		else if (module.equals(ResourceUtil.getStringById(R.string.SALES_ORDERS)))
		{
			// Sales orders read the service-order preference when the running app's name equals
			// the service app name, and the plain order preference otherwise.
			if (ResourceUtil.getStringById(AppContext.getInstance().getStringProvider().getAppNameId()).equals(ResourceUtil.getStringById(R.string.SERVICE_APP_NAME)))
				moduleSettingJson = UdfPreferences.getInstance().getServiceOrderJson();
			else
				moduleSettingJson = UdfPreferences.getInstance().getOrderJson();
		}
		else if (module.equals(ResourceUtil.getStringById(R.string.ITEMS)))
			moduleSettingJson = UdfPreferences.getInstance().getInventoryJson();
		else if (module.equals("SALESQUOTATIONLINE"))
			moduleSettingJson = UdfPreferences.getInstance().getSalesQuotationLineJson();
		else if (module.equals("SALESORDERLINE"))
			moduleSettingJson = UdfPreferences.getInstance().getSalesOrderLineJson();
		else if (module.equals(ResourceUtil.getStringById(R.string.CONTACT_PERSON)))
			moduleSettingJson = UdfPreferences.getInstance().getContactPersonJson();
		else if (module.equals(ResourceUtil.getStringById(R.string.TICKET_DETAILS)))
			moduleSettingJson = UdfPreferences.getInstance().getTicketDetailJson();
		else if (module.equals(ResourceUtil.getStringById(R.string.DELIVERY_13)))
			moduleSettingJson = UdfPreferences.getInstance().getDeliveryJson();
		else if (module.equals("DELIVERYLINE"))
			moduleSettingJson = UdfPreferences.getInstance().getDeliveryLineJson();
		else if (module.equals(ResourceUtil.getStringById(R.string.INVOICE)))
			moduleSettingJson = UdfPreferences.getInstance().getSalesInvoiceJson();
		else if (module.equals("INVOICELINE"))
			moduleSettingJson = UdfPreferences.getInstance().getSalesInvoiceLineJson();

		// Text that does not parse as a JSON object is logged and treated as if nothing were
		// stored.
		if (!StringUtils.isEmpty(moduleSettingJson))
		{
			try
			{
				JSONObject object = new JSONObject(moduleSettingJson);
				return object;
			}
			catch (Exception e)
			{
				// Not a json Object string;
				Logger.error(e, e.getMessage());
			}

		}
		return new JSONObject();
	}
}
