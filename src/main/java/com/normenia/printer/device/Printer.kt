/*
 * Tracks one printer's connection and job state and sends it byte streams to print. connect takes
 * a connection from ConnectionPool. For network printers, connect also sends an initialise command
 * and an automatic status back command, then starts a background watcher that reads four-byte
 * status replies. process reconnects when needed and passes jobs to write, which turns write
 * failures into ERROR. Every status change goes through one setter that notifies
 * statusChangeListener, and getPrinterInfo reports the current status to React Native.
 */
package com.normenia.printer.device

import android.util.Log

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.normenia.printer.command.EscPosCommands
import com.normenia.printer.exception.PrinterConnectionException

import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.IOException

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.isActive

class Printer(val meta: PrinterMeta, var zones: List<PrintZone>? = null) : Closeable {
    var connection: Connection? = null
    /**
     * Listeners are notified only when the value actually changes, so the watcher loop assigning
     * READY on every reply sends one event, not one per reply.
     */
    private var status: PrinterStatus = PrinterStatus.UNINITIALISED
        set(value) {
            if (field !== value) {
                val old = field
                field = value
                onStatusChange(old, value)
            }
        }
    private fun onStatusChange(from: PrinterStatus, to: PrinterStatus) {
        statusChangeListener?.invoke(to)
    }

    var statusChangeListener: ((PrinterStatus) -> Unit)? = null

    enum class PrinterStatus(var message: String) {
        UNINITIALISED("The printer has been added and not connected yet."),
        CONNECTING("Connecting to printer."),
        READY("Ok and ready to print data."),
        JOB_SENT("A job has been sent to Printer"),
        JOB_STARTED("A job has been sent to Printer"),
        ERROR("Printer is in recoverable error status"),
        BROKEN("Cannot connect to printer.")
    }

    @Throws(IOException::class)
    private fun resetPrinter() {
        if (connection != null && connection!!.isActive()) {
            connection!!.close()
        }
        ConnectionPool.remove(meta.address)
    }

    @Synchronized
    fun connect(retryCounter: Int = 1, force: Boolean = false) {
        try {
            // CONNECTING is set first, so listeners see it even when the attempt ends in ERROR.
            status = PrinterStatus.CONNECTING
            if (meta.type == PrinterType.Network) {
                // A network printer's existing connection is closed and its address dropped from
                // the pool before ConnectionPool.connect is called again.
                resetPrinter()
            }
            connection = ConnectionPool.connect(meta.type, meta.address, meta.port)
            if (meta.type == PrinterType.Network) {
                // A network printer is not marked READY here; READY comes later from the watcher
                // when a normal status reply arrives.
                initialise()
            } else {
                if (connection!!.isActive()) {
                    status = PrinterStatus.READY
                }
            }
        } catch (e: PrinterConnectionException) {
            val errorStatus = PrinterStatus.ERROR
            // Example: a failure with message "timeout" gives "Printer is in recoverable error
            // status" followed directly by "Reason: timeout". substringBefore cuts off any earlier
            // reason, so a later failure replaces it instead of stacking. Enum constants are
            // single instances, so getPrinterInfo reports this changed text.
            errorStatus.message = errorStatus.message.substringBefore("Reason: ") + "Reason: " + e.message
            status = errorStatus
        } catch (e: Exception) {
            Log.d("Printer", e.localizedMessage ?: "failed to connect printer with unknown error")
            status = PrinterStatus.ERROR
        }
    }

    @Throws(JsonProcessingException::class)
    fun getPrinterInfo(): WritableMap {
        val info = Arguments.createMap()
        info.putString("status", status.name)
        info.putString("message", status.message)
        info.putString("extra", meta.extra)
        // Jackson writes the zone list as a JSON string, and a null list becomes "null".
        info.putString("zones", ObjectMapper().writeValueAsString(this.zones))
        return info
    }

    override fun close() {
        try {
            if (connection != null) {
                connection!!.close()
            }
        } catch (e: IOException) {
            Log.e(Printer::class.simpleName, "Failed to tear down printer " + meta.id.toString() + ".", e)
        }
    }

    fun process(output: ByteArrayOutputStream) {
        // A Bluetooth printer has no status watcher, so a failed write (ERROR) also reconnects it.
        if (status == PrinterStatus.BROKEN || (meta.type == PrinterType.BlueTooth && status == PrinterStatus.ERROR)) {
            connect()
        }
        try {
            if (meta.type == PrinterType.Network) {
                // JOB_SENT is set before writing so the watcher can match the printing-started
                // reply and move to JOB_STARTED. A Bluetooth job is sent only when READY.
                status = PrinterStatus.JOB_SENT
            }
            if ((meta.type == PrinterType.Network && status == PrinterStatus.JOB_SENT) ||
                (meta.type == PrinterType.BlueTooth && status == PrinterStatus.READY)) {
                write(output)
            }
        } catch (e: Exception) {
            // Any failure, including write's PrinterConnectionException when there is no
            // connection, ends as ERROR.
            status = PrinterStatus.ERROR
        }
    }

    @Throws(IOException::class)
    private fun write(stream: ByteArrayOutputStream) {
            // An IOException sets ERROR and is rethrown unchecked; both callers here catch it and
            // set ERROR again.
            connection?.let {
                try {
                    it.write(stream)
                } catch (e: IOException) {
                    status = PrinterStatus.ERROR
                    throw RuntimeException(e)
                }
            } ?: throw PrinterConnectionException("Printer is not connected!")
    }

    @Throws(IOException::class)
    private fun initialise() {
        try {
            val stream = ByteArrayOutputStream()

            stream.write(EscPosCommands.initializePrinter())
            write(stream)
            // Emptying the buffer makes the second write send only the status back command.
            stream.reset()
            stream.write(EscPosCommands.setAutomaticStatusBack(0x0F))
            write(stream)

            // The watcher starts only if both writes succeeded; otherwise the catch sets ERROR and
            // nothing polls the printer.
            watch()
        }
        catch (e: Exception) {
            status = PrinterStatus.ERROR
        }
    }

    private fun checkInitiateStatus(data: ByteArray): Boolean {
        // Needs at least four bytes, or indexing throws. This pattern and printingStarted's differ
        // only in the third byte.
        return data[0] == NORMAL_STATUS_FIRST && data[1].compareTo(0) == 0 &&
                data[2].compareTo(0) == 0 && data[3].compareTo(0x0F) == 0
    }

    private fun printingStarted(data: ByteArray): Boolean {
        return data[0] == NORMAL_STATUS_FIRST && data[1].compareTo(0) == 0 &&
                data[2].compareTo(0x40) == 0 && data[3].compareTo(0x0F) == 0
    }

    // Polls the automatic status back responses and updates the printer status.
    private fun watch(): Deferred<Unit> {
        // GlobalScope ties the loop to no caller, so it runs until the read fails or it is
        // cancelled.
        return GlobalScope.async(Dispatchers.IO) {
            Log.d("PRINTER_ASB${this@Printer}", "Starting")
            do {
                try {
                    // Each pass blocks for a four-byte reply. A first byte above
                    // NORMAL_STATUS_FIRST sets ERROR. While JOB_SENT, only a printingStarted match
                    // changes the status. In any other state, a normal reply sets READY, which
                    // also clears ERROR.
                    val response: ByteArray? = connection?.read(4)
                    if (response!!.isNotEmpty()) {
                        if (response[0] > NORMAL_STATUS_FIRST) {
                            status = PrinterStatus.ERROR
                        } else if (status == PrinterStatus.JOB_SENT && printingStarted(response)) {
                            status = PrinterStatus.JOB_STARTED
                        } else if (status != PrinterStatus.JOB_SENT) {
                            status = PrinterStatus.READY
                        }
                    }
                } catch (e: IOException) {
                    // BROKEN ends this watcher; the next process call sees it and reconnects,
                    // which starts a new watcher for network printers.
                    status = PrinterStatus.BROKEN
                    coroutineContext.cancel()
                    return@async
                }
            } while (isActive)
        }
    }

    companion object {
        val NORMAL_STATUS_FIRST: Byte = 0x14
        val PAPER_ERROR_THIRD = 0x14

        // First Byte
        val PRINTER_ONLINE_BIT = 3

        // Second Byte
        val PRINTER_COVER_OPEN_BIT = 5
        val PRINTER_PAPER_FEED_BIT = 6

        // Third Byte (Error)

        val PRINTER_NO_PAPER_BIT_3 = PAPER_ERROR_THIRD - 2
        val PRINTER_NO_PAPER_BIT_4 = PAPER_ERROR_THIRD - 1

    }
}
