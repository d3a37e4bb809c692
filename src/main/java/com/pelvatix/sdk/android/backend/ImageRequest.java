/*
 * Describes a POST call to um/getImage whose JSON body carries the image id as a string. The
 * constructor hands the id to its ImageResponse, so the response already knows which image it
 * holds when the parser from getResponseParser() is filled.
 */
package com.pelvatix.sdk.android.backend;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageRequest extends Request {

    protected ImageResponse imageResponse = new ImageResponse();
    private final long imageId;

    @Override
    public BackendResponse getResponseParser() {
        return getResponse();
    }

    public ImageRequest(String accessToken, long imageId) {
        super(accessToken);

        this.imageId = imageId;
        imageResponse.setImageId(imageId);
    }

    @Override
    public HttpMethod getMethod() {
        return HttpMethod.POST;
    }

    @Override
    protected String getPath() {
        return "um/getImage";
    }

    @Override
    protected JSONObject buildJsonBody() throws JSONException {
        JSONObject object = createJsonBody();

        object.putOpt("imageId", String.valueOf(imageId));
        return object;
    }

    public ImageResponse getResponse() {
        return imageResponse;
    }

}
