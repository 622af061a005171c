/*
 * Builds byte sequences of printer commands for text, dividers, column tables, raster images,
 * paper cutting and the buzzer, using EscPosCommands for the control codes. Text is encoded in
 * GB2312 unless another charset is given. All text output goes through printText. printColumnText
 * fits the column widths to the line, then wraps and pads each cell, counting CJK characters as
 * two units, and writes one printText call per row. Bitmaps become one bit per pixel by a
 * brightness threshold, packed eight pixels per byte.
 */
package com.normenia.printer.command

import android.graphics.Bitmap
import com.normenia.printer.device.Printer
import java.io.ByteArrayOutputStream
import java.nio.charset.Charset
import org.davidmoten.text.utils.WordWrap

object PrintCommands {

    /**
     * One column of printColumnText: width is in widthLength units, and align picks the padding in
     * pad (1 centred, 2 right, anything else left).
     */
    data class GridConfig(val width: Int, val align: Int)

    // 默认编码为 GB2312
    private val defaultCharset = Charset.forName("gb2312")

    /**
     * 生成打印文本的指令（对齐方式、字体大小等）
     * @param text 要打印的文本
     * @param justification 对齐方式（为空时不设置）
     * @param sizeMulti 字体大小（为空时不设置）
     * @param charset 字符编码（默认 gb2312）
     * @param lineWrap 尾部换行符（"\n", "\r", "\r\n"）
     * @param leadingFeed 文本前走纸的点数（为空时不走纸）
     */
    fun printText(
        printerWidth: Int,
        text: String,
        justification: Byte? = null,
        sizeMulti: Byte? = null,
        charset: Charset? = null,
        lineWrap: String = "\n",        // 默认换行符
        leadingFeed: Byte? = null
    ): ByteArray {
        /**
         * Commands are appended in a fixed order: paper feed, justification, font size, then the
         * encoded text with its trailing line break.
         */
        val outputStream = ByteArrayOutputStream()

        if (leadingFeed != null) {
            outputStream.write(EscPosCommands.printFeedPaper(leadingFeed))
        }

        // 设置对齐方式
        if (justification != null) {
            val alignmentCommand = EscPosCommands.selectJustification(justification)
            outputStream.write(alignmentCommand)
        }

        // 设置字体大小
        if (sizeMulti != null) {
            val fontSizeCommand = setFontSize(printerWidth, sizeMulti)
            outputStream.write(fontSizeCommand)
        }

        // 添加文本
        val textWithLine = text + lineWrap

        // 将文本转换为指定编码的字节数组并添加
        val textBytes = textWithLine.toByteArray(charset ?: defaultCharset)
        outputStream.write(textBytes)

        return outputStream.toByteArray()
    }

    /**
     * 打印横向分割线
     * @param printerWidth 打印机最大宽度
     */
    fun printHorizontalDivider(printerWidth: Int): ByteArray {
        // 使用 '-' 打印横线，数量为宽度的十分之一
        val divider = "-".repeat(printerWidth / 10)
        // sizeMulti 10 becomes 10 / 10 - 1 = 0 in setFontSize, the lowest size value; a width of
        // 384 gives 38 dashes.
        return printText(printerWidth, divider, sizeMulti = 10)
    }

    /**
     * 设置文本对齐方式
     * @param alignment 对齐方式
     */
    fun justify(alignment: Byte): ByteArray {
        return EscPosCommands.selectJustification(alignment)
    }

    /**
     * 切纸并打印一定空行
     */
    fun feedAndCut(): ByteArray {
        return EscPosCommands.selectCutModeAndCutPaper(66, 100)
    }

    /**
     * 响蜂鸣器
     */
    fun soundBuzzer(): ByteArray {
        return EscPosCommands.soundBuzzerInRealTime(5, 2)
    }

    /**
     * 设置字体大小
     * @param printerWidth 打印机最大宽度
     * @param size 要设置的字体大小
     */
    fun setFontSize(printerWidth: Int, size: Byte): ByteArray {
        // 将字体大小换算到 [0, 7]
        val adjustedSize = minOf(maxOf(0, size / 10 - 1), 7).toByte()
        // Integer division, then clamping: 25 gives 1, 5 gives -1 raised to 0, and 90 gives 8
        // lowered to 7.
        return EscPosCommands.selectCharacterSize(adjustedSize)
    }

    /**
     * Returns 1 for a dark pixel, where the 0.299/0.587/0.114 weighted gray is below 128, and 0
     * for a light pixel or for coordinates past the edge, so padding bits stay blank; alpha is
     * ignored.
     */
    private fun px2Byte(x: Int, y: Int, bit: Bitmap): Byte {
        if (x < bit.width && y < bit.height) {
            val pixel = bit.getPixel(x, y)
            val R = (pixel and 0xff0000) shr 16 // 取高两位
            val G = (pixel and 0xff00) shr 8 // 取中两位
            val B = pixel and 0xff // 取低两位
            val gray = (0.299 * R + 0.587 * G + 0.114 * B).toInt()
            val untransparent = if (gray < 128) 1 else 0
            return untransparent.toByte()
        }
        return 0
    }

    fun printRasterDataFromBitmap(printer: Printer, bm: Bitmap): ByteArray {
        val width: Int = bm.width
        val height: Int = bm.height
        // Rounds each row up to whole bytes: a width of 10 gives 9 / 8 + 1 = 2 bytes, and the last
        // six bits come from out-of-range pixels.
        val bytesWidth = (width - 1) / 8 + 1
        val data = ByteArray(bytesWidth * height)
        var curByte = 0
        var k = 0
        for (i in 0 until height) {
            for (j in 0 until bytesWidth) {
                for (b in 0..7) {
                    // Shifts each pixel in from the right, so the leftmost pixel ends up in the
                    // high bit; truncating to a byte at every step drops the previous byte's bits,
                    // so curByte needs no reset.
                    curByte = (curByte * 2 + px2Byte(j * 8 + b, i, bm)).toByte().toInt()
                }
                data[k++] = curByte.toByte()
            }
        }
        return EscPosCommands.printRasterBitImage(width = bytesWidth, height = height, data = data)
    }


    fun printColumnText(
        printerWidth: Int,
        texts: List<String>,
        gridConfig: List<GridConfig>,
        sizeMulti: Byte,
        align: Byte = 0,
        colSep: String = " "
    ): ByteArray {
        val outputStream = ByteArrayOutputStream()

        // 设置字体大小
        val fontSizeCommand = setFontSize(printerWidth, sizeMulti)
        outputStream.write(fontSizeCommand)

        // 确保 texts 和 gridConfig 都不为空
        if (texts.isNullOrEmpty() || gridConfig.isNullOrEmpty()) {
            return outputStream.toByteArray()
        }

        var finalConfigs = gridConfig

        // 计算当前配置下的总宽度
        val avg = printerWidth / sizeMulti
        // Available text width in units: printerWidth 384 with sizeMulti 12 gives 32, and three
        // columns with a one-unit separator leave 30.
        val textsWidth = avg - widthLength(colSep) * (gridConfig.size - 1)
        // If widths 20, 10 and 10 sum to 40 against 30, each is scaled by 0.75 and truncated to
        // 15, 7 and 7, so a row can end narrower than the available width.
        val totalWidth = gridConfig.sumBy { it.width }
        // 如果总宽度超过可用宽度，则根据比例调整每个元素的宽度
        if (totalWidth > textsWidth) {
            // 计算比例因子
            val scaleFactor = textsWidth / totalWidth.toFloat()

            // 调整每个配置的宽度
            val adjustedConfigs = gridConfig.map { config ->
                GridConfig(
                    width = (config.width * scaleFactor).toInt(), // 调整宽度
                    align = config.align // 保持对齐方式
                )
            }

            finalConfigs = adjustedConfigs
        }

        // zip stops at the shorter list, so unmatched texts or configs are dropped; each cell
        // becomes its list of padded lines.
        val wrapTexts = texts.zip(finalConfigs).map { (t, c) -> pad(wrap(t, c.width), c.width, c.align).lines() }

        // The non-null assertion holds because both lists were checked to be non-empty above.
        val maxTextsLines = wrapTexts.maxByOrNull { it.size }!!.size

        for (i in 0 until maxTextsLines) {
            // 打印每一行，行数不足的列以空白补齐
            val text = wrapTexts.zip(finalConfigs).joinToString(colSep) { (t, c) -> t.getOrNull(i) ?: " ".repeat(c.width) }
            // Each row goes through printText with align as its justification and a trailing "\n".
            outputStream.write(printText(printerWidth, text, align))
        }

        return outputStream.toByteArray()
    }

    private fun wrap(text: String, width: Int): String {
        // Tabs are removed before wrapping, and width is measured with widthLength, so a CJK
        // character takes two maxWidth units.
        return WordWrap.from(text.filterNot { "\t" == "$it" }).maxWidth(width)
            .stringWidth { widthLength(it) }
            .wrap()
    }

    private fun pad(text: String, width: Int, align: Int = 0): String {
        return text.lineSequence()
            .joinToString("\n") {
                // 按对齐方式补齐空格：1 居中，2 右对齐，其余左对齐
                val space = (width - widthLength(it)).coerceAtLeast(0)
                // Centring puts the odd space on the right: width 7 and "ab" give 2 spaces before
                // and 3 after; coerceAtLeast leaves an overlong line unpadded instead of passing a
                // negative count to repeat.
                when (align) {
                    1 -> " ".repeat(space / 2) + it + " ".repeat(space - space / 2)
                    2 -> " ".repeat(space) + it
                    else -> it + " ".repeat(space)
                }
            }
    }

    private fun widthLength(s: CharSequence): Int {
        // 中文字符按两个宽度计算
        return s.map {
            // Every char in the blocks isChinese lists counts as 2, including CJK punctuation and
            // half- and full-width forms.
            if (isChinese(it)) 2 else 1
        }.sum()
    }

    fun isChinese(c: Char) = when (Character.UnicodeBlock.of(c)) {
        Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS,
        Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS,
        Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A,
        Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B,
        Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION,
        Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS,
        Character.UnicodeBlock.GENERAL_PUNCTUATION -> true

        else -> false
    }
}
