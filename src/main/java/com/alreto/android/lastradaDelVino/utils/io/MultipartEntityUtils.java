/*
 * Builds a multipart HTTP request body holding one uploaded file and one plain-text field, each
 * under a part name the caller gives; callers attach the returned entity to their request.
 */
package com.alreto.android.lastradaDelVino.utils.io;

import java.io.File;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class MultipartEntityUtils {

    public static HttpEntity createEntity(File image, String imageKey, String itemData, String itemDataKey) {
        MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        // Browser-compatible mode writes only the Content-Disposition and Content-Type part
        // headers, as a browser form would.
        builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);

        FileBody fb = new FileBody(image);
        builder.addPart(imageKey, fb);

        StringBody sb = new StringBody(itemData, ContentType.DEFAULT_TEXT);
        builder.addPart(itemDataKey, sb);

        return builder.build();
    }

}
