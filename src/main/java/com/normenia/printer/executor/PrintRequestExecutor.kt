/*
 * Base type for print jobs: callers run one through execute, which may throw.
 */
package com.normenia.printer.executor

import android.os.RemoteException
import java.io.IOException

sealed class PrintRequestExecutor {
    /**
     * Execute this print request.
     */
    @Throws(RemoteException::class, IOException::class)
    abstract fun execute()
}
