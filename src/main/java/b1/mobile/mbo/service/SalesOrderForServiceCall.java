/*
 * Carries a sales order's header fields, document lines and amounts as a business object tied to a
 * service call, each data field tagged with its ApiMeta name. copyFrom fills the fields from a
 * SalesOrder. getTotalDiscountVL derives a total from the VAT sum, total discount and line totals
 * and keeps it in total. save only writes a log entry.
 */
package b1.mobile.mbo.service;

import android.util.Log;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import b1.mobile.mbo.salesdocument.order.SalesOrder;
import b1.mobile.mbo.salesdocument.order.SalesOrderLine;

import java.util.ArrayList;
import java.util.List;

public class SalesOrderForServiceCall extends BaseBusinessObject {

	@BaseApi.ApiMeta(name = "DocEntry")
	public String docEntry;

	@BaseApi.ApiMeta(name = "DocNum")
	public String docNum;

	@BaseApi.ApiMeta(name = "CardName")
	public String cardName;

	@BaseApi.ApiMeta(name = "SalesPersonName")
	public String salesPersonName;

	@BaseApi.ApiMeta(name = "Address")
	public String address;// the billTo address of the sales order

	@BaseApi.ApiMeta(name = "DocumentLines")
	public List<SalesOrderLine> documentLines = new ArrayList<SalesOrderLine>();

	@BaseApi.ApiMeta(name = "RoundingDiffAmountFC")
	public String roundingDiffAmountFC;

	@BaseApi.ApiMeta(name = "TotalDiscountVL")
	public String totalDiscountVL;

	@BaseApi.ApiMeta(name = "VatSumVL")
	public String vatSumVl;

	@BaseApi.ApiMeta(name = "DiscountPercent")
	public String discountPercent;

	@BaseApi.ApiMeta(name = "DocCurrency")
	public String docCurrency;

	@BaseApi.ApiMeta(name = "RoundingVL")
	public String roundingVL;

	/**
	 * Holds the last value computed by getTotalDiscountVL; it starts at 0.0 and is not reset
	 * between calls.
	 */
	public double total = 0.0;

	@Override
	public void save() {
		Log.e("SOForServiceCall", "save");
	}

	@Override
	public void copyFrom(BaseBusinessObject src) {
		super.copyFrom(src);
		if (src instanceof SalesOrder) {
			SalesOrder so = (SalesOrder) src;
			this.docEntry = so.docEntry + "";
			this.docNum = so.docNum;
			this.cardName = so.cardName;
			this.salesPersonName = so.salesPersonName;
			this.address = so.billTo;
			// The line list is shared with the source order rather than copied, so changes made
			// through either object show in both.
			this.documentLines = so.documentLines;
			this.roundingDiffAmountFC = so.roundingDiffAmountFC;
			this.discountPercent = so.discountPercent;
			this.vatSumVl = so.vatSumVL;
			this.totalDiscountVL = so.totalDiscountVL;
			this.roundingVL = so.roundingVL;
			this.docCurrency = so.docCurrency;
			Log.e(so.docEntry + "", so.docEntry + "");
			Log.e(so.cardName, so.cardName + "");
			Log.e(so.discountPercent, so.discountPercent + "");
		}
	}

	public double getTotalDiscountVL() {
		try {
			// Computes VAT sum minus total discount plus every line total: VAT "10", discount "5"
			// and lines "100" and "20" give 125.0. Any null or unparsable value throws, and the
			// catch returns total as it stands. If this first line fails, total is unchanged from
			// the prior call; if a line fails, total holds a partial sum.
			this.total = Double.parseDouble(vatSumVl) - Double.parseDouble(totalDiscountVL);
			for (SalesOrderLine sol : documentLines) {
				this.total += Double.parseDouble(sol.lineTotalVL);
			}
		} catch (Exception e) {
			return this.total;
		}
		return this.total;
	}
}
