/*
 * Holds every printer by UUID: one built-in Bluetooth printer with a fixed id, plus network
 * printers kept as JSON strings in shared preferences. initialise() must run first, because it
 * assigns the map that all other methods read. It also restores saved printers and connects them
 * in the background. putPrinter, updatePrinter and removePrinter change the map, then call
 * savePrinters, which rewrites the whole stored set from the current map.
 */
package com.normenia.printer.device

import android.content.Context
import android.preference.PreferenceManager
import android.util.Log
import com.facebook.common.internal.Throwables
import com.facebook.react.bridge.ReadableArray
import com.fasterxml.jackson.databind.ObjectMapper
import com.normenia.printer.data.NetworkPrinterConfig
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.util.UUID

class PrinterPool(context: Context) {
    private val pref = PreferenceManager.getDefaultSharedPreferences(context)
    /**
     * Never changed in place; every change assigns a new map built with + or -.
     */
    private lateinit var mPrinters: Map<UUID, Printer>
    /**
     * A factory that takes a printer's id and returns that printer's status callback. The setter
     * hands the result to each printer already in the map, and putPrinter does the same for new
     * ones.
     */
    var statusChangeListener: ((UUID) -> ((Printer.PrinterStatus) -> Unit))? = null
        set(value) {
            mPrinters.forEach { (id, printer) ->
                printer.statusChangeListener = value?.invoke(id)
                field = value
            }
        }

    fun initialise() {
        val innerPrinterId = UUID.fromString(INNER_PRINTER_UUID)
        val innerPrinterMeta = PrinterMeta(innerPrinterId, PrinterType.BlueTooth, INNER_PRINTER_ADDRESS)
        mPrinters = mapOf(
                innerPrinterId to Printer(innerPrinterMeta)
        )
        // Load remote printers
        val networkPrinters = pref.getStringSet(NETWORK_PRINTER_PREFERENCE_KEY, setOf())
        val savedPrinters = ArrayList<Pair<UUID, Printer>>()
        networkPrinters.forEach {
            val config = ObjectMapper().readValue(it, NetworkPrinterConfig::class.java)
            val meta = PrinterMeta(config.id, PrinterType.Network, config.host, config.port, config.extra)
            savedPrinters.add(config.id to Printer(meta, config.zones))
        }
        mPrinters = mPrinters + savedPrinters
        // One coroutine connects the printers one after another in map order, so initialise
        // returns without waiting.
        GlobalScope.launch {
            mPrinters.forEach {
                it.value.connect()
            }
        }
    }

    fun updatePrinter(id: UUID, zones: ReadableArray? = null, extra: String? = null) {
        try {
            val printer = mPrinters[id]
            // A null zones argument gives null here, which clears the printer's zones. Each
            // element must be a string holding a PrintZone JSON object.
            val zoneList = zones?.toArrayList()?.map { mapPrinterZone(it as String) }
            printer?.zones = zoneList
            if (!extra.isNullOrBlank())
                printer?.meta?.extra = extra
            savePrinters()
        } catch (e: Exception) {
            throw IllegalStateException("cannot find printer: $id: ${e.localizedMessage}")
        }
    }

    private fun mapPrinterZone(zoneStr: String): PrintZone {
        return try {
            ObjectMapper().readValue(zoneStr, PrintZone::class.java)
        } catch (e: Exception) {
            Log.d(TAG, "Invalid printer zone data detected")
            throw Throwables.propagate(e)
        }
    }

    @Synchronized
    fun putPrinter(host: String, port: Int, zones: ReadableArray? = null, extra: String = ""): String {
        // Each call gets a fresh random id, so adding the same host and port twice gives two
        // separate printers.
        val id = UUID.randomUUID()
        val zoneList = zones?.toArrayList()?.map { mapPrinterZone(it as String) }
        val meta = PrinterMeta(id, PrinterType.Network, host, port, extra)
        val printer = Printer(meta, zoneList ?: listOf())
        // The listener is attached before connecting, so status changes from the first connect
        // reach it.
        printer.statusChangeListener = statusChangeListener?.invoke(id)
        GlobalScope.launch { printer.connect() }
        mPrinters = mPrinters + (id to printer)
        savePrinters()
        return id.toString()
    }

    /**
     * Close, removal and save run under the pool lock. If close throws
     * UnsupportedOperationException, it is only logged and the printer stays in the map.
     */
    @Synchronized
    fun removePrinter(id: UUID) {
        try {
            mPrinters[id]?.close()
            mPrinters = mPrinters - id
            savePrinters()
        } catch (e: UnsupportedOperationException) {
            Log.w(TAG, e)
        }
    }

    private fun printerInZone(printer: Printer, zoneId: String): Boolean =
            printer.zones?.any { it.uuid == zoneId } ?: false

    /**
     * Example: if no printer lists zone "a" and defaultPrinter is given, the result is a one-item
     * list with that printer, or IllegalArgumentException if its id is unknown. With no default,
     * the empty list comes back.
     */
    fun getPrintersByZone(zoneId: String, defaultPrinter: UUID? = null): List<Printer> {
        val printers = mPrinters.values.filter { printerInZone(it, zoneId) }
        return if (printers.isNotEmpty()) printers
        else {
            if (defaultPrinter != null) listOf(getPrinter(defaultPrinter))
            else printers
        }
    }

    fun getPrinter(id: UUID): Printer {
        return mPrinters[id]
                ?: throw IllegalArgumentException("Printer $id cannot be found.")
    }

    fun getPrinters() = mPrinters.toMap()

    private fun savePrinters(): Deferred<Unit> {
        // Reads mPrinters when the coroutine runs, not when it is called. apply() writes in the
        // background. Saves run one at a time, each reading and applying under the pool's lock,
        // so an earlier save cannot overwrite a later one with stale printers.
        return GlobalScope.async { synchronized(this@PrinterPool) {
            pref.edit().putStringSet(NETWORK_PRINTER_PREFERENCE_KEY, mPrinters.toList()
                    .mapNotNull {
                        // Only network printers are stored; initialise() rebuilds the built-in
                        // Bluetooth printer each time.
                        if (it.second.meta.type != PrinterType.Network) null
                        else ObjectMapper().writeValueAsString(NetworkPrinterConfig(
                                it.first,
                                it.second.meta.address,
                                it.second.meta.port,
                                it.second.meta.extra,
                                it.second.zones
                        ))
                    }.toSet()
            ).apply()
        } }
    }

    fun onDestroy() {
        // The returned Deferred is not awaited, so the write may finish after onDestroy returns.
        savePrinters()
    }

    companion object {
        val TAG: String? = PrinterPool::class.simpleName
        const val INNER_PRINTER_UUID = "00112233-4455-6677-8899-aabbccddeeff"     // unique identifier of inner printer
        const val INNER_PRINTER_ADDRESS = "00:11:22:33:44:55"
        const val NETWORK_PRINTER_PREFERENCE_KEY = "link-network-pos-printers"
        const val NETWORK_PRINTER_UUID = "00666666-4455-6677-8899-aabbccddeeff"

    }
}
