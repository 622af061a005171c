package com.normenia.printer.device

import java.io.InputStream
import java.io.OutputStream
import java.net.Socket

internal data class TcpConnection(val socket: Socket) : Connection() {
    override fun input(): InputStream = socket.getInputStream()
    override fun output(): OutputStream = socket.getOutputStream()
    /**
     * isConnected stays true after a successful connect, even once the socket is closed.
     */
    override val isActive: Boolean
        get() = socket.isConnected

    override fun close() {
        socket.close()
    }
}
