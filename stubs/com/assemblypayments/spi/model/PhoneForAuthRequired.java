// Stand-in for the SPI client library (an EFTPOS terminal's client, served by no registry).
package com.assemblypayments.spi.model;

public class PhoneForAuthRequired {

    private final String requestId;
    private final String posRefId;
    private final String phoneNumber;
    private final String merchantId;

    public PhoneForAuthRequired(String requestId, String posRefId, String phoneNumber, String merchantId) {
        this.requestId = requestId;
        this.posRefId = posRefId;
        this.phoneNumber = phoneNumber;
        this.merchantId = merchantId;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getPosRefId() {
        return posRefId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getMerchantId() {
        return merchantId;
    }
}
