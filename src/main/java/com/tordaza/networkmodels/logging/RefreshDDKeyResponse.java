/*
 * Response body that Gson fills from the single JSON key ddk, with a plain getter and setter.
 */
package com.tordaza.networkmodels.logging;

import com.google.gson.annotations.SerializedName;

public class RefreshDDKeyResponse {

    @SerializedName("ddk")
    public String ddk;
    public RefreshDDKeyResponse(String ddk) {
        this.ddk = ddk;
    }

    public String getDdk() {
        return ddk;
    }

    public void setDdk(String ddk) {
        this.ddk = ddk;
    }
}
