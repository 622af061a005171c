/*
 * Names the kinds of device a printer's meta can carry.
 */
package com.normenia.printer.device

enum class PrinterType {
    BlueTooth,
    CashDrawer,
    Network
}
