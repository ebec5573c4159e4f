/*
 * Bare outcome callback, onSuccess or onFaile, with no data passed either way.
 */
package com.calbetix.picpro.mon;

public interface OnAliListener {
    void onFaile();

    void onSuccess();
}
