/*
 * Turns an HTTP response body into a Drawable by decoding its byte stream, with the request URL
 * passed as the source name, and adds no headers or builder settings.
 */
package me.garlazo.android.init.net.request;

import android.graphics.drawable.Drawable;

import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.Map;

import me.garlazo.android.init.net.HttpRequest;
import me.garlazo.android.init.net.ServerException;

public class DrawableRequest extends HttpRequest<Drawable> {

    @Override
    protected void onPrepare(Builder builder) {
    }

    protected DrawableRequest(String url, Map<String, Object> params) {
        super(url, Drawable.class);
    }

    @Override
    protected void init(Map<String, String> headers) {
    }

    @Override
    protected Drawable parseResponse(Response response)
            throws ServerException {
        try {
            return Drawable.createFromStream(response.body().byteStream(), mUrl);
        } catch (IOException e) {
            // Read failures become a ServerException with code -2, the same code the other request
            // parsers use for I/O errors.
            throw new ServerException(mUrl, -2, e.getMessage());
        }
    }

}
