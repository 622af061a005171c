/*
 * Defines a closeable printer connection whose subclasses supply the raw streams and a liveness
 * check, while shared code reads single bytes or fixed-length blocks and writes whole command
 * buffers.
 */
package com.normenia.printer.device

import com.facebook.common.internal.Throwables
import com.normenia.printer.exception.PrinterStreamLostException

import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.InputStream
import java.io.OutputStream
import java.net.SocketTimeoutException

sealed class Connection : Closeable {
    abstract fun input(): InputStream

    abstract fun output(): OutputStream

    abstract fun isActive(): Boolean

    fun read(): Byte = try {
        val byteValue = input().read()

        // End of stream (-1) is treated as a lost printer connection instead of being returned as
        // a byte.
        when (byteValue) {
            -1 -> {
                println("nothing to do. done!")
                throw PrinterStreamLostException("most likely the connection has been closed.")
            }
            else -> byteValue.toByte()
        }
    } catch (e: SocketTimeoutException) {
        throw Throwables.propagate(e)
    }

    /**
     * Fills the array one byte at a time, so any element can block or throw just as read does.
     */
    fun read(numOfBytes: Int): ByteArray = ByteArray(numOfBytes) { read() }

    @Synchronized
    fun write(commands: ByteArrayOutputStream) {
        val writer = output()
        writer.write(commands.toByteArray())
        writer.flush()
    }
}
