/*
 * Serializable holder for the cabinet serial port name and its baud rate.
 */
package vi.com.quanji.model.bean

import java.io.Serializable

class OutBean : Serializable {
    var lockerCK: String? = null //   #机柜串口
    var lockerBtl: Int = 0 //  #机柜波特率

}
