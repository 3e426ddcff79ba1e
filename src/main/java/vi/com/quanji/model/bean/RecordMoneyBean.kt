/*
 * Serializable income totals in fen (分), plus counts of free and paid uses.
 */
package vi.com.quanji.model.bean

import java.io.Serializable

class RecordMoneyBean : Serializable {
    var totalMoney: Int = 0 //总收入（分）
    var limitMoney: Int = 0 //超24小时收入（分）
    var freeCount: Int = 0 //免费次数
    var patCount: Int = 0 //收费次数
}
