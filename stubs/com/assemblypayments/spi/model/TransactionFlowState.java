// Stand-in for the SPI client library (an EFTPOS terminal's client, served by no registry).
package com.assemblypayments.spi.model;

public class TransactionFlowState {

    private final String posRefId;
    private TransactionType type;
    private String displayMessage;
    private final int amountCents;
    private boolean requestSent;
    private long requestTime;
    private long lastStateRequestTime;
    private boolean attemptingToCancel;
    private boolean awaitingSignatureCheck;
    private boolean awaitingPhoneForAuth;
    private boolean finished;
    private Message.SuccessState success = Message.SuccessState.UNKNOWN;
    private Message response;
    private SignatureRequired signatureRequiredMessage;
    private PhoneForAuthRequired phoneForAuthRequiredMessage;
    private long cancelAttemptTime;
    private final Message request;
    private boolean awaitingGltResponse;

    public TransactionFlowState(String posRefId, TransactionType type, int amountCents, Message request, String displayMessage) {
        this.posRefId = posRefId;
        this.type = type;
        this.amountCents = amountCents;
        this.request = request;
        this.displayMessage = displayMessage;
    }

    public String getPosRefId() {
        return posRefId;
    }

    public TransactionType getType() {
        return type;
    }

    public void setType(TransactionType type) {
        this.type = type;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    public void setDisplayMessage(String displayMessage) {
        this.displayMessage = displayMessage;
    }

    public int getAmountCents() {
        return amountCents;
    }

    public boolean isRequestSent() {
        return requestSent;
    }

    public void setRequestSent(boolean requestSent) {
        this.requestSent = requestSent;
    }

    public long getRequestTime() {
        return requestTime;
    }

    public void setRequestTime(long requestTime) {
        this.requestTime = requestTime;
    }

    public long getLastStateRequestTime() {
        return lastStateRequestTime;
    }

    public void setLastStateRequestTime(long lastStateRequestTime) {
        this.lastStateRequestTime = lastStateRequestTime;
    }

    public boolean isAttemptingToCancel() {
        return attemptingToCancel;
    }

    public void setAttemptingToCancel(boolean attemptingToCancel) {
        this.attemptingToCancel = attemptingToCancel;
    }

    public boolean isAwaitingSignatureCheck() {
        return awaitingSignatureCheck;
    }

    public void setAwaitingSignatureCheck(boolean awaitingSignatureCheck) {
        this.awaitingSignatureCheck = awaitingSignatureCheck;
    }

    public boolean isAwaitingPhoneForAuth() {
        return awaitingPhoneForAuth;
    }

    public void setAwaitingPhoneForAuth(boolean awaitingPhoneForAuth) {
        this.awaitingPhoneForAuth = awaitingPhoneForAuth;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public Message.SuccessState getSuccess() {
        return success;
    }

    public void setSuccess(Message.SuccessState success) {
        this.success = success;
    }

    public Message getResponse() {
        return response;
    }

    public void setResponse(Message response) {
        this.response = response;
    }

    public SignatureRequired getSignatureRequiredMessage() {
        return signatureRequiredMessage;
    }

    public void setSignatureRequiredMessage(SignatureRequired signatureRequiredMessage) {
        this.signatureRequiredMessage = signatureRequiredMessage;
    }

    public PhoneForAuthRequired getPhoneForAuthRequiredMessage() {
        return phoneForAuthRequiredMessage;
    }

    public void setPhoneForAuthRequiredMessage(PhoneForAuthRequired phoneForAuthRequiredMessage) {
        this.phoneForAuthRequiredMessage = phoneForAuthRequiredMessage;
    }

    public long getCancelAttemptTime() {
        return cancelAttemptTime;
    }

    public void setCancelAttemptTime(long cancelAttemptTime) {
        this.cancelAttemptTime = cancelAttemptTime;
    }

    public Message getRequest() {
        return request;
    }

    public boolean isAwaitingGltResponse() {
        return awaitingGltResponse;
    }

    public void setAwaitingGltResponse(boolean awaitingGltResponse) {
        this.awaitingGltResponse = awaitingGltResponse;
    }
}
