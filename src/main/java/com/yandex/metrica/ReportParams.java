/*
 * Holds the identifying values used in requests as plain getters and setters: keys, device and
 * screen details, language, app version, endpoint URL and protocol. String getters never return
 * null; unset values come back as an empty string, or "0.0" for the app version. The API version,
 * library version and platform id are fixed constants. isValid checks only that uuid and device id
 * are present.
 */
package com.yandex.metrica;

class ReportParams {
    private String uuid;
    private String deviceId;
    private String appPlatform;
    private String apiKey;
    private String manufacturer;
    private String model;
    private String osVersion;
    
    /**
     * Numeric fields have no fallback and read 0 until set.
     */
    private int screenWidth;
    private int screenHeight;
    private int dpi;
    private float density;
    
    private String language;
    private String appVersion;
    
    private String url;
    private String protocol;
    
    public ReportParams() {
        // Starts with a default endpoint and protocol "1"; setUrl may replace the URL, but
        // protocol has no setter.
        url = "https://analytics.mobile.yandex.net/";
        protocol = "1";
    }
    
    public String getUuid() {
        // Null becomes an empty string here and in the other string getters, so callers need no
        // null checks.
        return uuid != null ? uuid : "";
    }
    
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
    
    public String getApiVersion() {
        return "2";
    }

    public String getLibVersion() {
        return "1.00";
    }

    public String getPlatformId() {
        return "100";
    }

    public String getDeviceId() {
        return deviceId != null ? deviceId : "";
    }
    
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
    
    public String getAppPlatform() {
        return appPlatform != null ? appPlatform : "";
    }
    
    public void setAppPlatform(String appPlatform) {
        this.appPlatform = appPlatform;
    }
    
    public void reset() {
    }

    public void prepare() {
    }

    public String getApiKey() {
        return apiKey != null ? apiKey : "";
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getManufacturer() {
        return manufacturer != null ? manufacturer : "";
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public String getModel() {
        return model != null ? model : "";
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOsVersion() {
        return osVersion != null ? osVersion : "";
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public int getDpi() {
        return dpi;
    }

    public void setDpi(int dpi) {
        this.dpi = dpi;
    }

    public float getDensity() {
        return density;
    }

    public void setDensity(float density) {
        this.density = density;
    }

    public String getLanguage() {
        return language != null ? language : "";
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppVersion() {
        // An unset app version reads as "0.0" rather than empty.
        return appVersion != null ? appVersion : "0.0";
    }
    
    public String getProtocol() {
        return protocol;
    }
    
    void setUrl(String url) {
        // The assert runs only when assertions are enabled; otherwise the value is stored as
        // given.
        assert(url != null);
        this.url = url;
    }
    
    public String getUrl() {
        return url;
    }

    /**
     * Valid only when both uuid and device id are non-empty; the null checks never fail since
     * the getters never return null.
     */
    public boolean isValid() {
        return getUuid() != null && getUuid().length() != 0 && getDeviceId() != null && getDeviceId().length() != 0;
    }
}
