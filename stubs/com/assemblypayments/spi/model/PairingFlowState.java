// Stand-in for the SPI client library (an EFTPOS terminal's client, served by no registry).
package com.assemblypayments.spi.model;

public class PairingFlowState {

    private String message;
    private boolean awaitingCheckFromEftpos;
    private boolean awaitingCheckFromPos;
    private String confirmationCode;
    private boolean finished;
    private boolean successful;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isAwaitingCheckFromEftpos() {
        return awaitingCheckFromEftpos;
    }

    public void setAwaitingCheckFromEftpos(boolean awaitingCheckFromEftpos) {
        this.awaitingCheckFromEftpos = awaitingCheckFromEftpos;
    }

    public boolean isAwaitingCheckFromPos() {
        return awaitingCheckFromPos;
    }

    public void setAwaitingCheckFromPos(boolean awaitingCheckFromPos) {
        this.awaitingCheckFromPos = awaitingCheckFromPos;
    }

    public String getConfirmationCode() {
        return confirmationCode;
    }

    public void setConfirmationCode(String confirmationCode) {
        this.confirmationCode = confirmationCode;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }
}
