/*
 * Backs a printer Connection with a plain TCP socket. createTcpConnection opens the socket, and
 * the data class passes its streams, state and close straight through.
 */
package com.normenia.printer.device

import com.normenia.printer.exception.PrinterConnectionException
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.net.Socket

internal data class TcpConnection(val socket: Socket) : Connection() {
    override fun input(): InputStream = socket.getInputStream()
    override fun output(): OutputStream = socket.getOutputStream()
    override fun isActive(): Boolean = socket.isConnected

    override fun close() {
        socket.close()
    }
}

/**
 * Connects to a network printer; a failed connect throws PrinterConnectionException with the reason.
 */
internal fun createTcpConnection(address: String, port: Int): TcpConnection = try {
    // Socket's constructor connects at once and blocks the calling thread until it succeeds or
    // fails.
    TcpConnection(Socket(address, port))
} catch (e: IOException) {
    throw PrinterConnectionException("cannot connect to $address:$port: ${e.message}")
}
