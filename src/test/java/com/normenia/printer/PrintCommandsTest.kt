/*
 * Pins the exact ESC/POS bytes that PrintCommands and EscPosCommands produce for text, dividers,
 * buzzer, cut, bitmap rasters, column layout, the stored PDF417 print and the cash drawer pulse.
 * Each expected value is a string of raw bytes, or GB2312 text where CJK characters are involved.
 */
package com.normenia.printer

import android.graphics.Bitmap
import android.graphics.Color
import com.normenia.printer.command.EscPosCommands
import com.normenia.printer.command.PrintCommands
import com.normenia.printer.command.PrintCommands.GridConfig
import com.normenia.printer.device.Printer
import com.normenia.printer.device.PrinterMeta
import com.normenia.printer.device.PrinterType
import java.nio.charset.Charset
import java.util.UUID
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrintCommandsTest {
    private val gb = Charset.forName("gb2312")
    private fun text(bytes: ByteArray) = String(bytes, Charsets.ISO_8859_1)

    @Test
    fun commandsGiveTheirEscPosBytes() {
        // Alignment 1 becomes ESC a 1 (centred), size 20 becomes GS ! 0x11, and é comes out as its
        // two UTF-8 bytes C3 A9.
        assertEquals("\u001ba\u0001\u001d!\u0011H\u00c3\u00a9\n", text(PrintCommands.printText(480, "Hé", 1, 20, Charsets.UTF_8)))
        // At normal size (GS ! 0) the 480-dot line takes 48 dashes.
        assertEquals("\u001d!\u0000" + "-".repeat(48) + "\n", text(PrintCommands.printHorizontalDivider(480)))
        assertEquals("\u001bC\u0005\u0002\u0003", text(PrintCommands.soundBuzzer()))
        assertEquals("\u001dVBd", text(PrintCommands.feedAndCut()))
        val bitmap = Bitmap.createBitmap(9, 2, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.WHITE)
            setPixel(0, 0, Color.BLACK)
            setPixel(8, 1, Color.BLACK)
        }
        val printer = Printer(PrinterMeta(UUID.randomUUID(), PrinterType.BlueTooth, "00:00:00:00:00:00"))
        // Traced: GS v 0, then 2 bytes per row (9 pixels round up to 2 bytes), then 2 rows. Row 0
        // is 80 00, because pixel 0 is the top bit of byte 0. Row 1 is 00 80, because pixel 8 is
        // the top bit of byte 1.
        assertEquals("\u001dv0\u0000\u0002\u0000\u0002\u0000\u0080\u0000\u0000\u0080", text(PrintCommands.printRasterDataFromBitmap(printer, bitmap)))
    }

    @Test
    fun columnsShrinkToThePrinterAndWrapCountingCjkAsDoubleWidth() {
        // 480 dots at size 10 give 48 characters, less one separator: 260/220 shrink to 25/21.
        val columns = PrintCommands.printColumnText(480, listOf("牛肉汉堡 Beef Burger Combo", "$12.50"), listOf(GridConfig(260, 0), GridConfig(220, 2)), 10)
        // The four CJK characters count 8 columns, so "牛肉汉堡 Beef Burger" uses 8+1+11=20 of 25 and
        // is padded with 5. "Combo" no longer fits and wraps. The right-aligned price pads
        // 21−6=15.
        val line1 = "牛肉汉堡 Beef Burger" + " ".repeat(5) + " " + " ".repeat(15) + "$12.50"
        val line2 = "Combo" + " ".repeat(20) + " " + " ".repeat(21)
        assertEquals("\u001d!\u0000\u001ba\u0000$line1\n\u001ba\u0000$line2\n", String(columns, gb))
    }

    @Test
    fun storedPdf417PrintAndCashDrawerPulseCarryTheirParameters() {
        val pdf417 = EscPosCommands.printPDF417SymbolDataInTheSymbolStorageArea()
        // The two bytes after the three-byte header are a little-endian count of the bytes that
        // follow: pL + pH×256 = size − 5.
        assertEquals(pdf417.size - 5, pdf417[3] + pdf417[4] * 256)
        assertEquals("\u0010\u0014\u0001\u0000\u0001", text(EscPosCommands.openCashBox()))
    }
}
