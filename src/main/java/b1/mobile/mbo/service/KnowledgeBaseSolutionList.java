/*
 * Paged list of knowledge-base solutions, restricted to the codes in solutionIds and ordered by
 * SolutionCode. getFilterCause builds the remote filter and queryStatement builds the local column
 * condition from the same ids; both are empty when there are no ids. After parsing, each solution
 * is initialised, and save saves each solution in turn.
 */
package b1.mobile.mbo.service;

import b1.mobile.dao.greendao.KnowledgeBaseSolutionDao;
import b1.mobile.mbo.base.BusinessObjectPagingList;
import app.mobile.util.ListUtils;
import app.mobile.util.QueryFilters;

import java.util.ArrayList;

import org.json.JSONException;

public class KnowledgeBaseSolutionList extends BusinessObjectPagingList<KnowledgeBaseSolution> {

    /**
     * Starts empty, so both filters are empty until ids are set.
     */
    private ArrayList<Long> solutionIds = new ArrayList<>();

    public KnowledgeBaseSolutionList() {
        orderByField = "SolutionCode";
    }

    @Override
    public void deserializeFromJSON(Object object) throws JSONException {
        super.deserializeFromJSON(object);

        // Each parsed solution needs init to bind its user fields, which the single-object
        // deserializer does but the list deserializer here must repeat.
        if (ListUtils.isNotEmpty(this.mCollection)) {
            for (KnowledgeBaseSolution solution : this.mCollection) {
                solution.init();
            }
        }
    }

    @Override
    public String getFilterCause() {
        return ListUtils.isNotEmpty(this.solutionIds) ? QueryFilters.buildEqFilter("SolutionCode", this.solutionIds) : "";
    }

    public ArrayList<Long> getSolutionIds() {
        return solutionIds;
    }

    @Override
    public String queryStatement() {
        return ListUtils.isNotEmpty(this.solutionIds) ?
                QueryFilters.buildEqualityFilter(KnowledgeBaseSolutionDao.Properties.solutionCode.columnName, this.solutionIds) : "";
    }

    @Override
    public void save() {
        if (ListUtils.isNotEmpty(mCollection)) {
            for (KnowledgeBaseSolution solution : mCollection) {
                solution.save();
            }
        }
    }

    public void setSolutionIds(ArrayList<Long> solutionIds) {
        // Stores the caller's list itself, so later changes to that list alter both filters.
        this.solutionIds = solutionIds;
    }
}
