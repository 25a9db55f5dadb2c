/*
 * Describes one HTTP call through a mutable RequestBuilder and turns it into an OkHttp request.
 * The builder collects the method, headers, params, an optional body, the charset, a tag and the
 * async listener. create wraps the builder in a DefaultRequest that reads everything back through
 * it, so later builder changes still show up. Each getOkRequest call rebuilds the OkHttp request:
 * for POST it sends a raw body, a form body or an empty body, and for GET it appends the params to
 * the URL. Header and param arrays are cached, and header and paramInner clear those caches
 * whenever they change the lists.
 */
package com.velrerel.kit.net;

import android.text.TextUtils;

import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

public class DefaultRequest implements Request {
    private RequestBuilder mBuilder = null;

    protected DefaultRequest(RequestBuilder builder) {
        mBuilder = builder;
    }

    @Override
    public String url() {
        return mBuilder.url();
    }

    @Override
    public int method() {
        return mBuilder.method();
    }

    @Override
    public String[] headers() {
        return mBuilder.headers();
    }

    public DefaultRequest.RequestBuilder builder() {
        return mBuilder;
    }

    com.squareup.okhttp.Request getOkRequest() {
        return mBuilder.createOkRequest();
    }

    public DefaultResponse resolveOkResponse(com.squareup.okhttp.Response response) {
        // Each call builds a new DefaultResponse; the client attaches the result afterwards.
        return new DefaultResponse(this, response);
    }

    public static class RequestBuilder {
        private String mUrl = null;
        private int mMethod = METHOD_GET;
        // Headers and params are stored as alternating name/value entries.
        private LinkedList<String> mHeaders = new LinkedList<String>();
        private LinkedList<String> mParams = new LinkedList<String>();
        /**
         * Array copies of mHeaders and mParams: null until first asked for, and reset to null by
         * header and paramInner.
         */
        private String[] mCacheHeaders = null;
        private String[] mCacheParams = null;
        /**
         * When set, this body takes precedence over params for POST; file, text and binary set it,
         * and each also switches the method to POST.
         */
        private RequestBody mBody = null;
        private String mCharsetName = null;
        private Object mTag = null;
        private DefaultResponse.OnResponseListener mCallback;

        public RequestBuilder(String url) {
            mUrl = url;
            mCharsetName = "utf-8";
        }

        String url() {
            return mUrl;
        }

        int method() {
            return mMethod;
        }

        /**
         * Returns null, not an empty array, when no headers were added. The cached array is handed
         * out as is, and createOkRequest reads the same array.
         */
        String[] headers() {
            if (mCacheHeaders != null) {
                return mCacheHeaders;
            }
            if (!mHeaders.isEmpty()) {
                int hSize = mHeaders.size();
                mCacheHeaders = new String[hSize];
                for (int i = 0; i < hSize; i++) {
                    mCacheHeaders[i] = mHeaders.get(i);
                }
            }
            return mCacheHeaders;
        }


        public RequestBuilder post() {
            mMethod = METHOD_POST;
            return this;
        }

        public RequestBuilder get() {
            mMethod = METHOD_GET;
            return this;
        }

        public RequestBuilder charset(String charsetName) {
            mCharsetName = charsetName;
            return this;
        }

        public String charset() {
            return mCharsetName;
        }

        public RequestBuilder tag(Object tag) {
            mTag = tag;
            return this;
        }

        /**
         * Null or empty names and values are dropped. A repeated name replaces its value in place,
         * so order follows first insertion: header("A","1"), header("B","2"), header("A","3")
         * gives [A,3,B,2].
         */
        public RequestBuilder header(String name, String value) {
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                if (mCacheHeaders != null) {
                    mCacheHeaders = null;
                }
                int index = indexOfName(mHeaders, name);
                if (index < 0) {
                    mHeaders.add(name);
                    mHeaders.add(value);
                } else {
                    mHeaders.set(index + 1, value);
                }
            }
            return this;
        }

        /**
         * Applies the same rules as header, but to params; every typed param overload ends up
         * here.
         */
        protected RequestBuilder paramInner(String name, String value) {
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(value)) {
                if (mCacheParams != null) {
                    mCacheParams = null;
                }
                int index = indexOfName(mParams, name);
                if (index < 0) {
                    mParams.add(name);
                    mParams.add(value);
                } else {
                    mParams.set(index + 1, value);
                }
            }
            return this;
        }

        /**
         * The index of name among the names (even slots) of a name/value list, or -1; a value
         * equal to the name is not a match.
         */
        private static int indexOfName(LinkedList<String> list, String name) {
            for (int i = 0; i < list.size(); i += 2) {
                if (list.get(i).equals(name)) {
                    return i;
                }
            }
            return -1;
        }

        public RequestBuilder param(String name, String value) {
            return paramInner(name, value);
        }

        public RequestBuilder param(String name, int value) {
            // Converted by string concatenation, so 42 becomes "42".
            return paramInner(name, value + "");
        }

        public RequestBuilder param(String name, long value) {
            return paramInner(name, value + "");
        }

        public RequestBuilder param(String name, short value) {
            return paramInner(name, value + "");
        }

        public RequestBuilder param(String name, float value) {
            return paramInner(name, Float.toString(value));
        }

        public RequestBuilder param(String name, double value) {
            // Goes through the String overload, which then calls paramInner; 1.5 becomes "1.5".
            return param(name, Double.toString(value));
        }

        public RequestBuilder timestamp() {
            // Uses the current device time, formatted with putParam's default pattern.
            return putParam("timestamp", new Date());
        }

        public RequestBuilder putParam(String name, Date date) {
            return putParam(name, date, "yyyy-MM-dd HH:mm:ss");
        }

        public RequestBuilder putParam(String name, Date date, String format) {
            // The cast assumes the platform's DateFormat.getInstance yields a SimpleDateFormat;
            // applyPattern then replaces its default style with the given pattern.
            SimpleDateFormat dateFormat = (SimpleDateFormat) SimpleDateFormat.getInstance();
            dateFormat.applyPattern(format);
            return paramInner(name, dateFormat.format(date));
        }

        public String[] paramNames() {
            int paramsSize = mParams.size();
            String[] paramNames = null;
            if (paramsSize > 0) {
                // Half the list size, because names sit in the even slots; the method returns null
                // when there are no params.
                paramNames = new String[paramsSize / 2];
                // i advances by two per pass, once in the body and once in the loop header, so
                // only names are copied.
                for (int i = 0; i < paramsSize; i++) {
                    paramNames[i / 2] = mParams.get(i);
                    i++;
                }
            }
            return paramNames;
        }

        /**
         * Only names are compared, because the extra i++ skips each value; the method returns null
         * when the name was never added.
         */
        public String param(String name) {
            int pSize = mParams.size();
            if (pSize > 0) {
                for (int i = 0; i < pSize; i++) {
                    String pName = mParams.get(i);
                    if (pName.equals(name)) {
                        return mParams.get(i + 1);
                    }
                    i++;
                }
            }
            return null;
        }

        /**
         * Like headers(), this returns null when the list is empty and otherwise a cached flat
         * name/value array.
         */
        public String[] params() {
            if (mCacheParams != null) {
                return mCacheParams;
            }
            if (!mParams.isEmpty()) {
                int pSize = mParams.size();
                mCacheParams = new String[pSize];
                for (int i = 0; i < pSize; i++) {
                    mCacheParams[i] = mParams.get(i);
                }
            }
            return mCacheParams;
        }

        public RequestBuilder file(File file, String mediaType) {
            if (mediaType == null) {
                mediaType = "application/octet-stream";
            }
            // The builder's current charset is added, e.g. "image/png;charset=utf-8" with the
            // default charset. A later charset call does not change a body that has already been
            // built.
            String contentType = !TextUtils.isEmpty(mCharsetName) ? mediaType + ";charset=" + mCharsetName : mediaType;
            mBody = RequestBody.create(MediaType.parse(contentType), file);
            return post();
        }

        public RequestBuilder text(String text, String mediaType) {
            if (mediaType == null) {
                mediaType = "text/plain";
            }
            String contentType = !TextUtils.isEmpty(mCharsetName) ? mediaType + ";charset=" + mCharsetName : mediaType;
            // OkHttp encodes the string with the charset named in this media type.
            mBody = RequestBody.create(MediaType.parse(contentType), text);
            return post();
        }

        public RequestBuilder binary(byte[] data, String mediaType) {
            if (mediaType == null) {
                mediaType = "application/octet-stream";
            }
            String contentType = !TextUtils.isEmpty(mCharsetName) ? mediaType + ";charset=" + mCharsetName : mediaType;
            mBody = RequestBody.create(MediaType.parse(contentType), data);
            return post();
        }

        com.squareup.okhttp.Request createOkRequest() {
            com.squareup.okhttp.Request.Builder requestBuilder = new com.squareup.okhttp.Request.Builder();
            String[] headers = headers();
            if (headers != null) {
                int hLen = headers.length;
                for (int i = 0; i < hLen; i++) {
                    String name = headers[i];
                    i++;
                    requestBuilder.addHeader(name, headers[i]);
                }
            }
            // For POST, params are ignored when a body is set. Without a body or params, an empty
            // body is still sent.
            if (mMethod == Request.METHOD_POST) {
                if (mBody != null) {
                    requestBuilder.post(mBody);
                } else if (!mParams.isEmpty()) {
                    FormEncodingBuilder formBuilder = new FormEncodingBuilder();
                    int pSize = mParams.size();
                    for (int i = 0; i < pSize; i++) {
                        try {
                            // Values are percent-encoded here with the builder's charset and
                            // passed to addEncoded so they aren't encoded twice, while names go in
                            // as they are. If the charset is unsupported, that pair is skipped.
                            formBuilder.addEncoded(mParams.get(i), URLEncoder.encode(mParams.get(i + 1), mCharsetName));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        i++;
                    }
                    requestBuilder.post(formBuilder.build());
                } else {
                    requestBuilder.post(RequestBody.create(null, new byte[0]));
                }
                requestBuilder.url(mUrl);
            } else {
                // A trailing separator is always appended and cut off again below.
                StringBuilder urlBuilder = new StringBuilder(mUrl);
                int index = urlBuilder.indexOf("?");
                if (index < 0) {
                    urlBuilder.append("?");
                } else {
                    // When the URL already has a query, a separator is added only if the URL
                    // doesn't end in ? or &, e.g. "a?x=1" becomes "a?x=1&".
                    char last = urlBuilder.charAt(urlBuilder.length() - 1);
                    if (last != '?' && last != '&') {
                        urlBuilder.append("&");
                    }
                }
                if (!mParams.isEmpty()) {
                    int pSize = mParams.size();
                    for (int i = 0; i < pSize; i++) {
                        try {
                            // Each pair is followed by &, e.g. URL "a" with x=1 becomes "a?x=1&".
                            urlBuilder.append(mParams.get(i)).append("=").append(URLEncoder.encode(mParams.get(i + 1), mCharsetName));
                            urlBuilder.append("&");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        i++;
                    }
                }
                // Drops the last character. With no params and a URL that already ended in ? or &,
                // that character is the URL's own separator, e.g. "a?" becomes "a".
                String url = urlBuilder.substring(0, urlBuilder.length() - 1);
                requestBuilder.url(url);
            }
            if (mTag != null) {
                requestBuilder.tag(mTag);
            }
            return requestBuilder.build();
        }

        /**
         * Each call makes a new ResponseResult whose resolve ignores the body; the clients call
         * this once per response.
         */
        public DefaultResponse.ResponseResult result() {
            return new DefaultResponse.ResponseResult() {
            };
        }

        RequestBuilder callback(DefaultResponse.OnResponseListener callback) {
            mCallback = callback;
            return this;
        }

        DefaultResponse.OnResponseListener callback() {
            return mCallback;
        }

        public DefaultRequest create() {
            return new DefaultRequest(this);
        }
    }
}
