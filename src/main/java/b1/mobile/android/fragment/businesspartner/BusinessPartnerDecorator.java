/*
 * Turns a BusinessPartner into a list row: the card name as title, the card code as subtitle, and
 * a customer or lead label in the image text view. Rows are grouped in the quick index by card
 * name unless setGroupbyCode switches grouping to the card code.
 */
package b1.mobile.android.fragment.businesspartner;

import android.view.View;
import android.widget.TextView;

import app.mobile.android.AppContext;
import b1.service.mobile.android.R;
import app.mobile.android.widget.indexedlist.IndexKeyStrategies;
import app.mobile.android.widget.indexedlist.IndexKeyStrategy;
import app.mobile.android.widget.indexedlist.IndexedListItem;
import b1.mobile.mbo.businesspartner.BusinessPartner;
import app.mobile.util.ResourceUtil;

public class BusinessPartnerDecorator extends IndexedListItem<BusinessPartner> {
	/**
	 * The same layout id is passed to SingleSelectListWidget, so widget and decorator inflate
	 * matching rows.
	 */
	public static final int LAYOUT = R.layout.view_image_title_2x_subtitle;

	public BusinessPartnerDecorator(BusinessPartner data) {
		super(data, LAYOUT, true);
		setGroupByName();
	}

	public BusinessPartnerDecorator(BusinessPartner data,
			IndexKeyStrategy keyStrategy) {
		super(data, LAYOUT, true);
		setGroupByName();
		setIndexStrategy(keyStrategy);
	}

	@Override
	public int getCheckedViewLevel() {
		return 11;
	}

	@Override
	public boolean isInteractive() {
		return true;
	}

	@Override
	public void prepareView(View convertView) {
		super.prepareView(convertView);
		TextView image = (TextView) convertView.findViewById(R.id.image);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		TextView subtitle = (TextView) convertView.findViewById(R.id.subtitle1);
		BusinessPartner bp = getData();
		// Each view is null-checked, so a layout without some of these ids still renders the rest.
		if (title != null) {
			title.setText(bp.cardName);
			int textColor = AppContext.getInstance().getColorScheme().getTitleTextColor();
			// A colour of 0 from the scheme means no override, and the layout's own colour is
			// kept.
			if (textColor != 0) {
				title.setTextColor(ResourceUtil.getColor(textColor));
			}					
		}
		if (subtitle != null) {
			subtitle.setText(bp.cardCode);
			int subTextColor = AppContext.getInstance().getColorScheme()
					.getSubtitleTextColor();
			if (subTextColor != 0) {
				subtitle.setTextColor(ResourceUtil
						.getColor(subTextColor));
			}
		}

		if (image != null) {
			int icon;
			// The description is set before the type check, so rows of other card types also get
			// it.
			image.setContentDescription(getData().getBPTypeLocalized());
			// For example, cardType "cLid" takes the lead label. Any type other than customer or
			// lead returns early and leaves the image text as it was.
			if ("cCustomer".equals(bp.cardType)) {
				icon = AppContext.getInstance().getResourceConfig()
						.getCustomerLabel();

			} else if ("cLid".equals(bp.cardType)) {
				icon = AppContext.getInstance().getResourceConfig()
						.getLeadLabel();
			} else {
				return;
			}

			// The int overload of setText treats icon as a string resource id.
			image.setText(icon);
		}
	}

	public void setGroupByName() {
		setIndexStrategy(IndexKeyStrategies.byCardName);
	}

	/**
	 * The choice list calls this when the list is sorted by CardCode.
	 */
	public void setGroupbyCode() {
		setIndexStrategy(IndexKeyStrategies.byCardCode);
	}
}
