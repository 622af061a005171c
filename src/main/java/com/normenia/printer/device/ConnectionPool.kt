package com.normenia.printer.device

object ConnectionPool {
    val pool: MutableMap<String, Connection> = mutableMapOf()

    fun remove(address: String) {
        pool.remove(address)
    }

    fun connect(
        type: PrinterType = PrinterType.Network,
        address: String,
        port: Int? = null
    ): Connection {
        // reuse a pooled connection only while it is still active
        if (!pool.containsKey(address) || !pool[address]?.isActive()!!) {
            // A missing or inactive entry is closed and replaced by a newly created connection for
            // that address.
            pool.remove(address)?.close()
            pool[address] = when (type) {
                // Network printers need a port; a null port throws here.
                PrinterType.Network -> createTcpConnection(address, port!!)
                PrinterType.BlueTooth -> createBluetoothConnection(address)
                else -> throw UnsupportedOperationException("Unknown printer type detected")
            }
        }

        return pool[address]!!
    }
}
