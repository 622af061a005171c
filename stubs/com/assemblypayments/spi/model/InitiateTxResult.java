// Stand-in for the SPI client library (an EFTPOS terminal's client, served by no registry).
package com.assemblypayments.spi.model;

public class InitiateTxResult {

    private final boolean initiated;
    private final String message;

    public InitiateTxResult(boolean initiated, String message) {
        this.initiated = initiated;
        this.message = message;
    }

    public boolean isInitiated() {
        return initiated;
    }

    public String getMessage() {
        return message;
    }
}
