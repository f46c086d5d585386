/*
 * Edits a scheduling's remark in a multi-line text box, with the cells described by a raw layout
 * resource and built by TicketBaseEditFragment. The remark is snapshotted once the parent's
 * onCreate has run. That snapshot is compared for isUnModified, restored on Cancel, and taken
 * again after Done so saved text counts as unmodified.
 */
package b1.mobile.android.fragment.ticket.detail;

import android.os.Bundle;

import app.mobile.annotation.ClassInfo;
import app.mobile.android.AppContext;
import app.mobile.android.fragment.FragmentCell;
import app.mobile.android.fragment.KVO;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItems;
import b1.mobile.android.widget.commonlistwidget.TitleValueEditListItem;
import b1.mobile.android.widget.grouplist.GroupListItemCollection;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.service.Scheduling;
import app.mobile.util.ResourceUtil;
import b1.service.mobile.android.R;

import java.util.List;

@ClassInfo(version = R.string.REMARKS)
public class TicketRemarkEditFragment extends TicketBaseEditFragment {

    private String originalRemark;

    public static TicketRemarkEditFragment newInstance(Scheduling scheduling) {
        Bundle data = new Bundle();
        data.putSerializable("Scheduling", scheduling);

        TicketRemarkEditFragment ticketRemarkEditFragment = new TicketRemarkEditFragment();
        ticketRemarkEditFragment.setArguments(data);

        return ticketRemarkEditFragment;
    }

    /**
     * Takes the field name from the cell's KVO entry whose key is "value"; if several match, the
     * last one wins, and if none match, the key stays "". Only Edit_Box cells get the multi-line
     * editor, with the title color from the color scheme and a hint made by formatting
     * PLACEHOLDER_ENTER with the REMARKS text. All other cell types go to the parent.
     */
    @Override
    protected void createDetailCell(FragmentCell cell, CancellableDataAccess mbo, GroupListItemCollection.ItemList items) {
        List<KVO> kvoList = cell.getKVOList();
        String key = "";
        for (KVO kvo : kvoList) {
            if (kvo.getKey().equals("value")) {
                key = kvo.getValue();
            }
        }
        if(cell.getCellType().equals(FragmentCell.CellType.Edit_Box)) {
            TitleValueEditListItem item = MBOFieldListItems.createMultiEditItem(
                    mbo, key, this, this);
            item.setTitleColor(AppContext.getInstance().getColorScheme().getTitleColor());
            item.setHint(String.format(ResourceUtil.getStringById(R.string.PLACEHOLDER_ENTER),ResourceUtil.getStringById(R.string.REMARKS)));
            items.add(item);
        }else {
            super.createDetailCell(cell, mbo, items);
        }
    }

    @Override
    protected int getFragmentResId() {
        return R.raw.schedulingremarkedit;
    }

    /**
     * Null-safe: both null counts as unmodified, while a null original with a remark now set
     * counts as modified.
     */
    @Override
    public boolean isUnModified() {
        return originalRemark == null ? scheduling.remark == null : originalRemark.equals(scheduling.remark);
    }

    /**
     * The remark is restored before the parent's cancel runs, so the parent acts on the original
     * text.
     */
    @Override
    public void onCancel() {
        scheduling.remark = originalRemark;
        super.onCancel();
    }

    /**
     * The snapshot is read after super.onCreate, which must already have set scheduling.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        originalRemark = scheduling.remark;
    }

    /**
     * The parent saves first, then the snapshot is refreshed to the saved remark.
     */
    @Override
    public void onDone() {
        super.onDone();
        originalRemark = scheduling.remark;
    }
}
