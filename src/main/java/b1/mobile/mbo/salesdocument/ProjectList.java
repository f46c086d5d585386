/*
 * List of projects read through DataAccessObject by the inherited get call that loadData starts
 * with the caller's listener. Each deserialization adds a blank project at index 0, so the empty
 * choice always comes first. getInstance lazily creates a shared instance seeded with its own
 * blank entry.
 */
package b1.mobile.mbo.salesdocument;

import b1.mobile.dao.DataAccessObject;
import app.mobile.dao.access.DataAccess;
import app.mobile.mbo.access.DataLoadable;
import b1.mobile.mbo.base.BaseBusinessObjectList;
import app.mobile.dao.access.DataAccessListener;

import org.json.JSONException;

public class ProjectList extends BaseBusinessObjectList<Project> implements DataLoadable {
    private static ProjectList mInstance;
    private boolean isDataLoaded;

    public ProjectList() {
        super();
        isDataLoaded = false;
    }

    @Override
    public Class<? extends DataAccess> getReadDataAccessClass() {
        return DataAccessObject.class;
    }

    public static ProjectList getInstance() {
        if (mInstance == null) {
            mInstance = new ProjectList();
            Project project = new Project();
            project.code = "";
            project.name = "";
            mInstance.add(project);
        }
        return mInstance;
    }

    @Override
    public void deserializeFromJSON(Object jsonObject) throws JSONException {
        super.deserializeFromJSON(jsonObject);
        Project entity = new Project();
        entity.name = "";
        entity.code = "";
        // The blank is inserted after super has added the server rows, so it lands ahead of them.
        // For example, rows A and B are followed in order by the blank, A and B.
        mCollection.add(0, entity);
    }

    public Object getData() {
        return mCollection;
    }

    @Override
    public boolean isDataLoaded() {
        return isDataLoaded;
    }

    @Override
    public void loadData(DataAccessListener listener) {
        get(listener);
    }
}
