/*
 * A React Native native module, registered as LinkEscPosPrinter, that lets JavaScript drive
 * receipt printers in two ways: network printers kept in a PrinterPool and addressed by UUID
 * strings, and a bound Sunmi ExtPrinterService reached over AIDL. initialize has to run before the
 * other methods. It sets up the event emitter, initialises the pool, hooks pool status changes to
 * JS events and starts the service binding, and onCatalystInstanceDestroy releases the pool and
 * the binding. Most pool operations run in GlobalScope coroutines and settle their Promise there,
 * while the receipt jobs and the AIDL calls run on the calling thread.
 */
package com.normenia.printer

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.fasterxml.jackson.databind.ObjectMapper
import com.normenia.printer.data.dto.OrderDetails
import com.normenia.printer.device.PrinterPool
import com.normenia.printer.executor.PrintReceiptAIDLExecutor
import com.normenia.printer.executor.PrintReceiptExecutor
import com.normenia.printer.executor.PrintTextRequest
import com.sunmi.extprinterservice.ExtPrinterService
import java.io.ByteArrayOutputStream
import java.util.UUID
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PrinterModule(val context: ReactApplicationContext) :
    ReactContextBaseJavaModule(context) {
    companion object {
        val TAG = PrinterModule::class.simpleName
    }

    private lateinit var eventEmitter: DeviceEventManagerModule.RCTDeviceEventEmitter
    /**
     * Built when the module is constructed, but only set up by initialise() in initialize, so no
     * method should touch it before then.
     */
    private val printerPool = PrinterPool(context)

    private var extPrinterService: ExtPrinterService? = null

    /**
     * extPrinterService stays null until this connection fires, and again once the service
     * disconnects, so every call through it uses a safe call.
     */
    private val serviceConnection = object : ServiceConnection {
        /**
         * Called when the service is connected.
         *
         * @param name    The component name of the service that is connected.
         * @param service The IBinder of the service.
         */
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            Log.i(TAG, "Service connected: $name")
            // Get the ExtPrinterService object
            extPrinterService = ExtPrinterService.Stub.asInterface(service)
        }

        /**
         * Called when the service is disconnected.
         *
         * @param name The component name of the service that is disconnected.
         */
        override fun onServiceDisconnected(name: ComponentName) {
            Log.i(TAG, "Service disconnected: $name")
            extPrinterService = null
        }
    }

    override fun onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy()
        // Releases the pool and the Sunmi service binding when the React instance is torn down.
        printerPool.onDestroy()
        context.unbindService(serviceConnection)
    }

    override fun initialize() {
        super.initialize()
        // The !! throws if the JS emitter module is unavailable. The emitter is lateinit, so a
        // status event fired before this assignment would throw.
        eventEmitter = context.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)!!
        printerPool.initialise()

        // Set after eventEmitter is assigned, because the listener emits through it. Each status
        // change goes to JS under the printer's id, with the keys getPrinters uses.
        printerPool.statusChangeListener = { id ->
            { status ->
                eventEmitter.emit(id.toString(), Arguments.createMap().apply {
                    putString("status", status.name)
                    putString("message", status.message)
                })
            }
        }

        val intent = Intent()
        intent.setPackage("com.sunmi.extprinterservice")
        intent.action = "com.sunmi.extprinterservice.PrinterService"
        // The explicit package plus action targets the Sunmi printer service, and BIND_AUTO_CREATE
        // starts it if it is not running. The connection callback arrives later, so AIDL calls
        // made right after startup still see a null service.
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    override fun getName(): String {
        // JavaScript finds this module under this name.
        return "LinkEscPosPrinter"
    }

    @ReactMethod
    fun getPrinters(promise: Promise) {
        GlobalScope.launch {
            // Resolves with one entry per pooled printer, keyed by the UUID's string form and
            // holding that printer's info map.
            promise.resolve(Arguments.createMap().apply {
                printerPool.getPrinters().forEach {
                    putMap(it.key.toString(), it.value.getPrinterInfo())
                }
            })
        }
    }

    @ReactMethod
    fun updatePrinter(
        printerId: String,
        zoneList: ReadableArray?,
        extra: String? = null,
        promise: Promise
    ) {
        GlobalScope.launch {
            try {
                printerPool
                    .updatePrinter(UUID.fromString(printerId), zoneList, extra)
                promise.resolve(true)
            } catch (e: Exception) {
                // A malformed id makes UUID.fromString throw before the pool is touched. The
                // rejection message carries the id and zone list instead of the caught exception's
                // text.
                promise.reject(RuntimeException("cannot update printer zone! $printerId to $zoneList"))
            }
        }
    }

    @ReactMethod
    fun putNetworkPrinter(
        host: String,
        port: Int,
        zoneList: ReadableArray? = null,
        extra: String = "",
        promise: Promise
    ) {
        GlobalScope.launch {
            try {
                // Resolves with whatever putPrinter returns for the new host and port.
                promise.resolve(
                    printerPool.putPrinter(host, port, zoneList, extra)
                )
            } catch (e: Exception) {
                promise.reject(e)
            }
        }
    }

    @ReactMethod
    fun removeNetworkPrinter(id: String) {
        // There is no promise here, so an exception from UUID.fromString or removePrinter
        // propagates out of this method.
        printerPool.removePrinter(UUID.fromString(id))
    }

    @ReactMethod
    fun connectPrinter(printerId: String, force: Boolean = false, promise: Promise) {
        GlobalScope.launch {
            try {
                printerPool.getPrinter(UUID.fromString(printerId)).connect(0, force)
                // Resolves true only after connect returns without throwing, so JS learns the
                // connection finished, not just that it started.
                promise.resolve(true)
            } catch (e: Exception) {
                promise.reject(e)
            }
        }
    }

    @ReactMethod
    fun printText(printerId: String, text: String, promise: Promise) {
        try {
            val printer = printerPool.getPrinter(UUID.fromString(printerId))
            // The text is laid out for this printer's configured width, and the whole job is
            // rendered into memory before the coroutine sends it. A bad id or a rendering error
            // therefore lands in the catch, while errors inside process happen in the coroutine.
            val action = PrintTextRequest(text, printer.meta.width)

            val stream = ByteArrayOutputStream()
            action.print(stream)

            GlobalScope.launch {
                printer.process(stream)
            }
        } catch (all: Throwable) {
            promise.reject(all)
        }
        promise.resolve(true)
    }

    @ReactMethod
    fun printTextbyAIDL(text: String, promise: Promise) {

        // Uses a fixed width of 480 instead of any printer's metadata.
        val action = PrintTextRequest(text, 480)

        try {
            // The cut request is sent before the status check, so it goes out whatever status
            // follows.
            extPrinterService?.cutPaper(1, 0)
            val printerStatus: Int? = extPrinterService?.printerStatus
            // printerStatus is an Int?, so an unbound service gives null. Since null == 0 is
            // false, that case takes the "printer is not available" branch.
            if(printerStatus==0){
                val stream = ByteArrayOutputStream()
                action.print(stream)
                extPrinterService?.sendRawData(stream.toByteArray())
            } else {
                promise.reject("error", "printer is not available")
            }
        } catch (all: Throwable) {
            promise.reject(all)
        }
        promise.resolve(true)
    }

    @ReactMethod
    fun printReceipt(
        printerId: String,
        orderStr: String,
        store: ReadableMap,
        isTaxInvoice: Boolean = false,
        promise: Promise
    ) {
        try {
            val printer = printerPool.getPrinter(UUID.fromString(printerId))
            // A new mapper is built on every call. Malformed or mismatched JSON makes readValue
            // throw, and the catch below rejects with that error.
            val objectMapper = ObjectMapper()
            val orderDetails = objectMapper.readValue(orderStr, OrderDetails::class.java)
            val job = PrintReceiptExecutor(reactApplicationContext, printer, orderDetails, isTaxInvoice, store)

            // The job runs on the React method thread, and the promise resolves only after execute
            // returns.
            job.execute()
            promise.resolve(true)
        } catch (all: Throwable) {
            promise.reject(all)
        }
    }

    @ReactMethod
    fun printReceiptbyAIDL(
        orderStr: String,
        store: ReadableMap,
        isTaxInvoice: Boolean = false,
        promise: Promise
    ) {
        try {
            val objectMapper = ObjectMapper()
            val orderDetails = objectMapper.readValue(orderStr, OrderDetails::class.java)

            extPrinterService?.cutPaper(1, 0)
            // The executor receives the service reference as it is now, which may be null if the
            // binding has not connected yet.
            val job = PrintReceiptAIDLExecutor(reactApplicationContext, extPrinterService, orderDetails, isTaxInvoice, store)

            val printerStatus: Int? = extPrinterService?.printerStatus
            // Uses the same status gate as printTextbyAIDL: the job runs only when the service
            // reports status 0.
            if(printerStatus==0){
                job.execute()
                promise.resolve(true)
            } else {
                promise.reject("error", "printer is not available")
            }
        } catch (all: Throwable) {
            promise.reject(all)
        }
    }
}
