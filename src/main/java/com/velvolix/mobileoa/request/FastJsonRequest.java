/*
 * Builds a Volley POST whose URL is the server base plus the given path. It sends the given map as
 * the form body, decodes the reply bytes with the response charset and has fastjson bind them to
 * clazz. Results reach the listener, while decode or parse failures reach the error listener as a
 * ParseError.
 */
package com.velvolix.mobileoa.request;

import com.alibaba.fastjson.JSON;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.velvolix.mobileoa.R;
import com.velvolix.mobileoa.application.UILApplication;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：POST 请求，参数为表单，返回的 JSON 由 fastjson 解析为 clazz。
 * The path is appended to the server base URL, the app's string setting server_url.
 */
public class FastJsonRequest<T> extends Request<T> {
    private final Class<T> clazz;
    private final Map<String, String> params;
    private final Response.Listener<T> listener;

    public FastJsonRequest(String url, Class<T> clazz, Map<String, String> params,
                           Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // Plain string concatenation, so the path must carry whatever separator the base URL
        // lacks.
        super(Method.POST, UILApplication.getInstance().getString(R.string.server_url) + url, errorListener);
        this.clazz = clazz;
        this.params = params;
        this.listener = listener;
    }

    public FastJsonRequest(String url, Class<T> clazz, Response.Listener<T> listener,
                           Response.ErrorListener errorListener) {
        // The short form posts an empty form rather than a null map, so getParams always has
        // something to encode.
        this(url, clazz, new HashMap<String, String>(), listener, errorListener);
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, falling back to UTF-8 when the
            // header names none.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            return Response.success(JSON.parseObject(json, clazz), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | RuntimeException e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }
}
