package b1.mobile.mbo.businesspartner;

import b1.mobile.mbo.base.CachedBusinessObjectList;

import java.util.ArrayList;

/**
 * Shared list of the states of all countries.
 */
public class States extends CachedBusinessObjectList<State> {
    private static States mInstance;

    public static States getInstance() {
        if (mInstance == null) {
            mInstance = new States();
        }
        return mInstance;
    }

    /**
     * The first state with that code, whatever its country, or null.
     */
    public String getStateNameByCode(String code) {
        for (State state : mCollection) {
            if (state.code != null && state.code.equals(code)) {
                return state.name;
            }
        }
        return null;
    }

    /**
     * States of one country, in list order; empty when none match.
     */
    public ArrayList<State> getCountryStates(String countryCode) {
        ArrayList<State> states = new ArrayList<State>();
        for (State state : mCollection) {
            if (state.country != null && state.country.equals(countryCode)) {
                states.add(state);
            }
        }
        return states;
    }
}
