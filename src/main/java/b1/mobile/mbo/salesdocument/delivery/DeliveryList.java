/*
 * Builds the filters and sort order for listing deliveries, in two forms. One form is the filter
 * list for service queries (addOthersFilter). The other is a SQL where-clause and column name for
 * local database queries (queryStatement, getOrderByField). Sorting defaults to the due date.
 * setHasDueDateFilter switches on the "due before today" restriction in both forms, and save does
 * nothing for this list.
 */
package b1.mobile.mbo.salesdocument.delivery;

import b1.mobile.dao.greendao.DeliveryDao;
import b1.mobile.mbo.salesdocument.BaseSalesDocumentList;
import app.mobile.util.DateUtils;
import app.mobile.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.Property;

public class DeliveryList extends BaseSalesDocumentList<Delivery> {

	/**
	 * When true, both addOthersFilter and queryStatement keep only deliveries whose due date is
	 * strictly before today, formatted with compactDateFormat.
	 */
	private boolean hasDueDateFilter;

	public DeliveryList() {
		orderByField = "DocDueDate";
	}

	@Override
	protected void addOthersFilter(List<String> filters) {
		super.addOthersFilter(filters);

		if (hasDueDateFilter) {
			String today = DateUtils.formatDate(DateUtils.compactDateFormat,
					new Date());
			// Strict less-than, so deliveries due today are excluded.
			filters.add(String.format("DocDueDate lt '%s'", today));
		}

		// Added on every call, whatever the other flags, so documents with status csCancellation
		// never appear in service results.
		filters.add(String.format("CancelStatus ne '%s'", "csCancellation"));
	}

	/**
	 * Translates the sort field name into the local column name. An unrecognised name returns "",
	 * meaning no column.
	 */
	@Override
	public String getOrderByField() {
		Property column;
		if (orderByField.equals("CardName")) {
			column = DeliveryDao.Properties.CardName;
		} else if (orderByField.equals("DocDate")) {
			column = DeliveryDao.Properties.DocDate;
		} else if (orderByField.equals("DocDueDate")) {
			column = DeliveryDao.Properties.DocDueDate;
		} else if (orderByField.equals("DocNum")) {
			column = DeliveryDao.Properties.DocNum;
		} else if (orderByField.equals("DocTotal")) {
			column = DeliveryDao.Properties.DocTotal;
		} else {
			return "";
		}

		return column.columnName;
	}

	
	/**
	 * Joins three groups with " and ": exact matches on status and card code, then an OR group for
	 * the keyword, then the due-date clause. With docStatus "O" and keyword "12", the output is
	 * status column = 'O' and (number column = 12 or code column like "%12%" or name column like
	 * "%12%").
	 */
	@Override
	public String queryStatement() {
		List<String> filters = new ArrayList<String>();
		StringBuffer q = new StringBuffer();

		// Stays true until some filter has been appended; it decides whether the due-date clause
		// needs a leading " and ".
		boolean mandatoryFilters = true;
		if (!StringUtils.isEmpty(docStatus)) {
			filters.add(String.format("%s = %s",
					DeliveryDao.Properties.DocumentStatus.columnName, quoteLiteral(docStatus)));
		}

		if (!StringUtils.isEmpty(cardCode)) {
			filters.add(String.format("%s = %s",
					DeliveryDao.Properties.CardCode.columnName, quoteLiteral(cardCode)));
		}

		if (filters.size() != 0) {
			q.append(StringUtils.joinRange(
					filters.toArray(new String[filters.size()]), 0,
					filters.size(), " and "));
			mandatoryFilters = false;
		}

		filters.clear();
		if (!StringUtils.isEmpty(keyword)) {
			// double any quote so the keyword stays inside the quoted pattern
			String escapedKeyword = keyword.replace("\"", "\"\"");
			// The document-number match is added only for integer keywords, and it is left
			// unquoted as a numeric comparison.
			if (StringUtils.isInteger(keyword)) {
				filters.add(String.format("%s = %s",
						DeliveryDao.Properties.DocNum.columnName, keyword));
			}
			filters.add(String.format("%s like \"%%%s%%\"",
					DeliveryDao.Properties.CardCode.columnName, escapedKeyword));
			filters.add(String.format("%s like \"%%%s%%\"",
					DeliveryDao.Properties.CardName.columnName, escapedKeyword));
		}

		if (filters.size() != 0) {
			if (q.length() > 0) {
				q.append(" and ");
			}

			q.append("(");
			q.append(StringUtils.joinRange(
					filters.toArray(new String[filters.size()]), 0,
					filters.size(), " or "));
			q.append(")");
			mandatoryFilters = false;
		}

		if (hasDueDateFilter) {
			String today = DateUtils.formatDate(DateUtils.compactDateFormat,
					new Date());
			if (!mandatoryFilters) {
				q.append(" and ");
			}
			q.append("(");
			q.append(String.format("%s < '%s'",
					DeliveryDao.Properties.DocDueDate.columnName, today));
			q.append(")");
		}
		return q.toString();
	}

	/**
	 * Wraps the value in single quotes and doubles any quote inside it, so O'Brien becomes
	 * 'O''Brien'.
	 */
	private static String quoteLiteral(String value) {
		return "'" + value.replace("'", "''") + "'";
	}

	@Override
	public void save() {
	}

	public void setHasDueDateFilter(boolean hasDueDateFilter) {
		this.hasDueDateFilter = hasDueDateFilter;
	}
}
