/*
 * Holds a URL, named parameters and headers, and turns the parameters into a URL-encoded query
 * string. Every typed putParam overload converts its value to text and passes it to the String
 * version. Both lists are created lazily on first insert, so the accessors must handle null.
 */
package com.velrerel.kit.net.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public abstract class Request {

    public static final int METHOD_GET = 1;
    public static final int METHOD_POST = 2;

    /**
     * Equality and hash use only the name, which lets putParam find and overwrite an existing
     * entry.
     */
    public static class Param {

        public Param(String n, String v) {
            name = n;
            value = v;
        }

        public String name;
        public String value;

        @Override
        public String toString() {
            return name + "=" + value;
        }

        @Override
        public boolean equals(Object o) {
            return name.equals(((Param)o).name);
        }

        @Override
        public int hashCode() {
            return name.hashCode();
        }
    }

    public static class Header {
        public Header(String k, String v) {
            key = k;
            value = v;
        }

        public String key;
        public String value;
    }

    private String mUrl = null;
    private LinkedList<Param> mParams = null;
    private LinkedList<Header> mHeaders = null;

    public Request(String url) {
        mUrl = url;
    }

    public String url() {
        return mUrl;
    }

    /**
     * A new name goes to the end, while a repeated name overwrites the stored value in place. So
     * putting a=1, b=2, a=3 leaves a=3&b=2.
     */
    public Request putParam(final String name, final String value) {
        if (mParams == null) mParams = new LinkedList<Param>();
        Param p = new Param(name, value);
        if (!mParams.contains(p)) {
            mParams.add(p);
        } else {
            mParams.get(mParams.indexOf(p)).value = value;
        }
        return this;
    }

    public Request putParam(final String name, int value) {
        return putParam(name, Integer.toString(value));
    }

    public Request putParam(final String name, long value) {
        return putParam(name, Long.toString(value));
    }

    public Request putParam(final String name, short value) {
        return putParam(name, Short.toString(value));
    }

    public Request putParam(final String name, float value) {
        return putParam(name, Float.toString(value));
    }

    public Request putParam(final String name, double value) {
        return putParam(name, Double.toString(value));
    }

    public Request putParam(final String name, Date date) {
        return putParam(name, date, "yyyy-MM-dd");
    }

    /**
     * applyPattern replaces the default formatter's pattern, so the output follows dateFormat in
     * the default time zone.
     */
    public Request putParam(final String name, Date date, final String dateFormat) {
        SimpleDateFormat df = (SimpleDateFormat) SimpleDateFormat.getInstance();
        df.applyPattern(dateFormat);
        return putParam(name, df.format(date));
    }

    /**
     * Returns a read-only view of the live list, never null, so later putParam calls show through
     * it.
     */
    public List<Param> params() {
        if (mParams == null) return Collections.emptyList();
        return Collections.unmodifiableList(mParams);
    }

    public Request addHeader(String key, String value) {
        if (mHeaders == null) mHeaders = new LinkedList<Header>();
        mHeaders.add(new Header(key, value));
        return this;
    }

    /**
     * Unlike params, this returns null when empty. Headers also keep duplicate keys, in insertion
     * order.
     */
    public List<Header> headers() {
        if (mHeaders == null || mHeaders.size() == 0) return null;
        return Collections.unmodifiableList(mHeaders);
    }

    /**
     * Only values are encoded, as UTF-8, and names go in as given. Returns null when there are no
     * params. Example: a="x y" and b="1&2" give a=x+y&b=1%262.
     */
    public String encodeParams() {
        if (mParams == null || mParams.size() == 0) return null;

        StringBuilder stringBuilder = new StringBuilder();
        for (Param param : mParams) {
            try {
                stringBuilder.append(param.name).append("=")
                        .append(URLEncoder.encode(param.value, "utf-8")).append("&");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // drop the trailing '&'
        return stringBuilder.substring(0, stringBuilder.length() - 1);
    }
}
