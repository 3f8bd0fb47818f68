// Stand-in for the maker's HTTP SDK (com.https.url.*), written from its caller
// (app.api.BaseApiClient): the raw result of one HTTP call.
package com.https.url.net.entry;

import okhttp3.Response;

public class Responses {

    /** HTTP status code. */
    public int code;

    /** Response body text. */
    public String body;

    /** The OkHttp response (its body already read into {@link #body}). */
    public Response response;
}
