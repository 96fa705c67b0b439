/*
 * Shows bid counts and amounts taken from the parent KPITiemNangFragment, with a spinner for
 * choosing an evaluation type. initComponents calls showData, which fills the text views, rebuilds
 * the spinner adapter and restores the type saved in the parent's filter. Only after that does it
 * attach the listeners, inside a posted Runnable. A touch flag separates user picks from
 * selections made in code, and a user pick writes the choice into the parent's filter and calls
 * the parent's loadData. Every read casts parentFragment, so this fragment must be hosted inside a
 * KPITiemNangFragment.
 */
package com.welvano.hbctender.fragments.kpitiemnang

import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import com.welvano.hbctender.R
import com.welvano.hbctender.adapters.report.SpinnerReportAdapter
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.utils.StringUtils
import kotlinx.android.synthetic.main.fragment_generality_tiem_nang.*

class GeneralityTiemNang : BaseFragment(), View.OnClickListener {

    override fun onClick(v: View?) {

    }

    override fun initComponents() {
        showData()
    }
    // Set true by any touch on the spinner and cleared by the next handled selection, so
    // selections made in code never reach the parent's reload.
    var userSelect:Boolean = false
    override fun showData() {
        super.showData()
        // Detaches the previous listener first, so replacing the adapter and restoring the
        // selection below cannot trigger it.
        mSpinnerMucDo.onItemSelectedListener = null
        val mItemGroup = (parentFragment as KPITiemNangFragment).mItemGroup
        val mFilterItem = (parentFragment as KPITiemNangFragment).mFilterItem
        val mListLoaiTiemNang = (parentFragment as KPITiemNangFragment).mListLoaiTiemNang
        mTvSoLuong.text = StringUtils.formatPriceByDoubleNotDecimal(mItemGroup?.winningOfBidCount)
        mTvGiaTri.text = StringUtils.formatPriceByDoubleNotDecimal(mItemGroup?.winningOfBidAmount)
        mTvDate.text = getString(R.string.txt_hsthuchien_to_from, StringUtils.formatDate(mFilterItem.fromDate), StringUtils.formatDate(mFilterItem.toDate))
        mTvHSDaNopThau.text = StringUtils.formatPriceByDoubleNotDecimal(mItemGroup?.tenderCount)
        mTvGiaTriDaNopThau.text = StringUtils.formatPriceByDoubleNotDecimal(mItemGroup?.tenderAmount)
        mTvHSDangThucHien.text = StringUtils.formatPriceByDoubleNotDecimal(mItemGroup?.processingCount)
        mTvGiaTriThucHien.text = StringUtils.formatPriceByDoubleNotDecimal(mItemGroup?.processingAmount)
        mTvHSDaNopThau.isSelected = true
        mTvGiaTriDaNopThau.isSelected = true
        mTvHSDangThucHien.isSelected = true
        mTvGiaTriThucHien.isSelected = true
        mTvSoLuong.isSelected = true
        mTvGiaTri.isSelected = true
            val select = SpinnerReportAdapter(requireContext(), mListLoaiTiemNang)
            mSpinnerMucDo.adapter = select
            val select2 = (parentFragment as KPITiemNangFragment)?.mFilterItem?.typeEvaluation

            // Restore the previously chosen evaluation type; the first entry is skipped
            for (index in 1..mListLoaiTiemNang.size - 1) {
                // Entries without a key are skipped, as is a saved type without a key; if the
                // saved key matches entry 3's key, the spinner shows index 3, and if nothing
                // matches it keeps its default position.
                if (mListLoaiTiemNang[index].key != null && select2?.key != null) {
                    if (mListLoaiTiemNang[index].key.equals(select2?.key as String)) {
                        mSpinnerMucDo.setSelection(index, false)

                        break
                    }
                }
            }


            // The listeners are attached later from the view's message queue rather than now; the
            // touch flag still guards against selections that did not come from a touch.
            mSpinnerMucDo.post(Runnable { // Set an OnItemSelectedListener on the spinner

                mSpinnerMucDo.setOnTouchListener(object : View.OnTouchListener {
                    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                        userSelect = true
                        // Returning false leaves the touch to the spinner, so its dropdown still
                        // opens.
                        return false
                    }
                })


                mSpinnerMucDo.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(
                        parent: AdapterView<*>?,
                        view: View?,
                        pos: Int,
                        id: Long
                    ) {

                        if (!userSelect) return
                        // Resetting here means one touch allows at most one filter update and
                        // reload.
                        userSelect = false
                        (parentFragment as KPITiemNangFragment).mFilterItem.typeEvaluation = mListLoaiTiemNang[pos]
                        (parentFragment as KPITiemNangFragment).mFilterItem.evaluation = mListLoaiTiemNang[pos].key
                            ?: ""
                        (parentFragment as KPITiemNangFragment).loadData()


                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {
                    }
                }
            })
    }

    override fun initLayout(): Int {
        return R.layout.fragment_generality_tiem_nang
    }

    override fun addListener() {
    }

    companion object {

        /**
         * Takes no arguments, because showData reads all its data from the parent fragment.
         */
        @JvmStatic
        fun newInstance(): GeneralityTiemNang {
            val fragment = GeneralityTiemNang()
            return fragment
        }
    }
}
