package com.normenia.assembly.spi

import android.annotation.SuppressLint
import android.content.pm.PackageInfo
import com.assemblypayments.spi.Spi
import com.assemblypayments.spi.SpiPayAtTable
import com.assemblypayments.spi.SpiPreauth
import com.assemblypayments.spi.model.GetLastTransactionResponse
import com.assemblypayments.spi.model.InitiateTxResult
import com.assemblypayments.spi.model.MidTxResult
import com.assemblypayments.spi.model.PairingFlowState
import com.assemblypayments.spi.model.Secrets
import com.assemblypayments.spi.model.SpiStatus
import com.assemblypayments.spi.model.SubmitAuthCodeResult
import com.assemblypayments.spi.model.TransactionFlowState
import com.assemblypayments.spi.model.TransactionOptions
import com.assemblypayments.spi.model.TransactionType
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter
import com.normenia.assembly.spi.mapper.MessageMapper
import com.normenia.assembly.spi.mapper.PairingFlowStateMapper
import com.normenia.assembly.spi.mapper.SecretsMapper
import com.normenia.assembly.spi.mapper.SpiConfigMapper
import com.normenia.assembly.spi.mapper.TransactionFlowStateMapper

/**
 * React Native bridge around a single Spi instance. Every method except init, getVersion,
 * getDeviceSN and getName reads mSpi, so calling one before init succeeds throws
 * UninitializedPropertyAccessException.
 */
class SpiModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    lateinit var mSpi: Spi
    lateinit var eventEmitter: RCTDeviceEventEmitter

    @ReactMethod
    fun init(posId: String, eftposAddress: String, map: ReadableMap?, promise: Promise) {
        // The emitter is fetched before the already-initialised check, so every init call
        // refreshes it. The handlers read eventEmitter through this@SpiModule when an event fires,
        // so they always use the latest emitter.
        eventEmitter = reactApplicationContext.getJSModule<RCTDeviceEventEmitter>(RCTDeviceEventEmitter::class.java)!!
        // A second init never rebuilds Spi. The posId, eftposAddress and secrets passed on later
        // calls are ignored.
        if (this::mSpi.isInitialized) {
            // A distinct value from the null resolved on first success, so JS can tell a fresh
            // init from a repeated one.
            promise.resolve("AlreadyInitialised")
            return
        }
        try {
            // With no map, Spi starts without secrets and must be paired again. With a map, it
            // resumes the pairing those secrets describe.
            val secrets: Secrets? =
                if (map != null) {
                    SecretsMapper.toObj(map)
                } else {
                    null
                }
            // mSpi must be assigned before the handler setters below, because each of them calls
            // this.mSpi.
            this.mSpi = Spi(posId, eftposAddress, secrets) // Create Desired Non Paired Instance
            // The app's own versionName is reported as the POS version next to the fixed vendor
            // id.
            val version: PackageInfo = reactApplicationContext.packageManager.getPackageInfo(reactApplicationContext.packageName, 0)
            this.mSpi.setPosInfo("LinkOrder", version.versionName)
            // Handlers are attached here, inside init and before JS can call start(), so state
            // changes from start onward reach the emitter.
            this.setStatusChangedHandler()
            this.setPairingFlowStateChangedHandler()
            this.setTxFlowStateChangedHandler()
            this.setSecretsChangedHandler()
            promise.resolve(null) // `null` means success
        } catch (e: Spi.CompatibilityException) {
            // The minimum compatible version of eftpos is not compatible with your api key.
            promise.reject(e)
        }
    }

    /**
     * Enable at Pay At Table feature
     * AssemblyHack: Not implementing pay at table just yet
     */
    fun enablePayAtTable(promise: Promise): SpiPayAtTable {
        TODO("We don't implement pay at table just yet.")
    }

    /**
     * Enable Pre Auth
     * AssemblyHack: We don't need pre-auth just yet
     */
    fun enablePreauth(promise: Promise): SpiPreauth {
        TODO("We don't need pre-auth just yet.")
    }

    /**
     * Start Spi
     */
    @ReactMethod
    fun start() {
        this.mSpi.start()
    }

    /**
     * Set Pos Id
     */
    @ReactMethod
    fun setPosId(id: String, promise: Promise) {
        promise.handleResult(this.mSpi.setPosId(id))
    }

    /**
     * Set Eftpos Address.
     */
    @ReactMethod
    fun setEftposAddress(address: String, promise: Promise) {
        promise.handleResult(this.mSpi.setEftposAddress(address))
    }

    /**
     * The instance will send this along in the Pair Request message
     * We made it manual at this stage so you have flexibility on how you set it.
     * But you may wish to automatically pick this up in the future from the POS itself.
     * In the meantime, this let's you put the info you want to display.
     */
    fun setPosInfo(posVendorId: String, posVersion: String) {
        this.mSpi.setPosInfo(posVendorId, posVersion)
    }

    /**
     * Get SPI version.
     */
    @ReactMethod
    fun getVersion(promise: Promise) {
        promise.resolve(Spi.getVersion())
    }

    /**
     * Get current status.
     */
    @ReactMethod
    fun getCurrentStatus(promise: Promise) {
        promise.resolve(this.mSpi.currentStatus.name)
    }

    /**
     * Get current flow.
     */
    @ReactMethod
    fun getCurrentFlow(promise: Promise) {
        promise.resolve(this.mSpi.currentFlow.name)
    }

    /**
     * Get current pairing flow state.
     */
    @ReactMethod
    fun getCurrentPairingFlowState(promise: Promise) {
        val pairingFlowState: PairingFlowState? = this.mSpi.currentPairingFlowState
        // JS receives null when no pairing flow has started.
        if (pairingFlowState != null) promise.resolve(PairingFlowStateMapper.toMap(pairingFlowState)) else promise.resolve(null)
    }

    /**
     * Get current transaction flow state.
     */
    @ReactMethod
    fun getCurrentTxFlowState(promise: Promise) {
        val txFlowState: TransactionFlowState? = this.mSpi.currentTxFlowState
        // JS receives null when no transaction flow state exists.
        if (txFlowState != null) promise.resolve(TransactionFlowStateMapper.toMap(txFlowState)) else promise.resolve(null)
    }

    /**
     * Event raised when status changes.
     */
    private fun setStatusChangedHandler() {
        this.mSpi.setStatusChangedHandler(object : Spi.EventHandler<SpiStatus?> {
            override fun onEvent(status: SpiStatus?) {
                // A null status is emitted as null rather than a name.
                this@SpiModule.eventEmitter.emit(statusChangedEvent, status?.name)
            }
        })
    }

    /**
     * Event raised when pairing flow state changes.
     */
    private fun setPairingFlowStateChangedHandler() {
        this.mSpi.setPairingFlowStateChangedHandler(object : Spi.EventHandler<PairingFlowState?> {
            override fun onEvent(state: PairingFlowState?) {
                // A null state is emitted as null. Otherwise it is converted to a map, because the
                // bridge cannot carry the library object.
                val s = if (state != null) PairingFlowStateMapper.toMap(state) else null
                this@SpiModule.eventEmitter.emit(pairingFlowStateChangedEvent, s)
            }
        })
    }

    /**
     * Event raised when transaction flow state changes.
     */
    private fun setTxFlowStateChangedHandler() {
        this.mSpi.setTxFlowStateChangedHandler(object : Spi.EventHandler<TransactionFlowState?> {
            override fun onEvent(state: TransactionFlowState?) {
                val s = if (state != null) TransactionFlowStateMapper.toMap(state) else null
                this@SpiModule.eventEmitter.emit(txFlowStateChangedEvent, s)
            }
        })
    }

    /**
     * Event raised when secrets changes
     */
    private fun setSecretsChangedHandler() {
        this.mSpi.setSecretsChangedHandler(object : Spi.EventHandler<Secrets?> {
            override fun onEvent(secrets: Secrets?) {
                val s = if (secrets != null) SecretsMapper.toMap(secrets) else null
                this@SpiModule.eventEmitter.emit(secretsChangedEvent, s)
            }
        })
    }

    /**
     * Get current SPI config
     */
    @ReactMethod
    fun getConfig(promise: Promise) {
        val config = this.mSpi.config
        // JS receives null when the library has no config object.
        if (config != null) promise.resolve(SpiConfigMapper.toMap(config)) else promise.resolve(null)
    }

    /**
     * When a transaction is finished (Approved/Declined/Failed etc)
     * you can dismiss the "Finished" screen on the Pos by calling this method.
     */
    @ReactMethod
    fun ackFlowEndedAndBackToIdle(promise: Promise) {
        promise.handleResult(this.mSpi.ackFlowEndedAndBackToIdle())
    }

    /**
     * Initiate Pairing
     */
    @ReactMethod
    fun pair(promise: Promise) {
        promise.handleResult(this.mSpi.pair())
    }

    /**
     * Confirm Pairing Code
     */
    @ReactMethod
    fun pairingConfirmCode() {
        // There is no promise here, so JS gets no result and no error back from this call.
        return this.mSpi.pairingConfirmCode()
    }

    /**
     * Cancel Pairing Process
     */
    @ReactMethod
    fun pairingCancel() {
        return this.mSpi.pairingCancel()
    }

    /**
     * Unpair
     */
    @ReactMethod
    fun unpair(promise: Promise) {
        promise.handleResult(this.mSpi.unpair())
    }

    /**
     * Initiates a Purchase Transaction.
     * You will be kept updated as to the progress of the transaction via TxFlowStateChanged events
     * which will fire as the state of the transaction_flow changes.
     * Receipts will arrive via this same callback. At the end of the transaction, you also receive the final
     * outcome of the transaction. If it was successful or not.
     */
    @ReactMethod
    fun initiatePurchaseTx(posRefId: String, purchaseAmount: Int, tipAmount: Int, cashoutAmount: Int, promptForCashout: Boolean, promise: Promise) {
        // Amounts are Ints in cents. Each call passes a fresh, default TransactionOptions, so no
        // options can be set from JS.
        val result = this.mSpi.initiatePurchaseTx(posRefId, purchaseAmount, tipAmount, cashoutAmount, promptForCashout, TransactionOptions())
        promise.handleResult(result)
    }

    /**
     * Initiate a refund transaction.
     * You will be kept updated as to the progress of the transaction via TxFlowStateChanged events
     * which will fire as the state of the transaction_flow changes.
     * Receipts will arrive via this same event. At the end of the transaction, you also receive the final
     * outcome of the transaction. If it was successful or not.
     */
    @ReactMethod
    fun initiateRefundTx(posRefId: String, refundAmount: Int, promise: Promise) {
        val result = this.mSpi.initiateRefundTx(posRefId, refundAmount)
        promise.handleResult(result)
    }

    /**
     * This must only be called after we receive TxFlowState with AwaitingSignatureCheck.
     */
    @ReactMethod
    fun acceptSignature(accepted: Boolean, promise: Promise) {
        val result = this.mSpi.acceptSignature(accepted)
        promise.handleResult(result)
    }

    /**
     * Call this as soon as the customer provides a six-digit code to your POS.
     * This must only be called after we receive TxFlowState with AwaitingPhoneForAuth
     */
    @ReactMethod
    fun submitAuthCode(authCode: String, promise: Promise) {
        val result = this.mSpi.submitAuthCode(authCode)
        promise.handleResult(result)
    }

    /**
     * Attempts to cancel the current in-progress transaction.
     * You will be kept updated as to the progress of the transaction via TxFlowStateChanged events
     * which will fire as the state of the transaction_flow changes.
     * At the end of the transaction, you also receive the final outcome of the transaction.
     * If it was successful or not.
     */
    @ReactMethod
    fun cancelTransaction(promise: Promise) {
        val result = this.mSpi.cancelTransaction()
        promise.handleResult(result)
    }

    /**
     * In most cases, (eg for VX675) the customer chooses whether they want cashout or not, and how much,
     * on the EFTPOS. But in some cases (eg for Moto) you need to support doing it from the POS.
     *
     * @param amountCents Amount in cents.
     */
    @ReactMethod
    fun initiateCashoutOnlyTx(posRefId: String, amountCents: Int, promise: Promise) {
        val result = this.mSpi.initiateCashoutOnlyTx(posRefId, amountCents)
        promise.handleResult(result)
    }

    /**
     * Initiate MOTO (Mail Order Telephone Order) purchase Tx.
     * You will be kept updated as to the progress of the transaction via TxFlowStateChanged events
     * which will fire as the state of the transaction_flow changes.
     * Receipts will arrive via this same event. At the end of the transaction, you also receive the final
     * outcome of the transaction. If it was successful or not.
     *
     * @param amountCents Amount in cents.
     */
    @ReactMethod
    fun initiateMotoPurchaseTx(posRefId: String, amountCents: Int, promise: Promise) {
        val result = this.mSpi.initiateMotoPurchaseTx(posRefId, amountCents)
        promise.handleResult(result)
    }

    /**
     * Attempt to settle the transactions on the Eftpos.
     * This would be the same as pressing 'Function' -> 'Settle' on the Eftpos.
     * Check the Success flag on the TxFlowStateChanged event to see if it was successful or not.
     */
    @ReactMethod
    fun initiateSettleTx(id: String, promise: Promise) {
        val result = this.mSpi.initiateSettleTx(id)
        promise.handleResult(result)
    }

    /**
     * Initiate a settlement enquiry on the Eftpos.
     * This would be the same as pressing 'Function' -> 'Settle Enquiry' on the Eftpos.
     * Check the TxFlowStateChanged event for the result.
     */
    @ReactMethod
    fun initiateSettlementEnquiry(posRefId: String, promise: Promise) {
        return promise.handleResult(this.mSpi.initiateSettlementEnquiry(posRefId))
    }

    /**
     * Gets the last transaction from the Eftpos.
     * You can use this if you were for example restarted and wanted to get the last transaction that went through the Eftpos.
     * Cross check it with your own records and take the appropriate action.
     */
    @ReactMethod
    fun initiateGetLastTx(promise: Promise) {
        val result = this.mSpi.initiateGetLastTx()
        promise.handleResult(result)
    }

    /**
     * Attempt to recover from a lost connection while a transaction was in-progress.
     */
    @ReactMethod
    fun initiateRecovery(posRefId: String, txType: String, promise: Promise) {
        // txType must exactly match a TransactionType constant name, case included. Any other
        // string makes valueOf throw IllegalArgumentException, which rejects.
        try {
            val result = this.mSpi.initiateRecovery(posRefId, TransactionType.valueOf(txType))
            promise.handleResult(result)
        } catch (e: IllegalArgumentException) {
            promise.reject(e)
        }
    }

    /**
     * Helper method to extract needed information from the GetLastTransactionResponse message
     */
    @ReactMethod
    fun gltMatch(gltResponse: ReadableMap, posRefId: String, promise: Promise) {
        // The raw response map is rebuilt into a GetLastTransactionResponse, and only the name of
        // the match result enum goes back to JS.
        promise.resolve(this.mSpi.gltMatch(GetLastTransactionResponse(MessageMapper.toObj(gltResponse)), posRefId).name)
    }

    /**
     * Stop pairing connection.
     */
    @ReactMethod
    fun dispose() {
        this.mSpi.dispose()
    }

    /**
     * Get the device serial number.
     */
    @ReactMethod
    fun getDeviceSN(promise: Promise) {
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection and the
            // lint warning is suppressed.
            @SuppressLint("PrivateApi") val roClazz = Class.forName("android.os.SystemProperties")
            val getMethod = roClazz.getMethod("get", String::class.java, String::class.java)
            // The property is read with "unknown" as the default, so a device without it resolves
            // "unknown". The receiver argument is ignored because get is static.
            val serial = getMethod.invoke(roClazz, "ril.serialnumber", "unknown") as String
            promise.resolve(serial)
        } catch (e: Exception) {
            promise.reject(e)
        }
    }

    /*
     * ----------------------------------------
     * Setters of Spi config
     * ----------------------------------------
     */
    @ReactMethod
    fun setPromptForCustomerCopyOnEftpos(promptForCustomerCopyOnEftpos: Boolean) {
        // The config object is mutated in place. There is no promise, so JS gets no confirmation.
        val config = this.mSpi.config
        config.promptForCustomerCopyOnEftpos = promptForCustomerCopyOnEftpos
    }

    @ReactMethod
    fun setSignatureFlowOnEftpos(signatureFlowOnEftpos: Boolean) {
        val config = this.mSpi.config
        config.signatureFlowOnEftpos = signatureFlowOnEftpos
    }

    @ReactMethod
    fun setPrintMerchantCopy(printMerchantCopy: Boolean) {
        val config = this.mSpi.config
        config.printMerchantCopy = printMerchantCopy
    }

    override fun getName(): String {
        // JS reaches this module as NativeModules.Spi, so changing this string breaks every JS
        // caller.
        return "Spi"
    }

    companion object {
        /**
         * These strings are the event names JS listeners subscribe to, so renaming one silently
         * stops delivery to existing listeners.
         */
        private const val pairingFlowStateChangedEvent: String = "PairingFlowStateChanged"
        private const val txFlowStateChangedEvent: String = "TxFlowStateChanged"
        private const val statusChangedEvent: String = "StatusChanged"
        private const val secretsChangedEvent: String = "SecretsChanged"

        /**
         * A false result becomes a rejection whose code and message are both "RETURNED_FALSE". A
         * true result resolves true.
         */
        private fun Promise.handleResult(success: Boolean) {
            if (success) {
                resolve(true)
            } else {
                reject(SpiErrorCode.RETURNED_FALSE, SpiErrorCode.RETURNED_FALSE)
            }
        }

        /**
         * These overloads are picked by the result type. On success each resolves the library's
         * message, and on failure each rejects with a fixed code plus that same message.
         */
        private fun Promise.handleResult(initiateTxResult: InitiateTxResult) {
            if (initiateTxResult.isInitiated) {
                resolve(initiateTxResult.message)
            } else {
                reject(SpiErrorCode.INIT_TX_NOT_INITIATED, initiateTxResult.message)
            }
        }

        /**
         * MidTxResult covers calls made during a flow, such as signature, cancel and acknowledging
         * the end of a flow. isValid false means the call did not fit the current flow state.
         */
        private fun Promise.handleResult(midTxResult: MidTxResult) {
            if (midTxResult.isValid) {
                resolve(midTxResult.message)
            } else {
                reject(SpiErrorCode.MID_TX_NOT_VALID, midTxResult.message)
            }
        }

        /**
         * isValidFormat reflects only the code's format. Whether the code is accepted arrives
         * later through TxFlowStateChanged.
         */
        private fun Promise.handleResult(submitAuthCodeResult: SubmitAuthCodeResult) {
            if (submitAuthCodeResult.isValidFormat) {
                resolve(submitAuthCodeResult.message)
            } else {
                reject(SpiErrorCode.SUBMIT_AUTH_CODE_FORMAT_INVALID, submitAuthCodeResult.message)
            }
        }
    }
}
