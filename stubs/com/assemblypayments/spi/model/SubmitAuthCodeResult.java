// Stand-in for the SPI client library (an EFTPOS terminal's client, served by no registry).
package com.assemblypayments.spi.model;

public class SubmitAuthCodeResult {

    private final boolean validFormat;
    private final String message;

    public SubmitAuthCodeResult(boolean validFormat, String message) {
        this.validFormat = validFormat;
        this.message = message;
    }

    public boolean isValidFormat() {
        return validFormat;
    }

    public String getMessage() {
        return message;
    }
}
