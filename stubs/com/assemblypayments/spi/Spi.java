// Stand-in for the SPI client library (an EFTPOS terminal's client, served by no registry).
package com.assemblypayments.spi;

import com.assemblypayments.spi.model.GetLastTransactionResponse;
import com.assemblypayments.spi.model.InitiateTxResult;
import com.assemblypayments.spi.model.Message;
import com.assemblypayments.spi.model.MidTxResult;
import com.assemblypayments.spi.model.PairingFlowState;
import com.assemblypayments.spi.model.Secrets;
import com.assemblypayments.spi.model.SpiConfig;
import com.assemblypayments.spi.model.SpiFlow;
import com.assemblypayments.spi.model.SpiStatus;
import com.assemblypayments.spi.model.SubmitAuthCodeResult;
import com.assemblypayments.spi.model.TransactionFlowState;
import com.assemblypayments.spi.model.TransactionOptions;
import com.assemblypayments.spi.model.TransactionType;

import java.security.SecureRandom;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A state machine with no terminal behind it: every answer comes from its own state and the
 * caller's input. A transaction stays in progress until it is cancelled.
 */
public class Spi {

    public interface EventHandler<T> {
        void onEvent(T value);
    }

    public static class CompatibilityException extends Exception {
    }

    private static final String VERSION = "0.0.0-stand-in";

    private final SecureRandom random = new SecureRandom();
    private final SpiConfig config = new SpiConfig();

    private String posId;
    private String eftposAddress;
    private String posVendorId;
    private String posVersion;
    private Secrets secrets;
    private SpiStatus currentStatus;
    private SpiFlow currentFlow = SpiFlow.IDLE;
    private PairingFlowState currentPairingFlowState;
    private TransactionFlowState currentTxFlowState;
    private int messageCount;

    private EventHandler<SpiStatus> statusChangedHandler;
    private EventHandler<PairingFlowState> pairingFlowStateChangedHandler;
    private EventHandler<TransactionFlowState> txFlowStateChangedHandler;
    private EventHandler<Secrets> secretsChangedHandler;

    public Spi(String posId, String eftposAddress, Secrets secrets) throws CompatibilityException {
        this.posId = posId;
        this.eftposAddress = eftposAddress;
        this.secrets = secrets;
        this.currentStatus = secrets != null ? SpiStatus.PAIRED_CONNECTING : SpiStatus.UNPAIRED;
    }

    /**
     * Gives a fixed string rather than the library's own release version.
     */
    public static String getVersion() {
        return VERSION;
    }

    /**
     * With secrets, the status jumps straight to PAIRED_CONNECTED and nothing is opened to
     * eftposAddress; the library instead goes to PAIRED_CONNECTING and connects to the terminal.
     */
    public void start() {
        if (secrets != null) {
            setStatus(SpiStatus.PAIRED_CONNECTED);
        }
    }

    /**
     * Drops the connection. Secrets and handlers are kept, so start() connects again.
     */
    public void dispose() {
        if (currentStatus == SpiStatus.PAIRED_CONNECTED) {
            setStatus(SpiStatus.PAIRED_CONNECTING);
        }
    }

    public boolean setPosId(String posId) {
        if (currentStatus != SpiStatus.UNPAIRED) {
            return false;
        }
        this.posId = posId;
        return true;
    }

    public boolean setEftposAddress(String eftposAddress) {
        if (currentStatus != SpiStatus.UNPAIRED) {
            return false;
        }
        this.eftposAddress = eftposAddress;
        return true;
    }

    public void setPosInfo(String posVendorId, String posVersion) {
        this.posVendorId = posVendorId;
        this.posVersion = posVersion;
    }

    public SpiStatus getCurrentStatus() {
        return currentStatus;
    }

    public SpiFlow getCurrentFlow() {
        return currentFlow;
    }

    public PairingFlowState getCurrentPairingFlowState() {
        return currentPairingFlowState;
    }

    public TransactionFlowState getCurrentTxFlowState() {
        return currentTxFlowState;
    }

    public SpiConfig getConfig() {
        return config;
    }

    public void setStatusChangedHandler(EventHandler<SpiStatus> handler) {
        this.statusChangedHandler = handler;
    }

    public void setPairingFlowStateChangedHandler(EventHandler<PairingFlowState> handler) {
        this.pairingFlowStateChangedHandler = handler;
    }

    public void setTxFlowStateChangedHandler(EventHandler<TransactionFlowState> handler) {
        this.txFlowStateChangedHandler = handler;
    }

    public void setSecretsChangedHandler(EventHandler<Secrets> handler) {
        this.secretsChangedHandler = handler;
    }

    public boolean pair() {
        if (currentStatus != SpiStatus.UNPAIRED || currentFlow != SpiFlow.IDLE) {
            return false;
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        PairingFlowState state = new PairingFlowState();
        state.setConfirmationCode(code);
        state.setAwaitingCheckFromPos(true);
        state.setMessage("Confirm that the code " + code + " is showing on the EFTPOS");
        currentPairingFlowState = state;
        currentFlow = SpiFlow.PAIRING;
        fire(pairingFlowStateChangedHandler, state);
        return true;
    }

    public void pairingConfirmCode() {
        PairingFlowState state = currentPairingFlowState;
        if (currentFlow != SpiFlow.PAIRING || state.isFinished() || !state.isAwaitingCheckFromPos()) {
            return;
        }
        state.setAwaitingCheckFromPos(false);
        state.setFinished(true);
        state.setSuccessful(true);
        state.setMessage("Pairing Successful");
        secrets = new Secrets(randomHex(), randomHex());
        fire(secretsChangedHandler, secrets);
        setStatus(SpiStatus.PAIRED_CONNECTED);
        fire(pairingFlowStateChangedHandler, state);
    }

    public void pairingCancel() {
        PairingFlowState state = currentPairingFlowState;
        if (currentFlow != SpiFlow.PAIRING || state.isFinished()) {
            return;
        }
        state.setAwaitingCheckFromPos(false);
        state.setFinished(true);
        state.setSuccessful(false);
        state.setMessage("Pairing Cancelled");
        fire(pairingFlowStateChangedHandler, state);
    }

    public boolean unpair() {
        if (currentStatus == SpiStatus.UNPAIRED) {
            return false;
        }
        secrets = null;
        fire(secretsChangedHandler, null);
        setStatus(SpiStatus.UNPAIRED);
        return true;
    }

    public MidTxResult ackFlowEndedAndBackToIdle() {
        boolean finished = switch (currentFlow) {
            case IDLE -> false;
            case PAIRING -> currentPairingFlowState.isFinished();
            case TRANSACTION -> currentTxFlowState.isFinished();
        };
        if (!finished) {
            return new MidTxResult(false, currentFlow == SpiFlow.IDLE ? "Already Idle" : "Flow Not Finished");
        }
        currentFlow = SpiFlow.IDLE;
        return new MidTxResult(true, "Back to Idle");
    }

    public InitiateTxResult initiatePurchaseTx(String posRefId, int purchaseAmount, int tipAmount, int cashoutAmount,
                                               boolean promptForCashout, TransactionOptions options) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("purchase_amount", purchaseAmount);
        data.put("tip_amount", tipAmount);
        data.put("cash_amount", cashoutAmount);
        data.put("prompt_for_cashout", promptForCashout);
        return initiate(TransactionType.PURCHASE, posRefId, purchaseAmount, "purchase", data, "Purchase");
    }

    public InitiateTxResult initiateRefundTx(String posRefId, int refundAmount) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("refund_amount", refundAmount);
        return initiate(TransactionType.REFUND, posRefId, refundAmount, "refund", data, "Refund");
    }

    public InitiateTxResult initiateCashoutOnlyTx(String posRefId, int amountCents) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("cash_amount", amountCents);
        return initiate(TransactionType.CASHOUT_ONLY, posRefId, amountCents, "cash", data, "Cashout Only");
    }

    public InitiateTxResult initiateMotoPurchaseTx(String posRefId, int amountCents) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("purchase_amount", amountCents);
        return initiate(TransactionType.MOTO, posRefId, amountCents, "moto_purchase", data, "MOTO");
    }

    public InitiateTxResult initiateSettleTx(String posRefId) {
        return initiate(TransactionType.SETTLE, posRefId, 0, "settle", new LinkedHashMap<>(), "Settle");
    }

    public InitiateTxResult initiateSettlementEnquiry(String posRefId) {
        return initiate(TransactionType.SETTLEMENT_ENQUIRY, posRefId, 0, "settlement_enquiry", new LinkedHashMap<>(),
                "Settlement Enquiry");
    }

    public InitiateTxResult initiateGetLastTx() {
        return initiate(TransactionType.GET_LAST_TRANSACTION, null, 0, "get_last_transaction", new LinkedHashMap<>(),
                "Get Last Transaction");
    }

    /**
     * Recovery asks for the last transaction and keeps the type of the one being recovered.
     */
    public InitiateTxResult initiateRecovery(String posRefId, TransactionType txType) {
        InitiateTxResult result =
                initiate(txType, posRefId, 0, "get_last_transaction", new LinkedHashMap<>(), "Recovery");
        if (result.isInitiated()) {
            currentTxFlowState.setAwaitingGltResponse(true);
        }
        return result;
    }

    public MidTxResult cancelTransaction() {
        if (!inOpenTransaction()) {
            return new MidTxResult(false, "No Transaction In Progress");
        }
        TransactionFlowState state = currentTxFlowState;
        state.setCancelAttemptTime(System.currentTimeMillis());
        state.setAwaitingSignatureCheck(false);
        state.setAwaitingPhoneForAuth(false);
        state.setAwaitingGltResponse(false);
        state.setFinished(true);
        state.setSuccess(Message.SuccessState.FAILED);
        state.setDisplayMessage("Transaction Cancelled");
        fire(txFlowStateChangedHandler, state);
        return new MidTxResult(true, "Transaction Cancelled");
    }

    public MidTxResult acceptSignature(boolean accepted) {
        if (!inOpenTransaction() || !currentTxFlowState.isAwaitingSignatureCheck()) {
            return new MidTxResult(false, "Not Awaiting Signature Check");
        }
        TransactionFlowState state = currentTxFlowState;
        state.setAwaitingSignatureCheck(false);
        if (accepted) {
            state.setDisplayMessage("Signature Accepted");
        } else {
            state.setFinished(true);
            state.setSuccess(Message.SuccessState.FAILED);
            state.setDisplayMessage("Signature Declined");
        }
        fire(txFlowStateChangedHandler, state);
        return new MidTxResult(true, state.getDisplayMessage());
    }

    public SubmitAuthCodeResult submitAuthCode(String authCode) {
        if (authCode == null || !authCode.matches("\\d{6}")) {
            return new SubmitAuthCodeResult(false, "Not a 6-digit code");
        }
        if (!inOpenTransaction() || !currentTxFlowState.isAwaitingPhoneForAuth()) {
            return new SubmitAuthCodeResult(false, "Not Awaiting Phone For Auth");
        }
        TransactionFlowState state = currentTxFlowState;
        state.setAwaitingPhoneForAuth(false);
        state.setDisplayMessage("Auth Code Submitted");
        fire(txFlowStateChangedHandler, state);
        return new SubmitAuthCodeResult(true, "Valid Code");
    }

    /**
     * The response's success when it is for posRefId, else UNKNOWN.
     */
    public Message.SuccessState gltMatch(GetLastTransactionResponse gltResponse, String posRefId) {
        Map<String, Object> data = gltResponse.getMessage().getData();
        if (data == null || posRefId == null || !posRefId.equals(data.get("pos_ref_id"))) {
            return Message.SuccessState.UNKNOWN;
        }
        Object success = data.get("success");
        if (Boolean.TRUE.equals(success)) {
            return Message.SuccessState.SUCCESS;
        }
        if (Boolean.FALSE.equals(success)) {
            return Message.SuccessState.FAILED;
        }
        return Message.SuccessState.UNKNOWN;
    }

    private InitiateTxResult initiate(TransactionType type, String posRefId, int amountCents, String eventName,
                                      Map<String, Object> data, String label) {
        if (currentStatus != SpiStatus.PAIRED_CONNECTED) {
            return new InitiateTxResult(false, "Not Paired");
        }
        if (currentFlow != SpiFlow.IDLE) {
            return new InitiateTxResult(false, "Not Idle");
        }
        if (posRefId != null) {
            data.put("pos_ref_id", posRefId);
        }
        if (type != null) {
            data.put("tx_type", type.name());
        }
        Message request = new Message(eventName + "-" + (++messageCount), eventName, data, true);
        TransactionFlowState state =
                new TransactionFlowState(posRefId, type, amountCents, request, "Waiting for EFTPOS: " + label);
        state.setRequestSent(true);
        state.setRequestTime(System.currentTimeMillis());
        currentTxFlowState = state;
        currentFlow = SpiFlow.TRANSACTION;
        fire(txFlowStateChangedHandler, state);
        return new InitiateTxResult(true, label + " Initiated");
    }

    private boolean inOpenTransaction() {
        return currentFlow == SpiFlow.TRANSACTION && !currentTxFlowState.isFinished();
    }

    private void setStatus(SpiStatus status) {
        if (currentStatus == status) {
            return;
        }
        currentStatus = status;
        fire(statusChangedHandler, status);
    }

    private String randomHex() {
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    private static <T> void fire(EventHandler<T> handler, T value) {
        if (handler != null) {
            handler.onEvent(value);
        }
    }
}
