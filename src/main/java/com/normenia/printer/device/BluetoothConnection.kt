package com.normenia.printer.device

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothSocket

import java.io.InputStream
import java.io.OutputStream
import java.util.UUID

/**
 * Thin wrapper class to separate out the implementation
 * of [BluetoothSocket] class from the remaining component.
 *
 * @param socket actual bluetooth socket.
 */
internal data class BluetoothConnection(
    val socket: BluetoothSocket
) : Connection() {

    override fun input(): InputStream = socket.inputStream

    override fun output(): OutputStream = socket.outputStream

    override fun close() {
        socket.close()
    }

    /**
     * ConnectionPool reuses a pooled connection only while the socket still reports it is
     * connected.
     */
    override fun isActive(): Boolean = socket.isConnected
}

/**
 * The serial port profile, through which Bluetooth receipt printers take their data.
 */
private val SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB")

/**
 * Connects to the Bluetooth printer at that address through the default adapter.
 */
internal fun createBluetoothConnection(address: String): BluetoothConnection {
    val device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address)
    val socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID)
    socket.connect()
    return BluetoothConnection(socket)
}
