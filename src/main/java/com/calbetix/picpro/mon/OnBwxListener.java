/*
 * Same shape as OnAliListener: a data-less onSuccess or onFaile.
 */
package com.calbetix.picpro.mon;

public interface OnBwxListener {
    void onFaile();

    void onSuccess();
}
