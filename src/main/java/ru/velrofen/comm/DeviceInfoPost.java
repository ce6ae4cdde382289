/*
 * A POST request whose JsonProperty fields, DeviceInfo and DID, make up the body sent to the
 * devices DeviceInfo Update endpoint.
 */
package ru.velrofen.comm;

import com.fasterxml.jackson.annotation.JsonProperty;

import ru.velrofen.comm.json.DeviceInfo;

public class DeviceInfoPost extends PostReq {

    protected final String API = getBaseUrl() + "devices/DeviceInfo/Update/";

    @JsonProperty("DeviceInfo")
    public DeviceInfo deviceInfo = new DeviceInfo();

    @JsonProperty("DID")
    public String did = getDID();

    @Override
    protected String getUrlWithoutParams() {
        return API;
    }

}
