/*
 * Renders one document line as a list row with its description, code, quantity and two price and
 * total lines. Alternative lines turn most texts to a fixed colour. An optional colour override,
 * skipped under separate price mode, then recolours the quantity and first total. The second price
 * and total blocks are made visible only for pmdNetAndGross lines. The target fragment class and
 * its arguments are passed to the GroupListItem base.
 */
package b1.mobile.android.fragment.document.documentline;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import b1.service.mobile.android.R;
import b1.mobile.android.widget.grouplist.GroupListItem;
import b1.mobile.mbo.common.CompanyService;
import b1.mobile.mbo.salesdocument.DocumentLine;
import app.mobile.util.ResourceUtil;

public class DocumentLineListDecorator extends GroupListItem<DocumentLine>
{
    public static final int LAYOUT = R.layout.fiori2_view_documentline_list;
    /**
     * Zero means no override colour. Any other value is a colour resource id passed to getColor.
     */
    private int valueTextColor = 0;

    public DocumentLineListDecorator(DocumentLine data, Class<? extends Fragment> fragment, Bundle arguments)
    {
        super(data, LAYOUT, true, fragment, arguments, false);
    }

    /**
     * Always enabled, whatever the line's data.
     */
    @Override
    public boolean isEnabled()
    {
        return true;
    }

    /**
     * Always interactive, whatever the line's data.
     */
    @Override
    public boolean isInteractive()
    {
        return true;
    }

    @Override
    public void prepareView(View view)
    {
        super.prepareView(view);
        DocumentLine data = this.getData();

        TextView itemName = (TextView) view.findViewById(R.id.itemName);
        itemName.setText(data.getItemDescription());

        TextView itemCode = (TextView) view.findViewById(R.id.itemCode);
        itemCode.setText(data.getItemCode());

        TextView itemQuantity = (TextView) view.findViewById(R.id.quantiy);
        itemQuantity.setText(ResourceUtil.getStringById(R.string.QUANTITY)
                + ": " + data.getQuantity());

        TextView firstLinePrice = (TextView) view.findViewById(R.id.firstLinePrice);
        firstLinePrice.setText(data.firstLinePriceDisplay);

        TextView firstLineTotalPrice = (TextView) view.findViewById(R.id.firstLineTotal);
        firstLineTotalPrice.setText(data.firstLineTotalDisplay);

        TextView secondLinePrice = (TextView) view.findViewById(R.id.secondLinePrice);
        secondLinePrice.setText(data.secondLinePriceDisplay);

        TextView secondLineTotalPrice = (TextView) view.findViewById(R.id.secondLineTotal);
        secondLineTotalPrice.setText(data.secondLineTotalDisplay);

        // Alternative lines use B1Color14 on every text except the item code.
        if (data.isAlternative())
        {
            int textColor = ResourceUtil.getColor(R.color.B1Color14);
            itemName.setTextColor(textColor);
            itemQuantity.setTextColor(textColor);
            firstLinePrice.setTextColor(textColor);
            firstLineTotalPrice.setTextColor(textColor);
            secondLinePrice.setTextColor(textColor);
            secondLineTotalPrice.setTextColor(textColor);
        }

        // Do not update the color when it's separate price mode.
        if (valueTextColor != 0 && !CompanyService.getInstance().isEnableSeparatePriceMode())
        {
            itemQuantity.setTextColor(ResourceUtil.getColor(valueTextColor));
            firstLineTotalPrice.setTextColor(ResourceUtil.getColor(valueTextColor));
        }

        // These blocks are only ever made visible here; nothing in this method hides them.
        if (data.priceMode != null && data.priceMode.equals("pmdNetAndGross"))
        {
            LinearLayout secondLino = (LinearLayout) view.findViewById(R.id.secondLinePriceLinearLayout);
            LinearLayout secondTotal = (LinearLayout) view.findViewById(R.id.secondLineTotalLinearLayout);
            secondLino.setVisibility(View.VISIBLE);
            secondTotal.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Takes a colour resource id, which is resolved at render time; 0 turns the override off.
     */
    public void setValueTextColor(int valueTextColor)
    {
        this.valueTextColor = valueTextColor;
    }

}
