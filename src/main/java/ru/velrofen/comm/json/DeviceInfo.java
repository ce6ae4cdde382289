/*
 * Describes the client device for requests by the platform name, the OS release string and a
 * tablet flag that the constructor sets to 0.
 */
package ru.velrofen.comm.json;

import android.os.Build;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DeviceInfo {
    @JsonProperty("Platform")
    public final String platform;

    @JsonProperty("Version")
    public final String version;

    @JsonProperty("Tablet")
    public byte isTablet;

    public DeviceInfo() {
        this.platform = "Android";
        this.version = Build.VERSION.RELEASE;
        this.isTablet = 0;
    }

    /**
     * When the model already starts with the manufacturer, the model is used alone. Otherwise the
     * manufacturer, a space, the model and the SDK string are joined, so manufacturer "acme",
     * model "X1" and SDK "19" give "Acme X119".
     */
    private String getDeviceInfoString() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String sdkVersion = Build.VERSION.SDK;

        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model + sdkVersion;
        }
    }

    /**
     * Null or empty input yields an empty string; only the first character is uppercased.
     */
    private String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }
}
