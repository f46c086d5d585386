/*
 * Group list row that shows a signature bitmap, or an empty slot when there is none.
 */
package b1.mobile.android.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.service.mobile.android.R;

public class SignatureItem extends GroupListItem<Bitmap> {

  private static int LAYOUT = R.layout.view_signature_item;

  public SignatureItem(Bitmap data) {
    super(data, LAYOUT);
  }

  @Override
  public void prepareView(View convertView) {
    super.prepareView(convertView);
    ImageView signature = (ImageView) convertView.findViewById(R.id.signature);
    // INVISIBLE rather than GONE keeps the image's space, so the row does not shrink when there is
    // no signature.
    if (getData() != null) {
      signature.setImageBitmap(getData());
      signature.setVisibility(View.VISIBLE);
    } else {
      signature.setVisibility(View.INVISIBLE);
    }
  }
}
