/*
 * A project with a code and a name, keyed by its code. toString gives "code - name", or only the
 * name when the code is empty, as for the blank entry ProjectList adds.
 */
package b1.mobile.mbo.salesdocument;

import b1.mobile.http.base.BaseApi;
import b1.mobile.mbo.base.BaseBusinessObject;
import app.mobile.util.StringUtils;

public class Project extends BaseBusinessObject {
    @BaseApi.ApiMeta(name = "Code")
    public String code;

    @BaseApi.ApiMeta(name = "Name")
    public String name;

    @Override
    public String getKeyValue() {
        return code;
    }

    @Override
    public String toString() {
        return StringUtils.isEmpty(code) ? name : code + " - " + name;
    }
}
