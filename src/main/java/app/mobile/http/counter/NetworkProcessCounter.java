package app.mobile.http.counter;

import app.mobile.util.Logger;

/**
 * The goal is to track if there's still any network process running.
 */
public class NetworkProcessCounter {
    int count = 0;

    public void increment() {
        count++;
    }

    /**
     * Never drops below zero; an unmatched decrement is only logged, so isZero stays meaningful.
     */
    public void decrement() {
        if (count > 0) {
            count--;
        } else {
            Logger.warn("NetworkProcessCoutner ERROR: decrease on zero, make sure the opt in/out are in pair.");
        }
    }

    public boolean isZero() {
        return count == 0;
    }
}
