/*
 * Turns a bitmap into pure black and white by error diffusion. It reads one channel as a grey
 * level, thresholds each pixel at 128 in row order, and pushes the rounding error to neighbours
 * not yet visited. The output is a new RGB_565 bitmap, and the input is left unchanged.
 */
package com.jaltalor.xuewangketang.util

import android.graphics.Bitmap

class BmpUtil {
    companion object {

        /**
         * 位图使用Floyd抖动算法进行黑白二值化处理
         */
        @JvmStatic
        fun convertGreyImgByFloyd(img: Bitmap): Bitmap {
            val width = img.width         //获取位图的宽
            val height = img.height       //获取位图的高

            val pixels = IntArray(width * height) //通过位图的大小创建像素点数组

            img.getPixels(pixels, 0, width, 0, 0, width, height)
            val gray = IntArray(width * height)
            for (row in 0 until height) {
                for (col in 0 until width) {

                    // Bits 16 to 23 of the ARGB value are the red channel, which alone serves as
                    // the grey level.
                    gray[width * row + col] = pixels[width * row + col] shr 16 and 0xFF
                }
            }

            for (row in 0 until height) {
                for (col in 0 until width) {
                    val g = gray[width * row + col]
                    var err = 0
                    if (g >= 128) {
                        pixels[width * row + col] = 0xffffffff.toInt()
                        // Example: g = 200 turns white with err = -55, so the right and lower
                        // neighbours each lose 20 (3 * -55 / 8 truncates) and the diagonal loses
                        // 13.
                        err = (g - 255)
                    } else {
                        pixels[width * row + col] = -0x1000000
                        err = (g - 0)
                    }
                    // The last column only passes error downward, the last row passes err / 4 to
                    // the right, and the bottom-right pixel passes nothing.
                    if (col < width - 1 && row < height - 1) {
                        //右侧及下方像素处理
                        gray[width * row + col + 1] += 3 * err / 8
                        gray[width * (row + 1) + col] += 3 * err / 8
                        gray[width * (row + 1) + col + 1] += err / 4
                    } else if (col == width - 1 && row < height - 1) {   //右侧边界处理
                        gray[width * (row + 1) + col] += 3 * err / 8
                    } else if (col < width - 1 && row == height - 1) {   //底部边界处理
                        gray[width * row + col + 1] += err / 4
                    }
                }
            }

            var result = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
            result.setPixels(pixels, 0, width, 0, 0, width, height)
            return result
        }
    }
}
