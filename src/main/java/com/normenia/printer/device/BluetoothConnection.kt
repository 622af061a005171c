package com.normenia.printer.device

import android.bluetooth.BluetoothSocket

import java.io.InputStream
import java.io.OutputStream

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
