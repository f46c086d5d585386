/*
 * Overrides ListItemFactory so its list items and document decorators come out as the
 * service-specific classes and layouts. The single instance is reached through getInstance. The
 * nested holder class is loaded on the first call, so the instance is created once without
 * explicit locking. Both header methods check FeatureFlags.isApprovalEnhancedEdition on each call
 * and use a dedicated header layout when it is on, otherwise the decorator's default. The other
 * methods return Service variants of field and title-value items, or a line decorator with the
 * service line layout.
 */
package b1.mobile.android.widget;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.mobile.android.FeatureFlags;
import b1.mobile.android.fragment.document.DocumentDetailHeaderDecorator;
import b1.mobile.android.fragment.document.DocumentDetailLineDecorator;
import b1.mobile.android.fragment.document.DocumentDraftDetailHeaderDecorator;
import b1.mobile.android.widget.commonlistwidget.ListItemFactory;
import b1.mobile.android.widget.commonlistwidget.MBOFieldListItem;
import b1.mobile.android.widget.commonlistwidget.TitleValueListItem;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;
import b1.service.mobile.android.R;

import java.lang.reflect.Field;

public class DocumentWidgetFactory extends ListItemFactory {

    private static class InstanceHolder {
        /**
         * Created by the JVM when InstanceHolder is first touched, which happens on the first
         * getInstance call.
         */
        private static final DocumentWidgetFactory instance = new DocumentWidgetFactory();
    }

    public static DocumentWidgetFactory getInstance() {

        return InstanceHolder.instance;
    }

    @Override
    public DocumentDetailHeaderDecorator createHeaderDecorator(BaseSalesDocument salesDoc) {
        // The flag is read on every call, so a change to it affects only headers created
        // afterwards.
        if (FeatureFlags.isApprovalEnhancedEdition()) {
            return new DocumentDetailHeaderDecorator(salesDoc, R.layout.serivce_view_document_detail_header_pl07);
        } else {
            return new DocumentDetailHeaderDecorator(salesDoc);
        }
    }

    @Override
    public MBOFieldListItem createFieldListItem(String description, CancellableDataAccess access, Field field, Fragment fragment) {
        return new ServiceMBOFieldListItem(description, access, field, fragment);
    }

    @Override
    public TitleValueListItem createTitleValueItem(String title, String displayText) {
        return new ServiceTitleValueListItem(title, displayText);
    }

    @Override
    public TitleValueListItem createTitleValueFragmentItem(String title, String displayText, Class<? extends Fragment> fragment, Bundle args) {
        return new ServiceTitleValueListItem(title, displayText, fragment, args);
    }

    @Override
    public DocumentDetailHeaderDecorator createDraftHeaderDecorator(BaseSalesDocument salesDoc) {
        if (FeatureFlags.isApprovalEnhancedEdition()) {
            return new DocumentDraftDetailHeaderDecorator(salesDoc, R.layout.serivce_view_document_detail_header_pl07);
        } else {
            return new DocumentDraftDetailHeaderDecorator(salesDoc);
        }
    }

    @Override
    public DocumentDetailLineDecorator createDetailLineDecorator(BaseSalesDocument salesDoc) {
        return new DocumentDetailLineDecorator(salesDoc, R.layout.service_view_document_detail_line);
    }

}
