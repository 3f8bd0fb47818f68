// Stand-in for the maker's HTTP SDK (com.https.url.*), written from its callers in this project
// (app.api.BaseApiClient and the presenters): the JSON envelope {"code":..,"message":..,"data":..}.
package com.https.url.result;

import okhttp3.Response;

public class ResultInfo<T> {

    public int code;
    public String message;
    public T data;

    /** The OkHttp response the envelope came with; not part of the JSON. */
    public transient Response response;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public Response getResponse() {
        return response;
    }

    public void setResponse(Response response) {
        this.response = response;
    }
}
