/*
 * Builds a QR code bitmap for a string with ZXing and stamps a scaled-down logo in its centre.
 * createQrCode encodes the text at 300 by 300 with UTF-8 and high error correction, turns the bit
 * matrix into black and white ARGB pixels, then passes that bitmap and the decoded logo resource
 * to overlayLogo. Null or empty text and encoding failures both give null.
 */
package app.util2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import java.util.Hashtable

/**
 * 生成二维码图片
 */
object QrCodeGenerator {

    /**
     * 在二维码中间添加logo图片
     */
    private fun overlayLogo(qrBitmap: Bitmap?, logoBitmap: Bitmap): Bitmap {
        val qrCodeWidth = qrBitmap!!.width
        val qrCodeHeight = qrBitmap.height
        val catWidth = logoBitmap.width
        val catHeight = logoBitmap.height
        // The result is a new bitmap; both input bitmaps are only read.
        val overlapped = Bitmap.createBitmap(qrCodeWidth, qrCodeHeight, Bitmap.Config.ARGB_8888)
        //Canvas用于绘制的画布，颜色,印章,橡皮擦都需要它来操作
        val canvas = Canvas(overlapped)
        //添加二维码
        canvas.drawBitmap(qrBitmap, 0f, 0f, null)
        // Scaling about the centre and then drawing the logo at its centred unscaled position
        // leaves the shrunken logo centred on the code.
        canvas.save()
        //计算图片缩放比例
        var ZoomRate = 1.0f
        // ZoomRate doubles until the logo fits within a sixth of the code on both sides; with a
        // 300-pixel code the limit is 50, so a 120-pixel logo goes 120, 60, 30 and stops at
        // ZoomRate 4.
        while (catWidth / ZoomRate > qrCodeWidth / 6 || catHeight / ZoomRate > qrCodeHeight / 6) {
            ZoomRate *= 2.0f
        }
        //对图像进行缩放
        canvas.scale(1.0f / ZoomRate, 1.0f / ZoomRate, (qrCodeWidth / 2).toFloat(), (qrCodeHeight / 2).toFloat())
        //添加logo
        canvas.drawBitmap(logoBitmap, ((qrCodeWidth - catWidth) / 2).toFloat(), ((qrCodeHeight - catHeight) / 2).toFloat(), null)
        // save and restore bracket the scale so that it applies only to the logo draw.
        canvas.restore()
        return overlapped
    }

    /**
     * 创建二维码
     *
     * @param context
     * @param url       二维码内容
     * @param logo_res  二维码logo图
     *
     * @return 二维码图片
     */
    fun createQrCode(context: Context, url: String?, logo_res: Int): Bitmap? {
        try {
            // Null or empty content returns null before any encoding.
            if (url == null || "" == url || url.length < 1) {
                return null
            }
            val hst = Hashtable<EncodeHintType, String>()
            hst[EncodeHintType.CHARACTER_SET] = "utf-8"
            // The highest error correction keeps the code readable under the logo pasted over it.
            hst[EncodeHintType.ERROR_CORRECTION] = "H"
            //生成二维矩阵,编码时指定大小
            val matrix = QRCodeWriter().encode(url,BarcodeFormat.QR_CODE,
                    300, 300, hst)
            // Size is read back from the matrix rather than assumed to be the requested 300.
            val width = matrix.width
            val height = matrix.height

            //二维矩阵转为一维像素数组,也就是一直横着排了
            val pixels = IntArray(width * height)
            // Pixels are stored row by row at y * width + x, so x 2, y 1 in a 300-wide image lands
            // at index 302.
            var y = 0
            while (y < height) {
                for (x in 0 until width) {
                    if (matrix[x, y]) {
                        pixels[y * width + x] = Color.BLACK
                    } else {
                        pixels[y * width + x] = Color.WHITE
                    }
                }
                y++
            }
            val bitmap = Bitmap.createBitmap(
                    width, height, Bitmap.Config.ARGB_8888)
            // The stride equals the width because the array holds whole rows with no padding.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)

            //获取原始图片
            val logo = BitmapFactory.decodeResource(context.getResources(),
                    logo_res)
            //为二维码加logo图标
            return overlayLogo(bitmap, logo)
        } catch (e: WriterException) {
            // Only WriterException is caught; it is printed and null is returned below, while
            // other exceptions propagate.
            e.printStackTrace()
        }
        return null
    }
}
