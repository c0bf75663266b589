/*
 * Captures identifying details of the device so they can be sent to the server. The nested Builder
 * fills in missing MAC and IMEI values, and the constructor reads the remaining fields from
 * android.os.Build. toString renders the whole object as JSON, which is the text
 * DeviceServiceRequest sends as its info parameter.
 */
package com.ralnolor.home.model.bean;

import android.os.Build;
import android.text.TextUtils;

import com.ralnolor.home.support.json.JsonUtils;

import java.io.Serializable;

public class DeviceInfoBean implements Serializable {
    /**
     * A fixed value, so serialized copies stay readable while the field layout stays the same.
     */
    private static final long serialVersionUID = -1375118964571005740L;
    private String mac;
    private String imei;
    private String serial;
    private String id;
    private String board;
    private String brand;
    private String device;
    private String hardware;
    private String model;
    private String product;

    public DeviceInfoBean(String mac, String imei) {
        this.mac = mac;
        this.imei = imei;
        // The Build values are read at construction time and describe the device the code runs on,
        // whatever the caller passes.
        this.serial = Build.SERIAL;
        this.id = Build.ID;
        this.board = Build.BOARD;
        this.brand = Build.BRAND;
        this.device = Build.DEVICE;
        this.hardware = Build.HARDWARE;
        this.model = Build.MODEL;
        this.product = Build.PRODUCT;

    }

    @Override
    public String toString() {
        return JsonUtils.toJson(this);
    }

    public String getMac() {
        return mac;
    }

    public String getImei() {
        return imei;
    }

    public String getBoard() {
        return board;
    }

    public String getBrand() {
        return brand;
    }

    public String getDevice() {
        return device;
    }

    public String getHardware() {
        return hardware;
    }

    public String getModel() {
        return model;
    }

    public String getProduct() {
        return product;
    }

    public String getSerial() {
        return serial;
    }

    public String getId() {
        return id;
    }

    public static class Builder {
        protected String mac;
        protected String imei;

        public Builder setMac(String mac) {
            this.mac = mac;
            return this;
        }

        public Builder setImei(String imei) {
            this.imei = imei;
            return this;
        }

        public DeviceInfoBean build() {
            // TextUtils.isEmpty treats null and "" alike, so an unset or empty MAC becomes
            // "unknown". The builder's own field is overwritten as well, so later builds keep that
            // value.
            if (TextUtils.isEmpty(mac)) {
                mac = "unknown";
            }

            if (TextUtils.isEmpty(imei)) {
                imei = "unknown";
            }
            return new DeviceInfoBean(mac, imei);
        }
    }
}
