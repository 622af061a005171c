package com.normenia.printer.command

/**
 * Each function builds one command as a new byte array and sends nothing; callers concatenate the
 * results. Int parameters pass through toByte(), which keeps only the low 8 bits, so 300 becomes
 * 44 without any error.
 */
object EscPosCommands {
    // Lệnh kiểm tra trạng thái sản phẩm
    fun enableStatusChecking(): ByteArray {
        return byteArrayOf(0x1B, 's'.code.toByte(), 'B'.code.toByte(), 'E'.code.toByte(), 0x92.toByte(), 0x9A.toByte(), 0x01, 0x00, '_'.code.toByte(), 0x0A)
    }
    //----------------Điển hình của quá trình lệnh-----------------------------------------
    // ESC/POS Prefix(ESC)->Lệnh cụ thể->Các tham số của Lệnh->Dữ liệu của Lệnh(nếu có)
    //--------------------------------------------------------------------------------------
    // 1. Các lệnh cơ bản

    // In và xuống dòng
    fun printLineFeed(): ByteArray {
        return byteArrayOf(0x0A.toByte())
    }

    // In và trở về chế độ tiêu chuẩn (ở chế độ trang)
    fun printReturnStandardMode(): ByteArray { return byteArrayOf(0x0C.toByte()) }

    // Trở lại
    fun printCarriageReturn(): ByteArray {
        return byteArrayOf(0x0D.toByte())
    }

    // In dữ liệu ở chế độ trang
    fun printDataPageMode(): ByteArray {
        return byteArrayOf(0x1B.toByte(), 0x0C)
    }

    // In và đẩy giấy n điểm
    fun printFeedPaper(n: Byte): ByteArray {
        // n is in motion units, not lines; printFeedNLines feeds by lines.
        return byteArrayOf(0x1B.toByte(), 0x4A.toByte(), n)
    }

    // In và đẩy giấy n dòng
    fun printFeedNLines(n: Byte): ByteArray {
        return byteArrayOf(0x1B.toByte(), 0x64.toByte(), n)
    }

    // Chọn khoảng cách dòng mặc định
    fun selectDefaultLineSpacing(): ByteArray {
        return byteArrayOf(0x1B.toByte(), 0x32.toByte())
    }

    // Đặt khoảng cách dòng
    fun setLineSpacing(n: Int): ByteArray {
        // n is the spacing in motion units and stays in effect until selectDefaultLineSpacing or
        // initializePrinter is sent.
        return byteArrayOf(0x1B.toByte(), 0x33.toByte(), n.toByte())
    }

    // Hủy dữ liệu in ở chế độ trang
    fun cancelPrintDataPageMode(): ByteArray {
        return byteArrayOf(0x18.toByte())
    }

    // Đặt khoảng cách bên phải ký tự
    fun setRightSideCharacterSpacing(n: Byte): ByteArray {
        return byteArrayOf(0x1B.toByte(), 0x20.toByte(), n)
    }

    // Chọn chế độ in
    fun selectPrintMode(n: Byte): ByteArray {
        return byteArrayOf(0x1B.toByte(), 0x21.toByte(), n)
    }

    // Đặt chế độ gạch chân
    fun setUnderlineMode(on: Boolean, thick: Boolean = false): ByteArray {
        // Off always gives 0 and ignores thick; on gives 1, or 2 when thick.
        val mode: Byte = if (on) (if (thick) 2 else 1).toByte() else 0
        return byteArrayOf(0x1B.toByte(), 0x2D.toByte(), mode)
    }

    // Đặt chế độ mũ nhấn mạnh
    fun setEmphasizedMode(on: Boolean): ByteArray {
        return byteArrayOf(0x1B.toByte(), 0x45.toByte(), if (on) 1.toByte() else 0.toByte())
    }

    // Đặt chế độ in hai sọc
    fun setDoubleStrikeMode(on: Boolean): ByteArray {
        return byteArrayOf(0x1B.toByte(), 0x47.toByte(), if (on) 1.toByte() else 0.toByte())
    }

    // Lựa chọn thiết kế phông chữ
    fun selectCharacterFont(n: Byte): ByteArray {
        return byteArrayOf(0x1B.toByte(), 0x4D.toByte(), n)
    }

    // Lựa chọn bộ ký tự Quốc tế
    fun selectInternationalCharset(n: Int): ByteArray {
        return byteArrayOf(0x1B.toByte(), 0x52.toByte(), n.toByte())
    }

    // Bật/tắt chế độ xoay 90 độ theo chiều kim đồng hồ
    fun turn90ClockwiseRotationMode(n: Int): ByteArray {
        return byteArrayOf(0x1B.toByte(), 0x56.toByte(), n.toByte())
    }

    // Chọn bảng mã ký tự
    fun selectCharacterCodeTable(n: Int): ByteArray {
        return byteArrayOf(0x1B.toByte(), 0x74.toByte(), n.toByte())
    }

    // Cơ chế đặt lệnh in ngược 
    fun setUpsideDownPrintingMode(on: Boolean): ByteArray {
        return byteArrayOf(0x1B.toByte(), 0x7B.toByte(), if (on) 1.toByte() else 0.toByte())
    }

    // Lựa chọn kích thước kích thước ký tự
    fun selectCharacterSize(width: Byte, height: Byte = width): ByteArray {
        // Each dimension is masked to its low 3 bits, with width in the high nibble and height in
        // the low one. Width 1 and height 2 give 0x12, and a value of 9 wraps to 1. Height
        // defaults to width.
        val size: Int = ((width.toInt() and 0x07) shl 4) + (height.toInt() and 0x07)
        return byteArrayOf(0x1D, 0x21, size.toByte())
    }

    // Bật/tắt chế độ in đảo ngược trắng đen
    fun setWhiteBlackReversePrintingMode(on: Boolean): ByteArray {
        return byteArrayOf(0x1D.toByte(), 0x42.toByte(), if (on) 1.toByte() else 0.toByte())
    }

    // Chọn/hủy bộ ký tự do người dùng định nghĩa
    fun setUserDefinedCharacterSet(on: Boolean): ByteArray {
        return byteArrayOf(0x1B.toByte(), 0x25.toByte(), if (on) 1.toByte() else 0.toByte())
    }

    // định nghĩa các ký tự do người dùng
    fun defineUserDefinedCharacters(c1: Int, c2: Int, dots: ByteArray): ByteArray {
        // The third byte is fixed at 3. dots is appended unchanged, so it must already hold the
        // pattern data for every code from c1 to c2.
        var command: ByteArray = byteArrayOf(0x1B.toByte(), 0x26.toByte(), 3, c1.toByte(), c2.toByte())
        command += dots
        return command
    }

    // Hủy bỏ các ký tự được xác định của người dùng
    fun cancelUserDefinedCharacters(n: Byte): ByteArray {
        return byteArrayOf(0x1B.toByte(), 0x3F.toByte(), n)
    }

    // Tab ngang
    fun horizontalTab(): ByteArray {
        return byteArrayOf(0x09.toByte())
    }

    // Đặt vị trí in tuyệt đối
    fun setAbsolutePrintPosition(nL: Int, nH: Int): ByteArray {
        // The position is nL + nH * 256, so 300 dots is nL = 44, nH = 1. The caller splits the
        // value, and the same low/high pairing applies to the other nL/nH commands here.
        return byteArrayOf(0x1B.toByte(), 0x24.toByte(), nL.toByte(), nH.toByte())
    }

    // Đặt vị trí tab ngang
    fun setHorizontalTabPositions(nk: ByteArray): ByteArray {
        // nk is appended as given and closed with a NUL. A zero inside nk ends the list early, so
        // positions must be nonzero and ascending.
        var command: ByteArray = byteArrayOf(0x1B.toByte(), 0x44.toByte())
        command += nk
        command += byteArrayOf(0x00.toByte())
        return command
    }

    // Chọn hướng in ở chế độ Trang
    fun selectPrintDirectionInPageMode(n: Byte): ByteArray {
        return byteArrayOf(0x1B.toByte(), 0x54.toByte(), n)
    }

    // Đặt khu vực in ở chế độ Trang
    fun setPrintingAreaInPageMode(
            xL: Int,
            xH: Int,
            yL: Int,
            yH: Int,
            dxL: Int,
            dxH: Int,
            dyL: Int,
            dyH: Int
    ): ByteArray {
        // Origin (x, y) and size (dx, dy) each go as a low/high byte pair, in this order.
        return byteArrayOf(
                0x1B.toByte(),
                0x57.toByte(),
                xL.toByte(),
                xH.toByte(),
                yL.toByte(),
                yH.toByte(),
                dxL.toByte(),
                dxH.toByte(),
                dyL.toByte(),
                dyH.toByte()
        )
    }

    // Đặt vị trí in tương đối
    fun setRelativePrintPosition(nL: Byte, nH: Byte): ByteArray {
        return byteArrayOf(0x1B.toByte(), 0x5C.toByte(), nL, nH)
    }

    // Chọn căn lề
    fun selectJustification(n: Byte): ByteArray {
        return byteArrayOf(0x1B.toByte(), 0x61.toByte(), n)
    }

    // Đặt vị trí in dọc ở chế độ Trang
    fun setAbsoluteVerticalPrintPositionPageMode(nL: Int, nH: Int): ByteArray {
        return byteArrayOf(0x1D.toByte(), 0x24.toByte(), nL.toByte(), nH.toByte())
    }

    // Đặt lề trái
    fun setLeftMargin(nL: Int, nH: Int): ByteArray {
        return byteArrayOf(0x1D.toByte(), 0x4C.toByte(), nL.toByte(), nH.toByte())
    }

    // Đặt chiều rộng khu vực in
    fun setPrintingAreaWidth(nL: Int, nH: Int): ByteArray {
        return byteArrayOf(0x1D.toByte(), 0x57.toByte(), nL.toByte(), nH.toByte())
    }

    // Đặt vị trí in dọc tương đối ở chế độ Trang
    fun setRelativeVerticalPrintPositionPageMode(nL: Int, nH: Int): ByteArray {
        return byteArrayOf(0x1D.toByte(), 0x5C.toByte(), nL.toByte(), nH.toByte())
    }

    // Chọn cảm biến giấy để xuất tín hiệu hết giấy
    fun selectPaperSensorToOutputPaperEndSignals(n: Int): ByteArray {
        return byteArrayOf(0x1B.toByte(), 0x63.toByte(), 0x33.toByte(), n.toByte())
    }

    // Chọn cảm biến giấy để ngăn chặn quá trình in
    fun selectPaperSensorToStopPrinting(n: Int): ByteArray {
        return byteArrayOf(0x1B.toByte(), 0x63.toByte(), 0x34.toByte(), n.toByte())
    }

    // Chọn chế độ cắt và cắt giấy
    fun selectCutModeAndCutPaper(m: Byte, n: Byte? = null): ByteArray {
        // Without n the three-byte form is sent; with n, it is appended as a fourth byte. Which
        // form the printer accepts depends on m.
        return if (n == null) {
            byteArrayOf(0x1D.toByte(), 0x56.toByte(), m)
        } else {
            byteArrayOf(0x1D.toByte(), 0x56.toByte(), m, n)
        }
    }

    // Chọn chế độ ảnh bit
    fun selectBitImageMode(m: Int, nL: Int, nH: Int, image: ByteArray): ByteArray {
        // nL + nH * 256 is the dot-column count. image is appended unchanged and must hold the
        // bytes those columns need in mode m.
        var command: ByteArray = byteArrayOf(0x1B.toByte(), 0x2A.toByte(), m.toByte(), nL.toByte(), nH.toByte())
        command += image
        return command
    }

    // In ảnh bit NV
    fun printNVBitImage(n: Int, m: Int): ByteArray {
        return byteArrayOf(0x1C.toByte(), 0x70.toByte(), n.toByte(), m.toByte())
    }

    //  Định nghĩa ảnh bit NV
    fun defineNVBitImage(n: Int, image: ByteArray): ByteArray {
        var command: ByteArray = byteArrayOf(0x1C.toByte(), 0x71.toByte(), n.toByte())
        command += image
        return command
    }

    //  Định nghĩa ảnh bit tải xuống
    fun defineDownloadedBitImage(x: Int, y: Int, image: ByteArray): ByteArray {
        // x and y count units of 8 dots, so image must hold x * y * 8 bytes. For example, x = 2
        // and y = 3 need 48 bytes.
        var command: ByteArray = byteArrayOf(0x1D.toByte(), 0x2A.toByte(), x.toByte(), y.toByte())
        command += image
        return command
    }

    // In ảnh bit tải xuống
    fun printDownloadedBitImage(m: Int): ByteArray {
        return byteArrayOf(0x1D.toByte(), 0x2F.toByte(), m.toByte())
    }

    // In ảnh bit raster
    fun printRasterBitImage(m: Int = 0x00, width: Int, height: Int, data: ByteArray): ByteArray {
        // Unlike the nL/nH commands, width and height are split here, low byte first and then bits
        // 8 to 15. For example, width = 300 gives 0x2C, 0x01, and higher bits are dropped.
        var command: ByteArray = byteArrayOf(
                0x1D.toByte(), 0x76.toByte(), 0x30.toByte(), m.toByte(),
                width.toByte(), (width shr 8).toByte(), height.toByte(), (height shr 8).toByte()
        )
        command += data
        return command
    }

    // Lựa chọn trạng thái của các nút bảng điều khiển
    fun setPanelButtons(on: Boolean): ByteArray {
        return byteArrayOf(0x1B.toByte(), 0x63.toByte(), 0x35.toByte(), if (on) 1.toByte() else 0.toByte())
    }

    // Truyền các trạng thái thời gian thực
    fun transmitRealTimeStatus(n: Byte, a: Byte? = null): ByteArray {
        // a is sent as a fourth byte only when it is given.
        return if (a == null) {
            byteArrayOf(0x10.toByte(), 0x04.toByte(), n)
        } else {
            byteArrayOf(0x10.toByte(), 0x04.toByte(), n, a)
        }
    }

    // Bật/tắt trả trạng thái tự động
    fun setAutomaticStatusBack(n: Byte): ByteArray {
        return byteArrayOf(0x1D.toByte(), 0x61.toByte(), n)
    }

    // truyền tải trạng thái
    fun transmitStatus(n: Byte): ByteArray {
        return byteArrayOf(0x1D.toByte(), 0x72.toByte(), n)
    }

    // Đặt vị trí in ký tự HRI
    fun setPrintingPositionOfHRICharacters(n: Byte): ByteArray {
        return byteArrayOf(0x1D.toByte(), 0x48.toByte(), n)
    }

    // Chọn phông chữ cho ký tự HRI (dễ đọc)
    fun selectFontForHumanReadableInterpretationCharacters(n: Byte): ByteArray {
        return byteArrayOf(0x1D.toByte(), 0x66.toByte(), n)
    }

    // Đặt chiều cao của mã vạch
    fun setBarCodeHeight(n: Int): ByteArray {
        return byteArrayOf(0x1D.toByte(), 0x68.toByte(), n.toByte())
    }

    // in mã vạch- In mã vạch
    fun printBarcode(m: Int, n: Int, data: ByteArray): ByteArray {
        // m <= 6 selects the form that ends with a NUL: n is ignored and data must not contain a
        // zero byte. A larger m sends n before data with no terminator, so n must equal data.size.
        return if (m <= 6) {
            // Chế độ cũ
            byteArrayOf(0x1D.toByte(), 0x6B.toByte(), m.toByte()) + data + byteArrayOf(0x00.toByte())
        } else {
            // Chế độ mới
            byteArrayOf(0x1D.toByte(), 0x6B.toByte(), m.toByte(), n.toByte()) + data
        }
    }

    // Đặt chiều rộng mã vạch -Cài đặt chiều rộng
    fun setBarCodeWidth(n: Int): ByteArray {
        return byteArrayOf(0x1D.toByte(), 0x77.toByte(), n.toByte())
    }

    // Lựa chọn mô hình mã QR
    fun selectQRCodeModel(n1: Int, n2: Int): ByteArray {
        return byteArrayOf(0x1D.toByte(), 0x28.toByte(), 0x6B.toByte(), 0x04.toByte(), 0x00.toByte(), 0x31.toByte(), 0x41.toByte(), n1.toByte(), n2.toByte())
    }

    // Đặt kích thước Qr
    fun setQRCodeSizeOfModule(n: Int): ByteArray {
        return byteArrayOf(0x1D.toByte(), 0x28.toByte(), 0x6B.toByte(), 0x03.toByte(), 0x00.toByte(), 0x31.toByte(), 0x43.toByte(), n.toByte())
    }

    // Chọn mức sửa lỗi QR
    fun selectQRCodeErrorCorrectionLevel(n: Int): ByteArray {
        return byteArrayOf(0x1D.toByte(), 0x28.toByte(), 0x6B.toByte(), 0x03.toByte(), 0x00.toByte(), 0x31.toByte(), 0x45.toByte(), n.toByte())
    }

    // Lưu trữ dữ liệu QR trong khu vực lưu trữ biểu tượng
    fun storeQRCodeDataInTheSymbolStorageArea(pL: Int, pH: Int, data: ByteArray): ByteArray {
        // pL + pH * 256 must be data.size + 3, counting the three fixed bytes that follow it. For
        // example, 20 data bytes give pL = 23, pH = 0.
        var command: ByteArray = byteArrayOf(0x1D.toByte(), 0x28.toByte(), 0x6B.toByte(), pL.toByte(), pH.toByte(), 0x31.toByte(), 0x50.toByte(), 0x30.toByte())
        command += data
        return command
    }

    // Dữ liệu QR trong in khu vực lưu trữ biểu tượng
    fun printQRCodeSymbolDataInTheSymbolStorageArea(): ByteArray {
        // Prints whatever the last QR store command placed in the symbol area, so send it after
        // storeQRCodeDataInTheSymbolStorageArea.
        return byteArrayOf(0x1D, 0x28, 0x6B, 0x03, 0x00, 0x31, 0x51, 0x30)
    }

    // Đặt số lượng cột của khu vực dữ liệu cho PDF417
    fun setNumberOfColumnsOfTheDataAreaForPDF417(n: Int): ByteArray {
        return byteArrayOf(0x1D, 0x28, 0x6B, 0x03, 0x00, 0x30, 0x41, n.toByte())
    }

    // Đặt số hàng của khu vực dữ liệu cho PDF417
    fun setNumberOfRowsOfDataAreaForPDF417(n: Int): ByteArray {
        return byteArrayOf(0x1D, 0x28, 0x6B, 0x03, 0x00, 0x30, 0x42, n.toByte())
    }

    // Đặt chiều rộng mô -đun của một biểu tượng pdf417
    fun setModuleWidthOfOnePDF417SymbolDots(n: Int): ByteArray {
        return byteArrayOf(0x1D, 0x28, 0x6B, 0x03, 0x00, 0x30, 0x43, n.toByte())
    }

    // Đặt chiều cao mô-đun PDF417
    fun setPDF417ModuleHeight(n: Int): ByteArray {
        return byteArrayOf(0x1D, 0x28, 0x6B, 0x03, 0x00, 0x30, 0x44, n.toByte())
    }

    //  Đặt mức sửa lỗi cho PDF417
    fun setErrorCorrectionLevelForPDF417Symbols(m: Int, n: Int): ByteArray {
        return byteArrayOf(0x1D, 0x28, 0x6B, 0x04, 0x00, 0x30, 0x45, m.toByte(), n.toByte())
    }

    // Lưu trữ dữ liệu biểu tượng trong khu vực lưu trữ biểu tượng PDF417
    fun storeSymbolDataInThePDF417SymbolStorageArea(pL: Int, pH: Int, data: ByteArray): ByteArray {
        // Same length rule as the QR store: pL + pH * 256 equals data.size + 3.
        var command: ByteArray = byteArrayOf(
                0x1D, 0x28, 0x6B, pL.toByte(), pH.toByte(), 0x30, 0x50, 0x30
        )
        command += data
        return command
    }

    // Dữ liệu biểu tượng PDF417 trong in khu vực lưu trữ biểu tượng
    fun printPDF417SymbolDataInTheSymbolStorageArea(): ByteArray {
        return byteArrayOf(0x1D, 0x28, 0x6B, 0x03, 0x00, 0x30, 0x51, 0x30)
    }

    // Xác định lệnh macro
    fun startOrEndMacroDefinition(): ByteArray {
        return byteArrayOf(0x1D.toByte(), 0x3A.toByte())
    }

    //  Lệnh thực hiện macro
    fun executeMacro(r: Int, t: Int, m: Int): ByteArray {
        return byteArrayOf(0x1D.toByte(), 0x5E.toByte(), r.toByte(), t.toByte(), m.toByte())
    }

    // Lựa chọn lệnh chế độ kanji
    fun selectKanjiPrintMode(n: Int): ByteArray {
        return byteArrayOf(0x1C.toByte(), 0x21.toByte(), n.toByte())
    }

    // Đặt chế độ ký tự KANJI
    fun setKanjiCharacterMode(on: Boolean): ByteArray {
        // This takes no parameter byte; on and off are two distinct two-byte commands.
        return if (on) {
            byteArrayOf(0x1C.toByte(), 0x26.toByte())
        } else {
            byteArrayOf(0x1C.toByte(), 0x2E.toByte())
        }
    }

    // Đặt chế độ Kanji Underline
    fun setKanjiUnderlineMode(on: Boolean, thick: Boolean = false): ByteArray {
        // Same encoding as setUnderlineMode: 0 is off, 1 is on, 2 is thick.
        val mode: Byte = if (on) (if (thick) 2 else 1).toByte() else 0
        return byteArrayOf(0x1C.toByte(), 0x2D.toByte(), mode)
    }

    // Đặt khoảng cách ký tự Kanji
    fun setKanjiCharacterSpacing(leftSpacing: Byte, rightSpacing: Byte): ByteArray {
        return byteArrayOf(0x1C.toByte(), 0x53.toByte(), leftSpacing, rightSpacing)
    }

    // Bật/tắt chế độ Kanji cỡ gấp bốn
    fun setKanjiQuadrupleSizeMode(on: Boolean): ByteArray {
        return byteArrayOf(0x1C.toByte(), 0x57.toByte(), if (on) 1.toByte() else 0.toByte())
    }

    // Yêu cầu thời gian thực tới máy in
    fun realTimeRequestToPrinter(n: Byte): ByteArray {
        return byteArrayOf(0x10.toByte(), 0x05.toByte(), n)
    }

    // Tạo xung thời gian thực
    fun generateRealTimePulse(m: Byte, t: Byte): ByteArray {
        return byteArrayOf(0x10.toByte(), 0x14.toByte(), 0x01.toByte(), m, t)
    }

    // Lệnh Thực hiện trình tự tắt nguồn
    fun executePowerOffSequence(): ByteArray {
        return byteArrayOf(0x10.toByte(), 0x14.toByte(), 0x02.toByte(), 0x01.toByte(), 0x08.toByte())
    }

    // Âm thanh còi trong thời gian thực
    fun soundBuzzerInRealTime(n: Byte, t: Byte): ByteArray {
        return byteArrayOf(0x1B.toByte(), 0x43.toByte(), n, t, 0x03.toByte())
    }

    // Lệnh xóa các bộ đệm
    fun clearBuffers(): ByteArray {
        return byteArrayOf(0x10.toByte(), 0x14.toByte(), 0x08.toByte(), 0x01.toByte(), 0x03.toByte(), 0x14.toByte(), 0x01.toByte(), 0x06.toByte(), 0x02.toByte(), 0x08.toByte())
    }

    // Lệnh đặt thiết bị ngoại vi
    fun setPeripheralDevice(n: Int): ByteArray {
        return byteArrayOf(0x1B.toByte(), 0x3D.toByte(), n.toByte())
    }

    // Lệnh khởi tạo máy in
    fun initializePrinter(): ByteArray {
        // This resets modes set by the other commands here, so send it first and set modes after
        // it.
        return byteArrayOf(0x1B.toByte(), 0x40.toByte())
    }

    // Lệnh chọn chế độ trang
    fun selectPageMode(): ByteArray {
        return byteArrayOf(0x1B.toByte(), 0x4C.toByte())
    }

    // Lệnh của chế độ tiêu chuẩn
    fun selectStandardMode(): ByteArray {
        return byteArrayOf(0x1B.toByte(), 0x53.toByte())
    }

    // Tạo xung
    fun generatePulse(m: Byte, t1: Byte, t2: Byte): ByteArray {
        return byteArrayOf(0x1B.toByte(), 0x70.toByte(), m, t1, t2)
    }

    // Thực hiện lệnh bản in thử nghiệm
    fun executeTestPrint(n: Byte, m: Byte): ByteArray {
        return byteArrayOf(
                0x1D.toByte(), 0x28.toByte(), 0x41.toByte(),
                0x02.toByte(), 0x00.toByte(),
                n, m
        )
    }

    // Lệnh đặt đơn vị chuyển động ngang và dọc
    fun setHorizontalAndVerticalMotionUnits(x: Int, y: Int): ByteArray {
        return byteArrayOf(0x1D.toByte(), 0x50.toByte(), x.toByte(), y.toByte())
    }

    // Mở ngăn kéo tiền
    fun openCashBox(): ByteArray {
        return byteArrayOf(0x10.toByte(), 0x14.toByte(), 0x01.toByte(), 0x00.toByte(), 0x01.toByte())
    }
}
