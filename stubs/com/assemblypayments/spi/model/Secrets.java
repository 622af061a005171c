// Stand-in for the SPI client library (an EFTPOS terminal's client, served by no registry).
package com.assemblypayments.spi.model;

public class Secrets {

    private final String encKey;
    private final String hmacKey;

    public Secrets(String encKey, String hmacKey) {
        this.encKey = encKey;
        this.hmacKey = hmacKey;
    }

    public String getEncKey() {
        return encKey;
    }

    public String getHmacKey() {
        return hmacKey;
    }
}
