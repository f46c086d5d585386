/*
 * Renders the tappable row of a document detail that shows the line count as "Items (NN)".
 * Optional title and value colors can be set through the setters before the view is prepared.
 */
package b1.mobile.android.fragment.document;

import android.view.View;
import android.widget.TextView;

import b1.service.mobile.android.R;
import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.mobile.mbo.salesdocument.DocumentLine;
import app.mobile.util.ResourceUtil;

import java.util.List;

public class DocumentDetailLineDecorator extends GenericListItem<BaseSalesDocument>
{
    static final int LAYOUT = R.layout.view_document_detail_line;
    /**
     * A value of 0 in either color field means no override, so the layout color stays.
     */
    private int titleColorRes = 0;
    private int valueColorRes = 0;

    public DocumentDetailLineDecorator(BaseSalesDocument data)
    {
        super(data, LAYOUT, true);
    }

    public DocumentDetailLineDecorator(BaseSalesDocument data, int layout)
    {
        super(data, layout, true);
    }

    @Override
    public boolean isEnabled()
    {
        return true;
    }

    @Override
    public boolean isInteractive()
    {
        return true;
    }

    @Override
    public void prepareView(View view)
    {
        super.prepareView(view);
        BaseSalesDocument detail = getData();

        String text = "";

        // For an empty line list, text stays "" and the row label is blank.
        Boolean hasItems = detail.getDocumentLineList().size() > 0;

        if(hasItems){
            List<DocumentLine> lines = detail.getDocumentLineList();
            // For example, 7 lines give "Items (07)"; %02d only pads, so 123 lines give "(123)".
            text = String.format("%s (%s)",ResourceUtil.getStringById(R.string.ITEMS),String.format("%02d",lines.size()));
        }

        TextView item = (TextView) view.findViewById(R.id.itemQuantity);
        item.setText(text);

        if(titleColorRes != 0){
            item.setTextColor(ResourceUtil.getColor(titleColorRes));
        }

        // Only the color of itemTip is changed; its text comes from the layout.
        TextView count = (TextView) view.findViewById(R.id.itemTip);

        if(valueColorRes != 0){
            count.setTextColor(ResourceUtil.getColor(valueColorRes));
        }

        // isInteractive returns true here, so background level 1 is applied unless a subclass
        // overrides it.
        if (isInteractive())
            setViewBackgroundLevel(view, 1);
    }

    public void setTitleColorRes(int titleColorRes)
    {
        this.titleColorRes = titleColorRes;
    }

    public void setValueColorRes(int valueColorRes)
    {
        this.valueColorRes = valueColorRes;
    }
}
