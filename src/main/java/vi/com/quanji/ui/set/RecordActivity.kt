/*
 * Shows saved records in a list and narrows them by time, user and price choices picked from
 * dialogs. Each choice updates its filter field and button label, then calls reloadRecords, which
 * always passes all four filter fields to the presenter together, so the choices combine. A time
 * choice other than the first opens a date picker seeded with today's date from initCurrentDate.
 * The picked date is turned into text and then into the time filter. The category filter keeps its
 * starting value here.
 */
package vi.com.quanji.ui.set

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapter.RecordAdapter
import app.base.MvpActivity
import app.data.RecordPresenter
import kotlinx.android.synthetic.main.activity_record.*
import app.util2.DateUtils
import vi.com.quanji.R

class RecordActivity : MvpActivity<Any, RecordPresenter>() {

    private var inputMethodManager: InputMethodManager? = null
    private var adapter: RecordAdapter? = null
    /**
     * Zero means no time filter; otherwise it holds the value parsed from the picked date.
     */
    private var timeFilter = 0L
    /**
     * For the user, category and price filters, -1 is passed when no specific option is chosen.
     */
    private var userFilter = -1
    private var categoryFilter = -1
    private var priceFilter = -1

    override fun getLayoutId(): Int {
        return R.layout.activity_record
    }

    override fun injectComponent() {
        buildComponent().inject(this)
    }

    override fun initView() {
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        mRecyclerView.layoutManager = LinearLayoutManager(this)
        adapter = RecordAdapter()
        mRecyclerView.adapter = adapter

        // Must run before any date picker opens, so the picker starts on today rather than on the
        // field defaults.
        initCurrentDate()

        bindClickListeners()

        reloadRecords()
    }

    private fun bindClickListeners() {
        mBtnBack.setOnClickListener { finish() }
        mBtnRecordPay.setOnClickListener { startActivity(Intent(this@RecordActivity, PayRecordActivity::class.java)) }
        mBtnTime.setOnClickListener {
            val array = resources.getStringArray(R.array.array_search_time)
            AlertDialog.Builder(this@RecordActivity)
                    .setTitle(resources.getString(R.string.select_time))
                    .setItems(array) { _, position ->
                        if (position == 0) {
                            // The first option clears the date filter. Any other option only opens
                            // the picker, and the label changes once a date is set.
                            timeFilter = 0L
                            mBtnTime.text = array[position]
                            reloadRecords()
                        } else {
                            DatePickerDialog(this@RecordActivity, dateSetListener, year, month, mDay).show()
                        }
                    }
                    .show()
        }
        mBtnUser.setOnClickListener {
            val array = resources.getStringArray(R.array.array_search_user)
            AlertDialog.Builder(this@RecordActivity)
                    .setTitle(resources.getString(R.string.select_user))
                    .setItems(array) { _, position ->
                        userFilter = when (position) {
                            1 -> 1
                            2 -> 2
                            else -> -1
                        }
                        mBtnUser.text = array[position]
                        reloadRecords()
                    }
                    .show()
        }
        mBtnPay.setOnClickListener {
            val array = resources.getStringArray(R.array.array_search_price)
            AlertDialog.Builder(this@RecordActivity)
                    .setTitle(resources.getString(R.string.select_price))
                    .setItems(array) { _, position ->
                        priceFilter = when (position) {
                            1 -> 0
                            2 -> 1
                            else -> -1
                        }
                        mBtnPay.text = array[position]
                        reloadRecords()
                    }
                    .show()
        }
    }

    private fun reloadRecords() {
        val records = mPresenter.getRecords(timeFilter, userFilter, categoryFilter,
                priceFilter)

        // The hint shows how many records matched the current filters.
        mTvHint.text = "Size:${records.size}"
        adapter?.setNewData(records)
    }

    private var year: Int = 2019
    private var month: Int = 1
    private var mDay: Int = 1

    private fun initCurrentDate() {
        val dateTime = DateUtils.currentDateTime
        // Reads fixed offsets, so the current date text must hold a four-digit year at 0-3, the
        // month at 5-6 and the day at 8-9.
        val year = dateTime.substring(0, 4)
        this.year = Integer.parseInt(year)
        val month = dateTime.substring(5, 7)
        // DatePickerDialog counts months from 0, so March (03) is stored as 2.
        this.month = Integer.parseInt(month) - 1
        val day = dateTime.substring(8, 10)
        mDay = Integer.parseInt(day)
    }

    private val dateSetListener = DatePickerDialog.OnDateSetListener { _, _year, _month, _day ->
        year = _year
        month = _month
        mDay = _day

        // Zero-pads month and day to build a yyyy/MM/dd string
        val builder = if (_month + 1 < 10) {
            if (_day >= 10) {
                StringBuffer().apply {
                    append(year)
                    append("/")
                    append("0")
                    append(month + 1)
                    append("/")
                }
            } else {
                StringBuffer().apply {
                    append(year)
                    append("/")
                    append("0")
                    append(month + 1)
                    append("/")
                    append("0")
                }
            }
        } else {
            if (_day >= 10) {
                StringBuffer().apply {
                    append(year)
                    append("/")
                    append(month + 1)
                    append("/")
                }
            } else {
                StringBuffer().apply {
                    append(year)
                    append("/")
                    append(month + 1)
                    append("/")
                    append("0")
                }
            }
        }
        builder.append(mDay)

        mBtnTime.text = builder.toString()

        // The parse relies on the text built above matching DateUtils.datePattern.
        timeFilter = DateUtils.parseTime(builder.toString(), DateUtils.datePattern)
        reloadRecords()
    }
}
