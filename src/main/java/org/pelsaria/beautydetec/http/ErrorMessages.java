/*
 * Turns a Volley error object into a user-facing string. A timeout gives the server-down text,
 * network and no-connection errors give the no-internet text, and server, auth-failure and any
 * other errors give the generic text.
 */
package org.pelsaria.beautydetec.http;

import android.content.Context;

import com.android.volley.ServerError;
import com.android.volley.TimeoutError;

import org.pelsaria.beautydetec.R;

public class ErrorMessages {

    /**
     * null or a non-Volley object fails every instanceof test and gets generic_error.
     */
    public static String getErrorMessage(Object data, Context context) {

        if (data instanceof TimeoutError) {
            return context.getResources().getString(R.string.generic_server_down);
        }
        else if (isServerError(data)) {
            return getServerErrorMessage(data, context);
        }
        else if (isNetworkError(data)) {
            return context.getResources().getString(R.string.no_internet);
        }
        return context.getResources().getString(R.string.generic_error);
    }

    private static boolean isNetworkError(Object data) {
        return (data instanceof com.android.volley.NetworkError) || (data instanceof com.android.volley.NoConnectionError);
    }

    private static boolean isServerError(Object data) {
        return (data instanceof ServerError) || (data instanceof com.android.volley.AuthFailureError);
    }

    private static String getServerErrorMessage(Object data, Context context) {
        // Always returns the generic error string.
        return context.getResources().getString(R.string.generic_error);
    }

}
