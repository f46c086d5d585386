/*
 * Base factory that a subclass extends to supply rows and decorators for sales document detail
 * screens. Only createTitleValueItem must be implemented. The other methods give defaults that a
 * subclass can override: plain or draft header decorators that wrap the document, and directly
 * built field items. The fragment-linked title/value item and the line decorator default to null.
 */
package b1.mobile.android.widget.commonlistwidget;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import b1.mobile.android.fragment.document.DocumentDetailHeaderDecorator;
import b1.mobile.android.fragment.document.DocumentDetailLineDecorator;
import b1.mobile.android.fragment.document.DocumentDraftDetailHeaderDecorator;
import app.mobile.mbo.access.CancellableDataAccess;
import b1.mobile.mbo.salesdocument.BaseSalesDocument;

import java.lang.reflect.Field;

public abstract class ListItemFactory {
    public DocumentDetailHeaderDecorator createHeaderDecorator(BaseSalesDocument document){
        return new DocumentDetailHeaderDecorator(document);
    }

    public MBOFieldListItem createFieldListItem(String title, CancellableDataAccess target, Field field, Fragment editFragment) {
        return new MBOFieldListItem(title, target, field, editFragment);
    }

    public abstract TitleValueListItem createTitleValueItem(String title, String value);

    public TitleValueListItem createTitleValueFragmentItem(String title, String value, Class<? extends Fragment> clazz, Bundle bundle) {
        return null;
    }

    /**
     * The declared return type is the plain header decorator, so callers can use draft and normal
     * headers without casting.
     */
    public DocumentDetailHeaderDecorator createDraftHeaderDecorator(BaseSalesDocument document){
        return new DocumentDraftDetailHeaderDecorator(document);
    }

    public DocumentDetailLineDecorator createDetailLineDecorator(BaseSalesDocument document) {
        return null;
    }
}
