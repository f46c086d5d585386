/*
 * Carries the Document and DocumentSubType values, mapped by ApiMeta names, that select which
 * document type a series list is read for. Reads of it go through DataAccessObject.
 */
package b1.mobile.mbo.salesdocument;

import b1.mobile.dao.DataAccessObject;
import app.mobile.dao.access.DataAccess;
import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;

public class DocumentTypeParams extends BaseBusinessObject {

    @BaseApi.ApiMeta(name = "Document")
    public String Document;
    @BaseApi.ApiMeta(name = "DocumentSubType")
    public String DocumentSubType;

    @Override
    public Class<? extends DataAccess> getReadDataAccessClass() {
        return DataAccessObject.class;
    }
}
