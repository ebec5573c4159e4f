/*
 * Reports an outcome: a result string on success, or a reason on failure.
 */
package com.calbetix.picpro.callback;

public interface OnListener {
    void onSuccess(String result);

    void onFail(String reason);
}
