/*
 * Renders one inventory item as a list row with its code, its name, an image fetched over the
 * network and an optional check state. The single-argument constructor uses the simple choice
 * layout, and both constructors set the index strategy that groups rows by inventory value. A row
 * is checkable only when isSelectionList is set, which callers do after construction.
 */
package b1.mobile.android.fragment.Inventory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.mobile.android.AppContext;
import b1.service.mobile.android.R;
import app.mobile.android.widget.indexedlist.IndexKeyStrategies;
import app.mobile.android.widget.indexedlist.IndexedListItem;
import app.mobile.http.RequestManager;
import b1.mobile.mbo.inventory.Inventory;
import app.mobile.util.SystemServices;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

public class SimpleInventoryListItemDecorator extends IndexedListItem<Inventory> {
	static final int LAYOUT = R.layout.simple_inventory_choice_item;
	/**
	 * Read by isbCheckable; false keeps the row without a check state.
	 */
	public boolean isSelectionList = false;
	private boolean isImageLoaded = false;

	public SimpleInventoryListItemDecorator(Inventory data) {
		this(data, LAYOUT);
	}

	public SimpleInventoryListItemDecorator(Inventory data, int layoutId) {
		super(data, layoutId, true);
		setIndexStrategy(IndexKeyStrategies.byInventoryValue);		
	}

	@Override
	public int getCheckedViewLevel() {
		return 7;
	}

	public ImageLoader.ImageListener getImageListener(final ImageView view, final int defaultImageResId,
			final int errorImageResId) {
		// Both callbacks set isImageLoaded, so the flag means a reply arrived, not that a bitmap
		// was shown.
		return new ImageLoader.ImageListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// An error resource of zero leaves whatever image the view already had.
				if (errorImageResId != 0)
					view.setImageResource(errorImageResId);
				isImageLoaded = true;

			}

			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				if (response.getBitmap() != null) {
					view.setImageBitmap(response.getBitmap());
				} else if (!SystemServices.isNetworkAvailable() || defaultImageResId != 0) {
					view.setImageResource(defaultImageResId);
				}
				isImageLoaded = true;
			}
		};
	}

	@Override
	public int getUnCheckedView() {
		return 9;
	}

	@Override
	public boolean isInteractive() {
		return false;
	}

	@Override
	public boolean isbCheckable() {
		return isSelectionList;
	}

	@Override
	public void preUnCheckableView(View v) {
		super.preUnCheckableView(v);
		setViewBackgroundLevel(v, 13);
	}

	@Override
	public void prepareView(View v) {
		super.prepareView(v);
		Inventory inventory = getData();
		AppContext.getInstance().getColorScheme().getTextSelectedColor();
		AppContext.getInstance().getColorScheme().getTextNormalColor();
		((TextView) v.findViewById(R.id.itemCode)).setText(inventory.itemCode);
		((TextView) v.findViewById(R.id.itemName)).setText(inventory.itemName);
		NetworkImageView imgView = (NetworkImageView) v.findViewById(R.id.image);
		// Offline, a null URL means NetworkImageView makes no request. Both the default and error
		// images use the configured default resource.
		if (SystemServices.isNetworkAvailable())
			imgView.setImageUrl(inventory.getImageURL(), RequestManager.getDefaultInstance().getImageLoader());
		else
			imgView.setImageUrl(null, RequestManager.getDefaultInstance().getImageLoader());
		imgView.setErrorImageResId(AppContext.getInstance().getResourceConfig().getDefaultImageResId());
		imgView.setDefaultImageResId(AppContext.getInstance().getResourceConfig().getDefaultImageResId());
	}

}
