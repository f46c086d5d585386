/*
 * Renders one attachment line in the list. It shows the file name with its extension, the
 * normalised date and a text label for the file kind, chosen from the extension. The title and
 * date colours come from the app colour scheme and are applied only when set.
 */
package b1.mobile.android.fragment.attachment;

import android.view.View;
import android.widget.TextView;

import b1.service.mobile.android.R;
import app.mobile.android.AppContext;
import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.businesslogic.DateTextUtils;
import b1.mobile.mbo.attachment.AttachmentLine;
import app.mobile.util.ResourceUtil;

public class AttachmentListItemDecorator extends GenericListItem<AttachmentLine>
{
    static final int LAYOUT = R.layout.attachment_list;

    public AttachmentListItemDecorator(AttachmentLine data)
    {
        super(data, LAYOUT, true);
    }

    @Override
    public boolean isInteractive() {
        return true;
    }

    private boolean isImage(String str){
        // The match ignores case; "img" is counted as an image along with the usual picture
        // extensions.
        return str.equalsIgnoreCase("png") || str.equalsIgnoreCase("img") || str.equalsIgnoreCase("jpg") || str.equalsIgnoreCase("jpeg") || str.equalsIgnoreCase("gif") || str.equalsIgnoreCase("bmp") ;
    }

    private int getImageId(String extension){
        // Example: "DOCX" becomes "docx" and maps to R.string.word. Any unlisted extension, such
        // as "zip", falls through to R.string.text.
        String extensionlowercase = extension.toLowerCase();
        return isImage(extensionlowercase)     ? R.string.image :
                extensionlowercase.equals("doc") ? R.string.word  :
                        extensionlowercase.equals("docx")   ? R.string.word  :
                                extensionlowercase.equals("xls")   ? R.string.excel :
                                        extensionlowercase.equals("xlsx")  ? R.string.excel :
                                                extensionlowercase.equals("pdf")   ? R.string.pdf   :
                                                        extensionlowercase.equals("ppt")   ? R.string.ppt   :
                                                                extensionlowercase.equals("pptx")  ? R.string.ppt   : R.string.text;

    }

    @Override
    public void prepareView(View view)
    {
        TextView imageTextView = (TextView) view.findViewById(R.id.image);
        TextView titleTextView = (TextView) view.findViewById(R.id.fileName);
        TextView dateTextView  = (TextView) view.findViewById(R.id.fileDate);

        AttachmentLine line = getData();

        int titleColor = AppContext.getInstance().getColorScheme().getPrimaryTextColor();
        titleTextView.setText(line.fileName + "." + line.fileExtension);
        // A colour of 0 means none is set, so the layout's own colour is kept.
        if(titleColor != 0) {
            titleTextView.setTextColor(ResourceUtil.getColor(titleColor));
        }
        int dateColor = AppContext.getInstance().getColorScheme().getSecondaryTextColor();
        dateTextView.setText(DateTextUtils.normalizeDate(line.date));
        if(dateColor != 0) {
            dateTextView.setTextColor(ResourceUtil.getColor(dateColor));
        }
        // The label is a string resource id, so setText shows the word for the file kind rather
        // than an icon.
        imageTextView.setText(getImageId(line.fileExtension));
    }

}
