/*
 * Binds one Inventory to a list row: code, name, availability, a price unless a feature flag hides
 * it, and a network image with a placeholder. Rows are keyed by
 * IndexKeyStrategies.byInventoryValue so an indexed list can group them, and they are checkable
 * only when isSelectionList is set. getImageListener builds a callback that loads an image into a
 * plain ImageView and records when loading has finished.
 */
package b1.mobile.android.fragment.Inventory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.mobile.android.AppContext;
import app.mobile.android.FeatureFlags;
import b1.service.mobile.android.R;
import app.mobile.android.widget.indexedlist.IndexKeyStrategies;
import app.mobile.android.widget.indexedlist.IndexedListItem;
import app.mobile.http.RequestManager;
import b1.mobile.mbo.inventory.Inventory;
import app.mobile.util.SystemServices;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

public class InventoryListItemDecorator extends IndexedListItem<Inventory> {

    static final int LAYOUT = R.layout.view_inventory_list;
    /**
     * Returned by isbCheckable; false by default, so rows are not checkable unless a caller sets
     * it.
     */
    public boolean isSelectionList = false;

    private boolean isImageLoaded = false;

    public InventoryListItemDecorator(Inventory orderInfo) {
        this(orderInfo, LAYOUT);
    }

    public InventoryListItemDecorator(Inventory orderInfo, int layoutId) {
        super(orderInfo, layoutId, true);
        // The strategy supplies the key used to place this row in an alphabetically indexed
        // collection.
        setIndexStrategy(IndexKeyStrategies.byInventoryValue);
    }

    @Override
    public void prepareView(View v) {
        super.prepareView(v);
        Inventory item = this.getData();
        // The color scheme is refreshed and applied every time a row is bound.
        AppContext.getInstance().getColorScheme().refresh();
        AppContext.getInstance().getColorScheme().apply();
        ((TextView) v.findViewById(R.id.itemCode)).setText(item.itemCode);
        ((TextView) v.findViewById(R.id.itemName)).setText(item.itemName);
        TextView unitPriceTextView = ((TextView) v.findViewById(R.id.unitPrice));
        if (FeatureFlags.isAuthorizationPriceListEnabled()) {
            // INVISIBLE rather than GONE keeps the price's space in the layout, so the other
            // fields stay where they are.
            unitPriceTextView.setVisibility(View.INVISIBLE);
        } else {
            unitPriceTextView.setText(item.unitPriceDisplay);
        }
        ((TextView) v.findViewById(R.id.available)).setText(item.totalAvailableDisplay);

        NetworkImageView imageView = (NetworkImageView) v.findViewById(R.id.image);

        // load the image view
        if (SystemServices.isNetworkAvailable()) {
            imageView.setImageUrl(item.getImageURL(),
                    RequestManager.getDefaultInstance().getImageLoader());
        } else {
            imageView.setImageUrl(null, RequestManager.getDefaultInstance().getImageLoader());
        }

        // The error image and the default image use the same placeholder resource.
        imageView.setErrorImageResId(AppContext.getInstance().getResourceConfig().getPlaceholderResId());
        imageView.setDefaultImageResId(AppContext.getInstance().getResourceConfig().getPlaceholderResId());

    }

    public ImageLoader.ImageListener getImageListener(final ImageView view, final int defaultImageResId, final int errorImageResId) {
        return new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorImageResId != 0) {
                    view.setImageResource(errorImageResId);
                }
                isImageLoaded = true;
            }

            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // A bitmap is shown when present. With no bitmap while online and no default
                // resource, the view is left as it is; otherwise the default resource is shown.
                // isImageLoaded is set on every outcome, errors included.
                if (response.getBitmap() != null) {

                    view.setImageBitmap(response.getBitmap());
                } else if (SystemServices.isNetworkAvailable() && defaultImageResId == 0) {

                } else {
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
    public void preUnCheckableView(View v) {
        super.preUnCheckableView(v);
        this.setViewBackgroundLevel(v, 13);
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
    public int getCheckedViewLevel() {
        return 7;
    }

}
