// Stand-in for the SPI client library (an EFTPOS terminal's client, served by no registry).
package com.assemblypayments.spi.model;

public class SignatureRequired {

    private final String requestId;
    private final String posRefId;
    private final String merchantReceipt;

    public SignatureRequired(String requestId, String posRefId, String merchantReceipt) {
        this.requestId = requestId;
        this.posRefId = posRefId;
        this.merchantReceipt = merchantReceipt;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getPosRefId() {
        return posRefId;
    }

    public String getMerchantReceipt() {
        return merchantReceipt;
    }
}
