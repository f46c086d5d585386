/*
 * Gives sales document lists their paging query parts. It builds the filter expression from the
 * document status, the card code, any conditions a subclass adds and a keyword, and the order-by
 * expression from orderByField and isAscending. The constructor defaults sorting to document date.
 * Subclasses extend the filter through addOthersFilter and can use copy to move summary header
 * fields from one document to another.
 */
package b1.mobile.mbo.salesdocument;

import b1.mobile.mbo.base.BusinessObjectPagingList;
import app.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Base list class for sales documents. 
 * This class provides common features for derived sale documents lists. 
 */
public abstract class BaseSalesDocumentList<T extends BaseSalesDocument> extends BusinessObjectPagingList<T> {

	/**
	 * Property names meant for orderByField; getOrderByCause pairs the chosen one with asc or
	 * desc.
	 */
	public static final String ORDER_BY_BP_NAME = "CardName";
	public static final String ORDER_BY_DOCDATE = "DocDate";
	public static final String ORDER_BY_DOCDUEDATE = "DocDueDate";
	public static final String ORDER_BY_DOCNO = "DocNum";
	public static final String ORDER_BY_DOCTOTAL = "DocTotal";
	
	public String docStatus;
	public String ownerCode;
	public String cardCode;
	public Date dueDate;
	
	public ArrayList<Long> docEntries;
	
	
	public BaseSalesDocumentList() {
		super();
		this.orderByField = ORDER_BY_DOCDATE;
	}

	@Override
	public String getFilterCause() {
		// Fixed conditions are joined with "and". Keyword conditions are joined with "or", wrapped
		// in parentheses and added with "and". For example, docStatus O, a null cardCode and
		// keyword ab give: DocumentStatus eq 'O' and (substringof('ab', DocNum) or
		// substringof('ab', CardCode) or substringof('ab', CardName)). With nothing set, the
		// result is an empty string.
		List<String> conditions = new ArrayList<String>();
		StringBuffer filter = new StringBuffer();
		// Single quotes in literals are doubled to keep the filter expression intact
		if (!StringUtils.isEmpty(docStatus)) {
			conditions.add(String.format("DocumentStatus eq '%s'", docStatus.replace("'", "''")));
		}
		
		// Only null skips this condition; an empty cardCode still adds CardCode eq ''.
		if (cardCode != null) {
			conditions.add(String.format("CardCode eq '%s'", cardCode.replace("'", "''")));
		}
		
		// Runs after the status and card conditions, so any conditions a subclass adds come after
		// them in the joined text.
		addOthersFilter(conditions);
		
		if (conditions.size() != 0) {
			filter.append(StringUtils
					.joinRange(
							conditions.toArray(new String[conditions.size()]),
							0, conditions.size(), " and "));
		}

		List<String> keywordConditions = new ArrayList<String>();

		if (!StringUtils.isEmpty(keyword)) {
			String escapedKeyword = keyword.replace("'", "''");
			// %1s only sets a minimum width of one character, which a non-empty keyword already
			// meets, so the keyword is inserted unchanged.
			keywordConditions.add(String.format("substringof('%1s', DocNum)",
					escapedKeyword));
			keywordConditions.add(String.format("substringof('%1s', CardCode)",
					escapedKeyword));
			keywordConditions.add(String.format("substringof('%1s', CardName)",
					escapedKeyword));
		}

		if (keywordConditions.size() != 0) {
			if (filter.length() > 0) {
				filter.append(" and ");
			}
			filter.append("(");
			filter.append(StringUtils.joinRange(keywordConditions
					.toArray(new String[keywordConditions.size()]), 0,
					keywordConditions.size(), " or "));
			filter.append(")");
		}

		return filter.toString();
	}
	
	protected void addOthersFilter(List<String> conditions) {
		
	}

	@Override
	public String getOrderByCause() {
		// With the default field and isAscending false, this yields "DocDate desc".
		return String.format("%s %s", orderByField, isAscending ? "asc" : "desc");
	}
	
	/**
	 * Copies nine header fields from doc onto soDoc. Lines, dates, docEntry and all other fields
	 * on soDoc stay as they were.
	 */
	protected void copy(BaseSalesDocument doc, BaseSalesDocument soDoc) {
		soDoc.setCancelled(doc.getCancelled());
		soDoc.setCardCode(doc.getCardCode());
		soDoc.setCardName(doc.getCardName());
		soDoc.setDocumentStatus(doc.getDocumentStatus());
		soDoc.setDocCurrency(doc.getDocCurrency());
		soDoc.setDocNum(doc.getDocNum());
		soDoc.setDocTotal(doc.getDocTotal());
		soDoc.setDocTotalFc(doc.getDocTotalFc());
		soDoc.setDocTotalSys(doc.getDocTotalSys());
	}
}
