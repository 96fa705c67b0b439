/*
 * Edits a FilterItem received through the intent and hands the edited copy back as the activity
 * result. loadData turns the working filter into rows of mListFilter, each tagged with a key, and
 * FilterPackageAdapter renders those rows. Adapter callbacks route each row's new value back into
 * mFilterItem by that key. City and stage choices go through ListBidLocationActivity and
 * ChooseStageStatusActivity and come back in onActivityResult. Network work runs as a chain: the
 * location list is fetched first (except in the HSMT layouts that do not need it), its callback
 * builds the rows and then requests the money maximum, and that callback sets up the range seek
 * bar.
 */
package com.welvano.hbctender.activities

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import com.welvano.hbctender.R
import com.welvano.hbctender.adapters.FilterPackageAdapter
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.DataGeneralOutput
import com.welvano.hbctender.api.models.GetEmployeesOutput
import com.welvano.hbctender.api.models.GetMaxMoneyOutput
import com.welvano.hbctender.api.models.KeyValueOutput
import com.welvano.hbctender.models.FilterItem
import com.welvano.hbctender.models.KeyValue
import com.welvano.hbctender.models.Location
import com.welvano.hbctender.models.VIEWTYPE
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.tasks.GetChairUserTask
import com.welvano.hbctender.tasks.GetListLocationTask
import com.welvano.hbctender.tasks.GetMaxMoneyInFilterTask
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.SharedPreferenceHelper
import com.welvano.hbctender.utils.StringUtils
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_filter_package.*
import org.json.JSONObject

class FilterPackageActivity : BaseActivity(), ApiListener<Any>, View.OnClickListener {

  /**
   * Skips the first range callback, so only later callbacks write the chosen money bounds into
   * mFilterItem and the amount label.
   */
  private var isChangeFirst = false
  /**
   * Set by the clear button. loadData reads it to avoid seeding the option lists a second time,
   * since those lists are not emptied on clear and would otherwise gain duplicate entries.
   */
  private var isClear = false
  /**
   * Picks between the report/status layouts (true) and the full layout with the money range
   * (false), and decides whether the location task runs before the rows are built.
   */
  private var isFromHSMT = false
  private var isFromReportFilter = false // phan biet tu bao cao
  private var isFromReportFilterType = false // phan biet tu bao cao
  private var isFromReportFilterCate = false // phan biet tu bao cao
  private var isFromReportFilterArea = false // phan biet tu bao cao
  private var mAdapterFilter: FilterPackageAdapter? = null
  /**
   * Upper end of the money range, taken from GetMaxMoneyInFilterTask and 0 until that succeeds. A
   * stored maxCostMain of 0.0 means no upper bound and is displayed as this value.
   */
  private var maxValue: Long = 0L

  /**
   * Rows shown by the adapter, which holds this same instance, so the list is cleared and refilled
   * in place followed by a notify. Rows are found by key, and the city row must come right after
   * the region row.
   */
  private var mListFilter: ArrayList<FilterItem> = ArrayList()
  /**
   * Working copy of the filter, edited by the row callbacks and returned by returnIntent; Clear
   * replaces it with a fresh FilterItem.
   */
  private var mFilterItem: FilterItem = FilterItem()
  private var listTypeCustomer: ArrayList<KeyValue> = ArrayList()
  private var listStage: ArrayList<KeyValue> = ArrayList()
  /**
   * Holds the options for the chairEmployeeId row: an all entry with an empty value followed by
   * one entry per employee keyed by employeeId, filled by GetChairUserTask.
   */
  private var listStageStatus: ArrayList<KeyValue> = ArrayList()
  private var listEvaluation: ArrayList<KeyValue> = ArrayList()
  private var listStatus: ArrayList<KeyValue> = ArrayList()
  private var listType: ArrayList<KeyValue> = ArrayList()

  // get location
  private var mListLocation: ArrayList<KeyValue> = ArrayList()
  /**
   * City options for the city row; only the all entry is added here, and the city itself is picked
   * in ListBidLocationActivity.
   */
  private var mListBidLocation: ArrayList<KeyValue> = ArrayList()

  override fun initLayout(): Int {
    return R.layout.activity_filter_package
  }

  override fun initComponents() {
    // The caller must pass EXTRA_FILTER_ITEM; the non-null cast throws if it is missing. The
    // boolean flags default to false.
    mFilterItem = intent.getSerializableExtra(Constants.EXTRA_FILTER_ITEM) as FilterItem
    isFromHSMT = intent.getBooleanExtra(Constants.EXTRA_FROM_HSMT, false)

    isFromReportFilterType = intent.getBooleanExtra(Constants.EXTRA_FROM_REPORT_FILTER_TYPE, false)
    isFromReportFilterCate = intent.getBooleanExtra(Constants.EXTRA_FROM_REPORT_FILTER_CATE, false)
    isFromReportFilterArea = intent.getBooleanExtra(Constants.EXTRA_FROM_REPORT_FILTER_AREA, false)
    isFromReportFilter = intent.getBooleanExtra(Constants.EXTRA_FROM_REPORT_FILTER, false)
    // check from HSMT
    if (isFromHSMT) {
      if (isFromReportFilterArea) {
        showLoading(true)
        GetListLocationTask(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
      } else {
        loadData()
      }
    } else {
      // Full layout: loadData and the money-maximum request both run from the location callback,
      // so the rows appear only after that task returns or fails.
      showLoading(true)
      // get location
      GetListLocationTask(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
    }

    mRecycledView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
    mRecycledView.isNestedScrollingEnabled = false
    // The adapter wraps the same mListFilter, so rows added by an earlier direct loadData call,
    // made while mAdapterFilter was still null and its notify was skipped, are still shown.
    mAdapterFilter = FilterPackageAdapter(this, mListFilter)
    mRecycledView.adapter = mAdapterFilter
  }

  /**
   * Sets the bar to 0..maxValue and places its thumbs from mFilterItem. A stored bound of 0.0
   * means unset: a zero max is replaced by maxValue both on the bar and in mFilterItem, e.g.
   * maxValue 500000000 with maxCostMain 0.0 puts the right thumb at 500000000. returnIntent undoes
   * that replacement.
   */
  private fun loadSeekBar() {
    mSeekBarRangeMoney.setDataType(0)
    mSeekBarRangeMoney.setMinValue(0)
    mSeekBarRangeMoney.setMaxValue(maxValue)
    if (mFilterItem.minCostMain == 0.0) {
      mFilterItem.minCostMain = 0.0
      mSeekBarRangeMoney.setMinStartValue(0.0)
    } else {
      mSeekBarRangeMoney.setMinStartValue(mFilterItem.minCostMain)
    }
    if (mFilterItem.maxCostMain == 0.0) {
      mFilterItem.maxCostMain = maxValue.toDouble()
      mSeekBarRangeMoney.setMaxStartValue(maxValue).apply()
    } else {
      mSeekBarRangeMoney.setMaxStartValue(
          mFilterItem.maxCostMain).apply()
    }
    mTvCurrentAmount.text =
        StringUtils.formatPriceByDouble(mFilterItem.minCostMain) + "  -  " + StringUtils.formatPriceByDouble(
            mFilterItem.maxCostMain)
    mTvTotalAmount.text = StringUtils.formatPriceByDouble(maxValue) + " đ"
  }

  /**
   * Appends rows for the active layout; it never clears mListFilter, so a rebuild must clear it
   * first. Each row gets a label, the current value as a string, a view type, its option list and
   * the key that onClick dispatches on. Option lists are shared by reference, so later task
   * results show up after a notify.
   */
  private fun loadData() {

    // if tu bao cao
    if (isFromHSMT) {
      if (isFromReportFilter) {
        // Report filters cannot be cleared here, so the clear control is hidden.
        mViewClearFilter.visibility = View.INVISIBLE
        // Both date rows are present in every report layout, and valid() checks them before the
        // result is returned.
        mListFilter.add(
            FilterItem(getString(R.string.txt_from_day), "${mFilterItem.fromDate}",
                VIEWTYPE.DATE_ONE, ArrayList(), "fromDate"))
        mListFilter.add(
            FilterItem(getString(R.string.txt_to_day), "${mFilterItem.toDate}", VIEWTYPE.DATE_ONE,
                ArrayList(), "toDate"))

        // doanh so
        if (isFromReportFilterType) {
          // Options come from the incoming filter. After Clear the new mFilterItem would supply
          // its own list, so the copy is skipped and the options loaded at start stay.
          if (!isClear) {
            listType.clear()
            listType.addAll(mFilterItem.listType)
          }
          // An empty type yields an empty row value; otherwise the stored type is passed as the
          // row value.
          if (mFilterItem.type.isNotEmpty()) {
            mListFilter.add(
                FilterItem(getString(R.string.txt_type),
                    if (StringUtils.isEmpty(mFilterItem.type)) "" else mFilterItem.type,
                    VIEWTYPE.SPINNER, listType, "type"))
          } else {
            mListFilter.add(
                FilterItem(getString(R.string.txt_type), "", VIEWTYPE.SPINNER, listType, "type"))
          }
        }

        // san luong
        if (isFromReportFilterCate) {
          // Same option source and key as the type row above, under the category label, so both
          // write to mFilterItem.type.
          if (!isClear) {
            listType.clear()
            listType.addAll(mFilterItem.listType)
          }
          if (mFilterItem.type.isNotEmpty()) {
            mListFilter.add(
                FilterItem(getString(R.string.txt_cate),
                    if (StringUtils.isEmpty(mFilterItem.type)) "" else mFilterItem.type,
                    VIEWTYPE.SPINNER, listType, "type"))
          } else {
            mListFilter.add(
                FilterItem(getString(R.string.txt_cate), "", VIEWTYPE.SPINNER, listType, "type"))
          }
        }

        // khu vuc
        if (isFromReportFilterArea) {
          // locationId 0 stands for all regions and yields an empty value; a positive id is passed
          // as its decimal string.
          if (mFilterItem.locationId > 0) {
            mListFilter.add(FilterItem(getString(R.string.txt_area), "${mFilterItem.locationId}",
                VIEWTYPE.SPINNER, mListLocation, "location"))
          } else {
            mListFilter.add(
                FilterItem(getString(R.string.txt_area), "", VIEWTYPE.SPINNER, mListLocation,
                    "location"))
          }

          // The city row is added right after the region row, because onTouchSpinner reaches it
          // through position + 1 and onActivityResult reaches the region through i - 1.
          if (mFilterItem.bidLocation != null && mFilterItem.bidLocation!!.id > 0) {
            mListFilter.add(FilterItem(getString(R.string.txt_city), mFilterItem.bidLocation!!.name,
                VIEWTYPE.TEXT, mListBidLocation, "bidLocationId"))
          } else {
            mListFilter.add(
                FilterItem(getString(R.string.txt_city), "", VIEWTYPE.TEXT, mListBidLocation,
                    "bidLocationId"))
          }
        }
        mAdapterFilter?.notifyDataSetChanged()
      } else {
        // Status options are seeded once; after Clear the guard stops a second set being appended
        // to the kept list.
        if (!isClear) {
          listStatus.add(KeyValue(getString(R.string.txt_all1), ""))
          listStatus.add(KeyValue(getString(R.string.txt_official), "Official"))
          listStatus.add(KeyValue(getString(R.string.txt_draft), "Draft"))
        }
        // trang thai
        if (mFilterItem.status.isNotEmpty()) {
          mListFilter.add(
              FilterItem(getString(R.string.txt_status),
                  if (StringUtils.isEmpty(mFilterItem.status)) "" else mFilterItem.status,
                  VIEWTYPE.SPINNER, listStatus, "status"))
        } else {
          mListFilter.add(
              FilterItem(getString(R.string.txt_status), "", VIEWTYPE.SPINNER, listStatus,
                  "status"))
        }
        // ngay tao
        mListFilter.add(
            FilterItem(getString(R.string.txt_create_upload), "${mFilterItem.createdDate}",
                VIEWTYPE.DATE_ONE, ArrayList(), "dateCreate"))
        // Created and received dates are separate single-date rows, keyed dateCreate and
        // dateReceiver in onClick.
        mListFilter.add(
            FilterItem(getString(R.string.txt_receiver_hsmt), "${mFilterItem.receivedDate}",
                VIEWTYPE.DATE_ONE, ArrayList(), "dateReceiver"))
      }
    } else { // tu HSDT

      // First build only: seed each option list with its all entry and load the lists. On Clear
      // they already exist and stay as they are. The stage list uses key all while the others use
      // an empty value.
      if (!isClear) {
        listTypeCustomer.add(KeyValue(getString(R.string.txt_all1), ""))
        listStage.add(KeyValue(getString(R.string.txt_all), "all"))
        listEvaluation.add(KeyValue(getString(R.string.txt_all1), ""))
        listStageStatus.add(KeyValue(getString(R.string.txt_all1), ""))
        mListBidLocation.add(KeyValue(getString(R.string.txt_all1), ""))
        // get person in charge
        GetChairUserTask(this, this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)

        // General data is cached in preferences as a JSON string whose result object maps onto
        // DataGeneralOutput; without it only the all entries exist. customerTypes, evaluation and
        // the stage lists are asserted non-null.
        if (SharedPreferenceHelper.getInstance().get(Constants.PREF_GENERAL_DATA) != null) {
          val data = SharedPreferenceHelper.getInstance().get(Constants.PREF_GENERAL_DATA)
          val json = JSONObject(data)
          val dataGeneral: DataGeneralOutput = Gson().fromJson(
              json.getJSONObject("result").toString(),
              DataGeneralOutput::class.java)

          listTypeCustomer.addAll(dataGeneral.customerTypes!!)
          listEvaluation.addAll(dataGeneral.evaluation!!)

          // Stage options are laid out as header, its stages, header, its stages: group 0 followed
          // by stageHSDT, then group 1 followed by stageKQDT only when a second group exists.
          // isGroup marks the header entries.
          if (dataGeneral.stageGroup != null && dataGeneral.stageGroup!!.size > 0) {
            dataGeneral.stageGroup!![0].isGroup = true
            listStage.add(dataGeneral.stageGroup!![0])
            listStage.addAll(dataGeneral.stageHSDT!!)
            if (dataGeneral.stageGroup!!.size > 1) {
              dataGeneral.stageGroup!![1].isGroup = true
              listStage.add(dataGeneral.stageGroup!![1])
              listStage.addAll(dataGeneral.stageKQDT!!)
            }
          }
        }
      }

      // loai khach hang
      if (mFilterItem.opportunityClassify != null) {
        // A null or empty classify yields an empty row value.
        mListFilter.add(FilterItem(getString(R.string.txt_customer_type),
            if (StringUtils.isEmpty(mFilterItem.opportunityClassify!!)) "" else mFilterItem.opportunityClassify!!,
            VIEWTYPE.SPINNER, listTypeCustomer, "opportunityClassify"))
      } else {
        mListFilter.add(
            FilterItem(getString(R.string.txt_customer_type), "", VIEWTYPE.SPINNER, listTypeCustomer,
                "opportunityClassify"))
      }

      // giai đoan HSDT Nhieu gia tri
      if (mFilterItem.listStage.size > 0) {
        mListFilter.add(FilterItem(getString(R.string.txt_stage), formatStringDisplay(),
            VIEWTYPE.TEXT_MULTIPLE, listStage, "stageStatusList"))
      } else {
        mListFilter.add(
            FilterItem(getString(R.string.txt_stage), "", VIEWTYPE.TEXT_MULTIPLE, listStage,
                "stageStatusList"))
      }

      // chu tri
      if (mFilterItem.chairEmployeeId > 0) {
        // Options come from listStageStatus, which holds only the all entry until GetChairUserTask
        // returns; 0 means all.
        mListFilter.add(FilterItem(getString(R.string.txt_chutri), "${mFilterItem.chairEmployeeId}",
            VIEWTYPE.SPINNER, listStageStatus, "chairEmployeeId"))
      } else {
        mListFilter.add(
            FilterItem(getString(R.string.txt_chutri), "", VIEWTYPE.SPINNER, listStageStatus,
                "chairEmployeeId"))
      }

      // danh gia
      if (mFilterItem.evaluation != null) {
        mListFilter.add(FilterItem(getString(R.string.txt_project_rate),
            if (StringUtils.isEmpty(mFilterItem.evaluation!!)) "" else mFilterItem.evaluation!!,
            VIEWTYPE.SPINNER, listEvaluation, "evaluation"))
      } else {
        mListFilter.add(
            FilterItem(getString(R.string.txt_project_rate), "", VIEWTYPE.SPINNER, listEvaluation,
                "evaluation"))
      }

      // khu vuc
      if (mFilterItem.locationId > 0) {
        mListFilter.add(FilterItem(getString(R.string.txt_area), "${mFilterItem.locationId}",
            VIEWTYPE.SPINNER, mListLocation, "location"))
      } else {
        mListFilter.add(
            FilterItem(getString(R.string.txt_area), "", VIEWTYPE.SPINNER, mListLocation,
                "location"))
      }

      // Same region-then-city pairing as the report layout; the city row must follow the region
      // row.
      if (mFilterItem.bidLocation != null && mFilterItem.bidLocation!!.id > 0) {
        mListFilter.add(FilterItem(getString(R.string.txt_city), mFilterItem.bidLocation!!.name,
            VIEWTYPE.TEXT, mListBidLocation, "bidLocationId"))
      } else {
        mListFilter.add(
            FilterItem(getString(R.string.txt_city), "", VIEWTYPE.TEXT, mListBidLocation,
                "bidLocationId"))
      }

      // thoi gian bắt đầu theo dõi
      mListFilter.add(
          FilterItem(getString(R.string.txt_from_day), getString(R.string.txt_to_day),
              "${mFilterItem.fromStartTrackingDate}", "${mFilterItem.toStartTrackingDate}",
              VIEWTYPE.DATE, ArrayList(), "date"))

      mAdapterFilter?.notifyDataSetChanged()
      // The money range applies only to this layout.
      mViewSeekBar.visibility = View.VISIBLE
    }
  }

  /**
   * Builds the stage row text from mFilterItem.listStage. With two or more entries the values are
   * joined with ", " unless one has key TrungThau (any case), in which case only that entry's
   * value is returned; e.g. values A and B give "A, B". With one entry its value is returned, with
   * none an empty string.
   */
  private fun formatStringDisplay(): String {
    val builder = StringBuilder()
    if (mFilterItem.listStage.size > 1) {
      for (i in 0 until mFilterItem.listStage.size) {
        if (mFilterItem.listStage[i].key.equals("TrungThau", true)) {
          return "" + mFilterItem.listStage[i].value
        }
        builder.append(mFilterItem.listStage[i].value)
        if (i != mFilterItem.listStage.size - 1) {
          builder.append(", ")
        }
      }
    } else {
      for (i in 0 until mFilterItem.listStage.size) {
        builder.append(mFilterItem.listStage[i].value)
      }
    }

    return builder.toString()
  }

  /**
   * The seek bar listener is attached only in the full layout, where the bar is visible.
   */
  override fun addListener() {
    mBtnDone.setOnClickListener(this)
    mViewBack.setOnClickListener(this)
    mViewClearFilter.setOnClickListener(this)

    // seek bar range
    if (!isFromHSMT) {
      // The first callback only arms isChangeFirst; later ones store the bounds as doubles and
      // refresh the amount label.
      mSeekBarRangeMoney.setOnRangeSeekbarChangeListener { minValue, maxValue ->
        if (isChangeFirst) {
          mTvCurrentAmount.text = StringUtils.formatPriceByDouble(
              minValue.toLong()) + "  -  " + StringUtils.formatPriceByDouble(maxValue.toLong())
          mFilterItem.minCostMain = minValue.toDouble()
          mFilterItem.maxCostMain = maxValue.toDouble()
        }
        isChangeFirst = true
      }
    }

    // adapter item
    mAdapterFilter!!.setItemListener(object : FilterPackageAdapter.IOnItemClickListener {
      override fun onItemClick(view: View, position: Int) {

      }

      // Touching the region spinner drops the chosen city and blanks the row after it, which is
      // the city row, so a city from another region is not kept.
      override fun onTouchSpinner(position: Int, item: Any) {
        if (mListFilter[position].key.equals("location")) {
          mFilterItem.bidLocation = null
          mListFilter[position + 1].value = ""
          mAdapterFilter!!.notifyItemChanged(position + 1)
        }
      }

      // item is the row after the adapter applied the user's change; the row key decides which
      // field of mFilterItem takes the new value.
      override fun onClick(position: Int, item: Any) {
        val obj = item as FilterItem
        if (mListFilter[position].key.equals("opportunityClassify")) {
          mFilterItem.opportunityClassify = "${obj.value}"
        }

        if (mListFilter[position].key.equals("stageStatus")) {
          mFilterItem.stageStatus = "${obj.value}"
        }

        if (mListFilter[position].key.equals("chairEmployeeId")) {
          // The all option has an empty value and maps to 0; any other value must parse as an Int.
          mFilterItem.chairEmployeeId = if ("${obj.value}".isEmpty()) 0 else "${obj.value}".toInt()
        }

        if (mListFilter[position].key.equals("evaluation")) {
          mFilterItem.evaluation = "${obj.value}"
        }

        if (mListFilter[position].key.equals("date")) {
          // value1 is the to date. When it is set and not after the from date, the to date is
          // reset to 0 on both the filter and the row, and the from date is not stored; e.g. from
          // 2000 with to 1000 leaves toStartTrackingDate at 0.
          if ("${obj.value1}".toLong() != 0L && "${obj.value}".toLong() >= "${obj.value1}".toLong()) {
            toast(getString(R.string.txt_compare_from_date_to_date))
            mFilterItem.toStartTrackingDate = 0L
            mListFilter[position].value1 = 0L
            mAdapterFilter!!.notifyItemChanged(position)
          } else {
            mFilterItem.fromStartTrackingDate = "${obj.value}".toLong()
            mFilterItem.toStartTrackingDate = "${obj.value1}".toLong()
          }
        }

        if (mListFilter[position].key.equals("status")) {
          mFilterItem.status = "${obj.value}"
        }

        if (mListFilter[position].key.equals("dateCreate")) {
          mFilterItem.createdDate = "${obj.value}".toLong()
        }

        if (mListFilter[position].key.equals("dateReceiver")) {
          mFilterItem.receivedDate = "${obj.value}".toLong()
        }

        if (mListFilter[position].key.equals("type")) {
          mFilterItem.type = "${obj.value}"
        }

        if (mListFilter[position].key.equals("fromDate")) {
          mFilterItem.fromDate = "${obj.value}".toLong()
        }

        if (mListFilter[position].key.equals("toDate")) {
          mFilterItem.toDate = "${obj.value}".toLong()
        }

        if (mListFilter[position].key.equals("location")) {
          // An empty value is the all entry and maps to 0.
          if (obj.value != null && obj.value != "") {
            mFilterItem.locationId = "${obj.value}".toInt()
          } else {
            mFilterItem.locationId = 0
          }

        }

        // chuyen sang activity list city
        if (mListFilter[position].key.equals("bidLocationId")) {
          // Opens the city picker with request 1000, passing the region id and the current city
          // when one is set; the answer is handled in onActivityResult.
          val intent = Intent(this@FilterPackageActivity, ListBidLocationActivity::class.java)
          intent.putExtra("locationId", mFilterItem.locationId)
          if (mFilterItem.bidLocation != null && mFilterItem.bidLocation!!.id != 0) {
            intent.putExtra("bidLocation", mFilterItem.bidLocation)
          }
          startActivityForResult(intent, 1000)
        }

        // chuyen sang acti giai doan
        if (mListFilter[position].key.equals("stageStatusList")) {
          // Request 1007 passes all stage options and the current selection; onActivityResult
          // rewrites the selection from the answer.
          val intent = Intent(this@FilterPackageActivity, ChooseStageStatusActivity::class.java)
          intent.putExtra("listData", listStage)
          intent.putExtra("listSelected", mFilterItem.listStage)
          startActivityForResult(intent, 1007)
        }

      }

    })
  }

  /**
   * Checks the report dates only: from must be strictly before to, and both must fall in the same
   * year per StringUtils.checkIsSamYear. Equal dates fail the first check.
   */
  private fun valid(): Boolean {
    // validate date
    if (mFilterItem.fromDate >= mFilterItem.toDate) {
      toast(getString(R.string.txt_compare_from_date_to_date))
      return false
    }

    if (!StringUtils.checkIsSamYear(mFilterItem.fromDate, mFilterItem.toDate)) {
      toast(getString(R.string.txt_valid_in_year_from_date_to_date))
      return false
    }
    return true
  }

  private fun returnIntent() {
    val intent = Intent()
    // A max equal to the bar's top is sent back as 0.0, the unset value loadSeekBar expects, so an
    // untouched range carries no upper bound.
    if (mFilterItem.maxCostMain == maxValue.toDouble()) {
      mFilterItem.maxCostMain = 0.0
    }

    if (mFilterItem.minCostMain == 0.0) {
      mFilterItem.minCostMain = 0.0
    }
    // The caller receives the edited filter under the same extra it sent.
    intent.putExtra(Constants.EXTRA_FILTER_ITEM, mFilterItem)
    setResult(Activity.RESULT_OK, intent)
  }

  override fun onClick(v: View?) {
    when (v!!.id) {
      // Only report mode validates before returning; the other layouts return the filter as it
      // stands.
      R.id.mBtnDone -> {
        if (isFromReportFilter) {
          if (valid()) {
            returnIntent()
            finish()
          }
        } else {
          returnIntent()
          finish()
        }
      }
      // Back finishes without setResult, so the caller gets the default cancelled result.
      R.id.mViewBack -> finish()
      // Rebuilds the rows from a fresh FilterItem. isClear stays true from here on, so loadData
      // keeps the existing option lists and does not fetch the person-in-charge list again; the
      // full layout also resets the bar to 0..maxValue.
      R.id.mViewClearFilter -> {
        isClear = true
        mListFilter.clear()
        mFilterItem = FilterItem()
        if (!isFromHSMT) {
          loadSeekBar()
        }
        loadData()
        mAdapterFilter?.notifyDataSetChanged()
      }
    }
  }

  override fun onConnectionOpen(task: BaseTask<*>?) {

  }

  override fun onConnectionSuccess(task: BaseTask<*>?, data: Any?) {
    // Person-in-charge list: rebuilt as the all entry plus one entry per employee; on failure only
    // the all entry remains.
    if (task is GetChairUserTask) {
      showLoading(false)
      val outPut: GetEmployeesOutput = data as GetEmployeesOutput
      listStageStatus.clear()

      listStageStatus.add(KeyValue(getString(R.string.txt_all1), ""))
      if (outPut.success && outPut.result != null) {
        outPut.result!!.items.forEach { items ->
          listStageStatus.add(KeyValue(items.employeeName!!, "${items.employeeId}"))
        }
        mAdapterFilter!!.notifyDataSetChanged()
      } else {
        showAlert(getString(R.string.err_unexpected_exception))

        listStageStatus.clear()
        listStageStatus.add(KeyValue(getString(R.string.txt_all1), ""))
        mAdapterFilter!!.notifyDataSetChanged()
      }
    } else if (task is GetListLocationTask) {
      // Location list: all entry plus the results. On success or failure the rows are built next
      // and the money maximum is requested, so the seek bar is set up from that callback.
      val out = data as KeyValueOutput

      mListLocation.clear()
      mListLocation.add(KeyValue(getString(R.string.txt_all1), ""))
      if (out.success && out.result != null) {
        mListLocation.addAll(out.result!!)
        // In the report area layout the indicator started in initComponents ends here.
        if (isFromReportFilterArea) {
          showLoading(false)
          loadData()
        } else {
          loadData()
        }
        GetMaxMoneyInFilterTask(this, this).executeOnExecutor(
            AsyncTask.THREAD_POOL_EXECUTOR) // get max money
      } else {
        showLoading(false)
        showAlert(getString(R.string.err_unexpected_exception))

        mListLocation.clear()
        mListLocation.add(KeyValue(getString(R.string.txt_all1), ""))
        loadData()
        GetMaxMoneyInFilterTask(this, this).executeOnExecutor(
            AsyncTask.THREAD_POOL_EXECUTOR) // get max money
        mAdapterFilter!!.notifyDataSetChanged()
      }
    } else if (task is GetMaxMoneyInFilterTask) {
      // On failure maxValue keeps its previous value, 0 at first, and the bar is still set up from
      // it.
      val out = data as GetMaxMoneyOutput
      if (out.success && out.result != null) {
        maxValue = out.result!!
        loadSeekBar()
      } else {
        loadSeekBar()
        showLoading(false)
        showAlert(getString(R.string.err_unexpected_exception))
      }
    }
  }

  /**
   * After a location failure the rows are built with whatever mListLocation holds, and the chain
   * continues to the money maximum.
   */
  override fun onConnectionError(task: BaseTask<*>?, exception: Exception?) {
    showLoading(false)
    showAlert(getString(R.string.err_unexpected_exception))
    if (task is GetListLocationTask) {
      loadData()
      GetMaxMoneyInFilterTask(this, this).executeOnExecutor(
          AsyncTask.THREAD_POOL_EXECUTOR) // get max money
    }
  }

  /**
   * Only RESULT_OK answers are used; a cancelled picker leaves the filter as it was.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (resultCode == Activity.RESULT_OK) {
      // City picker: stores the chosen Location and shows its name in the city row. When the city
      // carries a parent region key, locationId and the region row just before it take that key,
      // e.g. key "12" gives locationId 12; the key must parse as an Int.
      if (requestCode == 1000) {
        val bidLocation = data!!.getSerializableExtra("bidLocation") as Location
        mFilterItem.bidLocation = bidLocation
        for (i in 0 until mListFilter.size) {
          if (mListFilter[i].key == "bidLocationId") {
            mListFilter[i].value = mFilterItem.bidLocation!!.name
            mAdapterFilter!!.notifyItemChanged(i)

            // set lại cho location tổng
            if (bidLocation.bidLocation != null) {
              if (bidLocation.bidLocation!!.key != null && bidLocation.bidLocation!!.key!!.isNotEmpty()) {
                mFilterItem.locationId = mFilterItem.bidLocation!!.bidLocation!!.key?.toInt()!!
                mListFilter[i - 1].value = mFilterItem.bidLocation!!.bidLocation!!.key
                mAdapterFilter!!.notifyDataSetChanged()
              }
            }
            break
          }
        }
      } else if (requestCode == 1007) {
        // The stage picker returns its selection under listSelected.
        val listData: ArrayList<KeyValue> =
            data!!.getSerializableExtra("listSelected") as ArrayList<KeyValue>
        var check = false
        for (key in listData) {
          if (key.key!!.equals("TrungThau", true)) {
            check = true
            break
          }
        }

        val listOut: ArrayList<KeyValue> = java.util.ArrayList<KeyValue>()
        // Without a TrungThau entry the selection is kept as is, and isSendKickOff is true only if
        // DaThongBaoHopKickOff is among it.
        if (!check) {
          mFilterItem.isSendKickOff = false
          listOut.addAll(listData)
          for (key in listData) {
            if (key.key!!.equals("DaThongBaoHopKickOff", true)) {
              mFilterItem.isSendKickOff = true
              break
            }
          }

        } else {
          // With a TrungThau entry the selection is replaced by every listStage option whose value
          // contains "Trúng thầu" ignoring case, and isSendKickOff is set.
          mFilterItem.isSendKickOff = true
          for (key in listStage) {
            if (key.value!!.contains("Trúng thầu", true)) {
              listOut.add(key)
            }
          }
        }

        // listStage is refilled in place, so the list object held by mFilterItem stays the same.
        mFilterItem.listStage.clear()
        mFilterItem.listStage.addAll(listOut)

        // An empty selection blanks the stage row; otherwise the row shows formatStringDisplay's
        // text for the new selection.
        if (mFilterItem.listStage.size == 0) {
          for (i in 0 until mListFilter.size) {
            if (mListFilter[i].key == "stageStatusList") {
              mListFilter[i].value = ""
              mAdapterFilter!!.notifyItemChanged(i)
              break
            }
          }
        } else {
          for (i in 0 until mListFilter.size) {
            if (mListFilter[i].key == "stageStatusList") {
              mListFilter[i].value = formatStringDisplay()
              mAdapterFilter!!.notifyItemChanged(i)
              break
            }
          }
        }
      }
    }
  }
}
