/*
 * Carries the failed write's result, taking the exception message from its error message.
 */
package b1.mobile.dao;

import b1.mobile.mbo.DataWriteResult;

public class DataWriteException extends Exception {

    // The result.
    private DataWriteResult result = null;

    public DataWriteException(DataWriteResult result) {
        // A null result throws NullPointerException here.
        super(result.ErrorMessage);
        this.result = result;
    }

    public DataWriteResult getResult() {
        return this.result;
    }
}
