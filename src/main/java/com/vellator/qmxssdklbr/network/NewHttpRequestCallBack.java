package com.vellator.qmxssdklbr.network;

/**
 * Result of one NetRequestUtil request, delivered on the main thread.
 */
public interface NewHttpRequestCallBack {
    /**
     * The reply's "data" as a JSONObject (an empty one when the reply has no data).
     */
    void onSuccess(Object jsonObjectData);

    /**
     * The server answered with a code other than 1; msg is the reply's "msg".
     */
    void onFailure(int code, String msg);

    /**
     * The request did not get a readable reply: network error, HTTP error or unparsable body.
     */
    void onError(String msg);
}
