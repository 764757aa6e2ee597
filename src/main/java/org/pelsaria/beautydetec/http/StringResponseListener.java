/*
 * Gives Volley's Response.Listener<String> a type name of its own without adding any members, so
 * implementers still supply onResponse(String).
 */
package org.pelsaria.beautydetec.http;

public interface StringResponseListener extends com.android.volley.Response.Listener<String> {

}
