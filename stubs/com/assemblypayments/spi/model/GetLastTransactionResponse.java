// Stand-in for the SPI client library (an EFTPOS terminal's client, served by no registry).
package com.assemblypayments.spi.model;

public class GetLastTransactionResponse {

    private final Message message;

    public GetLastTransactionResponse(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}
