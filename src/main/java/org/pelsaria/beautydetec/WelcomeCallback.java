/*
 * Keeps a WelcomeActivity reference and accepts a reply without acting on it.
 */
package org.pelsaria.beautydetec;

import org.pelsaria.beautydetec.callback.ResponseCallback;

class WelcomeCallback implements ResponseCallback {
    final WelcomeActivity activity;
    WelcomeCallback(WelcomeActivity welcomeActivity) {
        activity=welcomeActivity;
    }
    @Override
    public void onResponse(String response) {
    }
}
