/*
 * Acp's answer: onGranted, or onDenied with the refused permissions once close is pressed.
 */
package com.calbetix.picpro.permission;

import java.util.List;

public interface AcpListener {
    void onGranted();

    void onDenied(List<String> permissions);
}
