/*
 * Connection settings that the client hands to the service inside an Intent, which is why the
 * class is Parcelable. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them. A field added to one must be added to the other at the same position, or every
 * later field is read wrongly.
 */
package com.velrerel.kit.messenger;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推送参数。<br>
 * - AppID、AppKey<br>
 * - 服务器地址信息，默认值如下：<br />
 * ---SCHEME:http<br />
 * ---端口:8069<br />
 * - 设备ID和分组名称<br>
 * - 是否重连，默认重连<br>
 * - 重连次数，默认3次<br>
 * - 连接超时，默认0
 */
public class Option implements Parcelable {

    public Option() {
    }

    protected Option(Parcel in) {
        appId = in.readString();
        appKey = in.readString();
        port = in.readInt();
        address = in.readString();
        scheme = in.readString();
        timeout = in.readLong();
        // A boolean travels as an int: 1 means true and any other value false.
        reconnect = in.readInt() == 1;
        reconnectionAttempts = in.readInt();
        device = in.readString();
        group = in.readString();
    }

    public static final Creator<Option> CREATOR = new Creator<Option>() {
        @Override
        public Option createFromParcel(Parcel in) {
            return new Option(in);
        }

        @Override
        public Option[] newArray(int size) {
            return new Option[size];
        }
    };

    /*
     * 系统配置信息
     */
    public String appId;
    public String appKey;
    public int port = 8069;
    /**
     * Set at construction from the "wwb.host" system property, falling back to the literal when
     * that property is absent.
     */
    public String address = System.getProperty("wwb.host", "203.0.113.10");
    public String scheme = "http";
    public String getHost() {
        return scheme + "://" + address + ":" + port;
    }

    public long timeout = 0;
    public boolean reconnect = true;
    public int reconnectionAttempts = 3;

    public String device; // 设备ID
    public String group; // 分组名称

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appId);
        dest.writeString(appKey);
        dest.writeInt(port);
        dest.writeString(address);
        dest.writeString(scheme);
        dest.writeLong(timeout);
        dest.writeInt(reconnect ? 1 : 0);
        dest.writeInt(reconnectionAttempts);
        dest.writeString(device);
        dest.writeString(group);
    }
}
