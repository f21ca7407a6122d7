/*
 * Encodes text as a ZXing QR matrix, paints every module black or white into a pixel array, and
 * writes that bitmap to a JPEG file. generateQRCodeFile converts the dp size to pixels and fixes
 * UTF-8 and error-correction level H before delegating to saveQRCodeToFile. That method returns
 * the file's absolute path, or null when the content is empty or encoding or writing throws.
 */
package com.liulishuo.sprout.qrcode

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import androidx.annotation.ColorInt
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.liulishuo.sprout.utils.DensityUtil
import com.liulishuo.sprout.utils.SproutLog
import java.io.File
import java.io.FileOutputStream
import java.util.Hashtable

object QRCodeUtil {
    /**
     * width and height are in dp and are converted with DensityUtil.dip2px, so the saved image's
     * pixel size depends on the device.
     */
    fun generateQRCodeFile(content: String?, context: Context, storePath: String, width: Int = 100, height: Int = 100): String? {
        return saveQRCodeToFile(content, storePath,
                DensityUtil.dip2px(context, width.toFloat()), DensityUtil.dip2px(context, height.toFloat()),
                "UTF-8", "H")
    }

    /**
     * 生成二维码保存到本地文件中
     *
     * @param content              二维码内容
     * @param filePath             二维码文件保存路径
     * @param height               二维码高度
     * @param width                二维码宽度
     * @param character_set        设置二位码内容和格式  默认 UTF-8
     * @param error_correction     二维码纠错级别  切记使用大写 L < M < Q < H
     * @param color_black          二维码前景色 默认：Color.Black
     * @param color_white          二维码背景色 默认：Color.White
     * @return 返回生成二维码保存本地后的文件路径
     */
    private fun saveQRCodeToFile(content: String?, filePath: String, width: Int, height: Int, character_set: String,
                                 error_correction: String, @ColorInt color_black: Int = Color.BLACK, @ColorInt color_white: Int = Color.WHITE): String? {
        // TextUtils.isEmpty is true for null as well as "", so neither reaches the file stage.
        if (TextUtils.isEmpty(content)) {
            return null
        }

        val qr_file = File(filePath)
        // Opening the stream creates or truncates the target file before encoding starts, and the
        // finally block closes it on every path.
        val qr_fos = FileOutputStream(qr_file)
        try {
            // Hints are added only when non-empty, so ZXing's defaults apply to any hint that is
            // left out.
            val hst = Hashtable<EncodeHintType, Any>()
            // 设置二维码字符集
            if (!TextUtils.isEmpty(character_set)) {
                hst[EncodeHintType.CHARACTER_SET] = character_set
            }
            // 设置二维码纠错级别  L < M < Q < H
            if (!TextUtils.isEmpty(error_correction)) {
                hst[EncodeHintType.ERROR_CORRECTION] = error_correction
            }

            val qrCodeWriter = QRCodeWriter()
            //构建二维码内存矩阵对象
            val bt_matrix = qrCodeWriter.encode(content, BarcodeFormat.QR_CODE, width, height, hst)

            // The pixels are row-major with index i × width + j, and bt_matrix.get takes x then y.
            // For example, with width 300, module (x = 5, y = 2) lands at index 605.
            val mPixels = IntArray(width * height)
            for (i in 0 until height) {
                for (j in 0 until width) {
                    if (bt_matrix.get(j, i)) {
                        mPixels[i * width + j] = color_black
                    } else {
                        mPixels[i * width + j] = color_white
                    }
                }
            }

            // RGB_565 has no alpha channel, which is enough for two opaque colours.
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            bitmap.setPixels(mPixels, 0, width, 0, 0, width, height)

            // The file is written at JPEG quality 100, and the bitmap is then recycled because
            // only the file is kept.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, qr_fos)
            bitmap.recycle()

            return qr_file.absolutePath

        } catch (e: Exception) {
            // Any failure is logged and execution falls through to the null return.
            SproutLog.e("createQRCodeBitmap", "error", e)
            e.printStackTrace()
        } finally {
            qr_fos.flush()
            qr_fos.close()
        }

        return null
    }


}
