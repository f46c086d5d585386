/*
 * A list row that draws its data with the duration_type_text layout and always reports itself as
 * interactive, so it responds to taps.
 */
package b1.mobile.android.fragment.ticket.detail;

import b1.mobile.android.widget.commonlistwidget.SeletionListItem;
import b1.service.mobile.android.R;

public class ActualDurationTypeListItem<T> extends SeletionListItem<T> {
    private static final int id = R.layout.duration_type_text;

    public ActualDurationTypeListItem(T data) {
        super(data, id);
    }

    @Override
    public boolean isInteractive() {
        return true;
    }
}
