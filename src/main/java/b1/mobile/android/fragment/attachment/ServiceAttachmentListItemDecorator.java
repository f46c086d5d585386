/*
 * Binds one attachment line to a list row. prepareView fills in the file name, the date and a type
 * label, taking text colours from the app colour scheme. getImageId lower-cases the extension and
 * maps known image, word-processor, spreadsheet, PDF and presentation extensions to string
 * resources, with R.string.text as the fallback.
 */
package b1.mobile.android.fragment.attachment;

import android.view.View;
import android.widget.TextView;

import app.mobile.android.AppContext;
import b1.mobile.android.widget.base.GenericListItem;
import b1.mobile.businesslogic.DateTextUtils;
import b1.mobile.mbo.attachment.AttachmentLine;
import app.mobile.util.ResourceUtil;
import b1.service.mobile.android.R;

public class ServiceAttachmentListItemDecorator extends GenericListItem<AttachmentLine> {
    static final int LAYOUT = R.layout.attachment_list;

    public ServiceAttachmentListItemDecorator(AttachmentLine object) {
        super(object, LAYOUT, true);
    }

    private int getImageId(String fileType) {
        // Lower-casing first lets "DOCX" match "docx"; a null extension would throw here. For
        // example, "JPG" gives R.string.image, while "txt" or "" falls through to R.string.text.
        fileType = fileType.toLowerCase();
        if (isImage(fileType))
            return R.string.image;
        else if (fileType.equals("doc") || fileType.equals("docx"))
            return R.string.word;
        else if (fileType.equals("xls") || fileType.equals("xlsx"))
            return R.string.excel;
        else if (fileType.equals("pdf"))
            return R.string.pdf;
        else if (fileType.equals("ppt") || fileType.equals("pptx"))
            return R.string.ppt;
        else
            return R.string.text;
    }

    private boolean isImage(String fileType) {
        return (fileType.equalsIgnoreCase("png") || fileType.equalsIgnoreCase("img") || fileType.equalsIgnoreCase("jpg") || fileType.equalsIgnoreCase("gif") || fileType.equalsIgnoreCase("bmp"));
    }

    @Override
    public boolean isInteractive() {
        return true;
    }

    @Override
    public void prepareView(View view) {
        TextView image = (TextView)view.findViewById(R.id.image);
        TextView fileName = (TextView)view.findViewById(R.id.fileName);
        TextView fileDate = (TextView)view.findViewById(R.id.fileDate);
        AttachmentLine data = getData();
        int col;
        col = AppContext.getInstance().getColorScheme().getPrimaryTextColor();
        // The shown name joins name and extension with a dot, so "report" and "pdf" give
        // "report.pdf".
        fileName.setText(data.fileName+"."+data.fileExtension);
        // A colour of 0 skips setTextColor, so the row keeps the colour from its layout.
        if(col != 0) fileName.setTextColor(ResourceUtil.getColor(col));
        col = AppContext.getInstance().getColorScheme().getSecondaryTextColor();
        fileDate.setText(DateTextUtils.normalizeDate(data.date));
        if(col != 0) fileDate.setTextColor(ResourceUtil.getColor(col));
        // setText with a resource id shows that string, so the type appears as a text label rather
        // than a picture.
        image.setText(getImageId(data.fileExtension));
    }
}
