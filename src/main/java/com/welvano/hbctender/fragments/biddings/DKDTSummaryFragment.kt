package com.welvano.hbctender.fragments.biddings

import android.os.AsyncTask
import android.os.Handler
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.LinearLayout

import com.welvano.hbctender.R
import com.welvano.hbctender.activities.DetailsPackageActivity
import com.welvano.hbctender.adapters.CreateProfilePackageAdapter
import com.welvano.hbctender.api.ApiListener
import com.welvano.hbctender.api.models.LiveFormOutput
import com.welvano.hbctender.fragments.BaseFragment
import com.welvano.hbctender.models.BidOppoObj
import com.welvano.hbctender.models.KeyValue
import com.welvano.hbctender.models.PackageObj
import com.welvano.hbctender.tasks.BaseTask
import com.welvano.hbctender.tasks.GetDataCreateProfilePackageTask
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.Constants.TypePackageNum
import com.welvano.hbctender.utils.PackagePermission
import com.welvano.hbctender.utils.StringUtils
import com.welvano.hbctender.views.CustomFontTextView

class DKDTSummaryFragment : BaseFragment(), View.OnClickListener, ApiListener<Any> {
    /**
     * Holds the most recent fetch. Each load replaces it with a new task, and onDestroyView
     * cancels it only while it is RUNNING.
     */
    private var mTask: GetDataCreateProfilePackageTask? = null
    /**
     * Top-level group rows shown by the RecyclerView. This exact instance is passed to the adapter
     * at construction, so initData must clear and add to it rather than assign a new list.
     */
    private var mDataGroup: ArrayList<KeyValue> = ArrayList()
    /**
     * Child list for the group currently being built in initData. It is reassigned before most
     * groups, so each group row ends up with its own list object.
     */
    private var mDataChild: ArrayList<Any> = ArrayList()
    /**
     * Starts as an empty PackageObj but is always overwritten in initComponents. Its
     * bidOpportunityId is the key passed to every fetch, and it may be null because the safe call
     * is used.
     */
    private var mPackageObj: PackageObj? = PackageObj()
    private var mAdapter: CreateProfilePackageAdapter? = null

    companion object {
        /**
         * Takes no arguments. The package to show is read from the host activity or its intent in
         * initComponents.
         */
        fun newInstance(): DKDTSummaryFragment {
            return DKDTSummaryFragment()
        }
    }

    override fun initLayout(): Int {
        return R.layout.fragment_dkdt_summary
    }

    /**
     * Resolves the package, sets up the list and starts the first load. It requires the fragment
     * view and context to exist, because requireView and context!! throw otherwise. The intent
     * branch also requires EXTRA_PACKAGE to be present and to be a PackageObj, or the cast fails.
     */
    override fun initComponents() {
        if (mContext is DetailsPackageActivity) {
            // Inside DetailsPackageActivity the package comes from that activity's packageData
            // rather than from the intent.
            mPackageObj = ((mContext as DetailsPackageActivity).packageData)
        } else {
            mPackageObj =
                (activity!!.intent.getSerializableExtra(Constants.EXTRA_PACKAGE)) as PackageObj
        }
        val mLmrc = requireView().findViewById<RecyclerView>(R.id.mRcDataExpand)
        // The vertical, non-reversed layout is what the scroll in addListener moves through by
        // adapter position.
        mLmrc?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The adapter receives mDataGroup while it is still empty; rows appear only after initData
        // fills it and calls notifyDataSetChanged.
        mAdapter = CreateProfilePackageAdapter(context!!, mDataGroup)
        requireView().findViewById<RecyclerView>(R.id.mRcDataExpand)?.adapter = mAdapter
        // The spinner shown here is hidden by onConnectionSuccess, onConnectionError or
        // onDestroyView, whichever comes first.
        showLoading(true)
        mTask =
            GetDataCreateProfilePackageTask(context!!, mPackageObj?.bidOpportunityId, this@DKDTSummaryFragment)
        mTask?.execute()
    }

    /**
     * Repeats the fetch part of initComponents and reuses the mPackageObj resolved there, so it
     * must be called after initComponents. A new task is built each time because an AsyncTask
     * instance can run only once. Any earlier task is not cancelled here.
     */
    fun reloadPage() {
        showLoading(true)
        mTask =
            GetDataCreateProfilePackageTask(context!!, mPackageObj?.bidOpportunityId, this@DKDTSummaryFragment)
        mTask?.execute()
    }

    /**
     * After an item click, the list scrolls to the adapter's getPosition(). The scroll is posted
     * 100 ms later on a Handler bound to the current thread's looper, so it runs after the click
     * handling has returned. If the view is gone by then, the safe calls skip the scroll.
     */
    override fun addListener() {
        mAdapter?.setItemListener(object : CreateProfilePackageAdapter.IOnItemClickListener {
            override fun onItemClick(position: Int) {
                Handler().postDelayed(Runnable {
                    val layoutManager =
                        view?.findViewById<RecyclerView>(R.id.mRcDataExpand)?.layoutManager
                    layoutManager?.scrollToPosition(mAdapter!!.getPosition())
                }, 100)
            }

        })
    }

    /**
     * Only a RUNNING task is cancelled, with interruption allowed. A task that is still pending or
     * already finished is left alone. The spinner is then hidden in both cases.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (mTask != null) {
            if (mTask?.status == AsyncTask.Status.RUNNING) {
                mTask?.cancel(true)
            }
        }
        showLoading(false)
    }

    private fun initData(data: BidOppoObj?) {
        // Fills the two header fields. interviewTimes is turned into a String first, so a null
        // count reaches setText as null.
        requireView().findViewById<CustomFontTextView>(R.id.mTvDocumentName).text =
            StringUtils.setText(data?.documentName)
        requireView().findViewById<CustomFontTextView>(R.id.mTvInterviewNumber).text =
            StringUtils.setText(data?.projectInformation?.interviewTimes?.toString())
        mDataChild?.clear()
        mDataGroup?.clear()

        // Each image row falls back to an empty list when its URL list is null, so the adapter
        // always receives a list for IMAGE rows.
        mDataChild?.add(
            KeyValue(
                "1. H\u00ecnh ph\u1ed1i c\u1ea3nh",
                "N/A",
                TypePackageNum.IMAGE,
                data?.projectInformation?.perspectiveImageUrls as ArrayList<Any>? ?: ArrayList<Any>(), null
            )
        )

        mDataChild?.add(
            KeyValue(
                "2. B\u1ea3n v\u1ebd master plan",
                "N/A",
                TypePackageNum.IMAGE,
                data?.projectInformation?.masterPlanImageUrls as ArrayList<Any>? ?: ArrayList<Any>(), null
            )
        )

        mDataChild?.add(
            KeyValue(
                "3. Th\u00f4ng tin d\u1ef1 \u00e1n/ g\u00f3i th\u1ea7u",
                StringUtils.setText(data?.projectInformation?.projectInformation),
                TypePackageNum.TEXT,
                null, null
            )
        )
        // Group I: two image rows and one text row taken from projectInformation.
        mDataGroup?.add(
            KeyValue(
                "I. Th\u00f4ng tin d\u1ef1 \u00e1n",
                "",
                mDataChild,
                TypePackageNum.I
            )
        )

        mDataChild = ArrayList()
        // Group II has no child rows built here. Its children are the stakeholderGroups list
        // itself, and that list has no empty-list fallback, so it can be null.
        mDataGroup?.add(
            KeyValue(
                "II. C\u00e1c b\u00ean li\u00ean quan",
                "",
                data?.stakeholder?.stakeholderGroups as ArrayList<Any>?,
                TypePackageNum.II
            )
        )

        mDataChild = ArrayList()
        // Group III: two TEXT rows whose content is the included and non-included work lists, each
        // defaulting to empty.
        mDataChild?.add(
            KeyValue(
                "Ph\u1ea1m vi bao g\u1ed3m",
                "",
                TypePackageNum.TEXT,
                data?.scopeOfWork?.includedWorks as ArrayList<Any>? ?: ArrayList<Any>(), null
            )
        )
        mDataChild?.add(
            KeyValue(
                "Ph\u1ea1m vi kh\u00f4ng bao g\u1ed3m",
                "",
                TypePackageNum.TEXT,
                data?.scopeOfWork?.nonIncludedWorks as ArrayList<Any>? ?: ArrayList<Any>(), null
            )
        )
        mDataGroup?.add(
            KeyValue(
                "III. Ph\u1ea1m vi c\u00f4ng vi\u1ec7c",
                "",
                mDataChild,
                TypePackageNum.III
            )
        )
        mDataChild = ArrayList()
        // Group IV uses the response's own workPackages list when it is present, otherwise an
        // empty list. The null check lets data be used without ?. inside the branch.
        if (data?.nonminatedSubContractor?.workPackages != null) {
            mDataChild = data.nonminatedSubContractor?.workPackages as ArrayList<Any>
        }
        mDataGroup?.add(
            KeyValue(
                "IV. Nh\u00e0 th\u1ea7u ph\u1ee5 \u0111\u01b0\u1ee3c ch\u1ec9 \u0111\u1ecbnh",
                "",
                mDataChild,
                TypePackageNum.IV
            )
        )
        mDataChild = ArrayList()
        // Group V follows the same rule with the owner-supplied materials list.
        if (data?.materialsTobeSuppliedOrAppointedByOwner?.materials != null) {
            mDataChild = data.materialsTobeSuppliedOrAppointedByOwner?.materials as ArrayList<Any>
        }
        mDataGroup?.add(
            KeyValue(
                "V. V\u1eadt t\u01b0 do C\u0110T cung c\u1ea5p/ ch\u1ec9 \u0111\u1ecbnh",
                "",
                mDataChild,
                TypePackageNum.V
            )
        )
        mDataChild = ArrayList()
        // Joins attentiveDocuments with ", " and puts no separator after the last item. For
        // example, ["A", "B", "C"] becomes "A, B, C", and a null list leaves the builder empty.
        val str = StringBuilder()
        data?.mainItemOfTenderSubmission?.attentiveDocuments?.let {
            for (i in 0 until it.size) {
                str.append(it[i])
                if (i != it.size - 1)
                    str.append(", ")
            }
        }
        mDataChild?.add(
            KeyValue(
                "1. Nh\u1eefng t\u00e0i li\u1ec7u l\u01b0u \u00fd khi n\u1ed9p h\u1ed3 s\u01a1",
                StringUtils.setText(str.toString()),
                TypePackageNum.TEXT,
                null, null
            )
        )
        // The submission quantity goes through formatPriceByDouble, the same formatter used for
        // amounts and percentages below.
        mDataChild?.add(
            KeyValue(
                "2. S\u1ed1 l\u01b0\u1ee3ng n\u1ed9p h\u1ed3 s\u01a1",
                StringUtils.formatPriceByDouble(data?.mainItemOfTenderSubmission?.quantity),
                TypePackageNum.TEXT,
                null, null
            )
        )
        mDataChild?.add(
            KeyValue(
                "3. Ng\u00f4n ng\u1eef",
                StringUtils.setText(data?.mainItemOfTenderSubmission?.languages),
                TypePackageNum.TEXT,
                null, null
            )
        )

        mDataGroup?.add(
            KeyValue(
                "VI. H\u1ed3 s\u01a1 ph\u1ea3i n\u1ed9p \u0111\u00e1ng l\u01b0u \u00fd",
                "",
                mDataChild,
                TypePackageNum.VI
            )
        )

        mDataChild = ArrayList()
        mDataChild?.add(
            KeyValue(
                "1. N\u01a1i n\u1ed9p",
                StringUtils.setText(data?.requestDocument?.destination),
                TypePackageNum.TEXT,
                null, null
            )
        )
        mDataChild?.add(
            KeyValue(
                "2. Ng\u01b0\u1eddi nh\u1eadn",
                StringUtils.setText(data?.requestDocument?.receivedPerson),
                TypePackageNum.TEXT,
                null, null
            )
        )
        // The closing time goes through formatDob, the same date formatter used for the start date
        // in group X.
        mDataChild?.add(
            KeyValue(
                "3. H\u1ea1n ch\u00f3t n\u1ed9p h\u1ed3 s\u01a1",
                StringUtils.formatDob(data?.requestDocument?.closingTime),
                TypePackageNum.TEXT,
                null, null
            )
        )
        mDataGroup?.add(
            KeyValue(
                "VII. Y\u00eau c\u1ea7u h\u1ed3 s\u01a1",
                "",
                mDataChild,
                TypePackageNum.VII
            )
        )

        mDataChild = ArrayList()
        // Group VIII has a single child with an empty list. The whole requestTenderClarification
        // object is passed as the last argument instead of as a text value.
        mDataChild?.add(
            KeyValue(
                "Data",
                "",
                TypePackageNum.TEXT,
                ArrayList<Any>(), data?.requestTenderClarification
            )
        )
        mDataGroup?.add(
            KeyValue(
                "VIII. Y\u00eau c\u1ea7u l\u00e0m r\u00f5 HSMT (Tender Clarifications)",
                "",
                mDataChild,
                TypePackageNum.VIII
            )
        )

        // Group IX is nested three levels deep. listIX1 holds the contract-type row and the
        // contract-conditions row, listIX2 holds subsections 2.1 to 2.7, and listIX3 to listIX9
        // hold each subsection's comparison rows.
        mDataChild = ArrayList()
        val listIX1 = arrayListOf<Any>()
        val listIX2 = arrayListOf<Any>()
        val listIX3 = arrayListOf<Any>()
        val listIX4 = arrayListOf<Any>()
        val listIX5 = arrayListOf<Any>()
        val listIX6 = arrayListOf<Any>()
        val listIX7 = arrayListOf<Any>()
        val listIX8 = arrayListOf<Any>()
        val listIX9 = arrayListOf<Any>()
        listIX1.add(
            KeyValue(
                "1. Lo\u1ea1i h\u1ee3p \u0111\u1ed3ng",
                "Data",
                TypePackageNum.TEXT,
                ArrayList<Any>(),
                data?.contractCondition?.contractType
            )
        )
        // Every comparison row in IX pairs a field from these two condition objects. If either
        // side is missing, its field becomes null through the safe calls.
        val mHsmttypeIX2 = data?.contractCondition?.hsmtContractCondition
        val mHbctypeIX2 = data?.contractCondition?.hbcContractCondition
        // Each subsection row is added to listIX2 before its own list (listIX3 here) is filled.
        // All filling finishes before notifyDataSetChanged at the end of initData.
        listIX2.add(
            KeyValue(
                "2.1. B\u1ea3o l\u00e3nh th\u1ef1c hi\u1ec7n H\u0110",
                listIX3,
                TypePackageNum.IX
            )
        )
        // Numeric fields are formatted with formatPriceByDouble, while the efficiency strings on
        // the next row are passed through unchanged and can be null.
        listIX3.add(
            KeyValue(
                "Ph\u1ea7n tr\u0103m %",
                StringUtils.formatPriceByDouble(mHsmttypeIX2?.executiveGuaranteePercent),
                StringUtils.formatPriceByDouble(mHbctypeIX2?.executiveGuaranteePercent),
                null
            )
        )
        listIX3.add(
            KeyValue(
                "Hi\u1ec7u l\u1ef1c b\u1ea3o l\u00e3nh",
                mHsmttypeIX2?.executiveGuaranteeEfficiency,
                mHbctypeIX2?.executiveGuaranteeEfficiency, null
            )
        )
        listIX2.add(
            KeyValue(
                "2.2 B\u1ea3o l\u00e3nh t\u1ea1m \u1ee9ng",
                listIX4,
                TypePackageNum.IX
            )
        )
        listIX4.add(
            KeyValue(
                "Ph\u1ea7n tr\u0103m %",
                StringUtils.formatPriceByDouble(mHsmttypeIX2?.advanceGuaranteePercent),
                StringUtils.formatPriceByDouble(mHbctypeIX2?.advanceGuaranteePercent),
                null
            )
        )
        listIX4.add(
            KeyValue(
                "Hi\u1ec7u l\u1ef1c b\u1ea3o l\u00e3nh",
                mHsmttypeIX2?.advanceGuaranteeEfficiency,
                mHbctypeIX2?.advanceGuaranteeEfficiency,
                null
            )
        )
        listIX2.add(
            KeyValue(
                "2.3 Thanh to\u00e1n",
                listIX5,
                TypePackageNum.IX
            )
        )

        listIX5.add(
            KeyValue(
                "Lo\u1ea1i thanh to\u00e1n",
                mHsmttypeIX2?.paymentType,
                mHbctypeIX2?.paymentType,
                null
            )
        )
        // paymentTime is converted with a safe call, so a missing value stays null instead of
        // becoming text.
        listIX5.add(
            KeyValue(
                "TG thanh to\u00e1n (ng\u00e0y)",
                mHsmttypeIX2?.paymentTime?.toString(),
                mHbctypeIX2?.paymentTime?.toString(),
                null
            )
        )
        listIX5.add(
            KeyValue(
                "TT khi t\u1eadp k\u1ebft m\u00e1y m\u00f3c v\u1eadt t\u01b0 (Material on site)",
                mHsmttypeIX2?.paymentMaterialOnSite,
                mHbctypeIX2?.paymentMaterialOnSite,
                null
            )
        )


        listIX2.add(
            KeyValue(
                "2.4 Ti\u1ec1n gi\u1eef l\u1ea1i",
                listIX6,
                TypePackageNum.IX
            )
        )
        listIX6.add(
            KeyValue(
                "Ph\u1ea7n tr\u0103m %",
                StringUtils.formatPriceByDouble(mHsmttypeIX2?.retainedPercent),
                StringUtils.formatPriceByDouble(mHbctypeIX2?.retainedPercent),
                null
            )
        )
        listIX6.add(
            KeyValue(
                "Gi\u1edbi h\u1ea1n ti\u1ec1n gi\u1eef l\u1ea1i",
                StringUtils.formatPriceByDouble(mHsmttypeIX2?.retainedLimit),
                StringUtils.formatPriceByDouble(mHbctypeIX2?.retainedLimit),
                null
            )
        )


        // A null or empty retainedPayment becomes "" without calling setText. Only non-empty text
        // goes through StringUtils.setText, and the same rule applies to the hbc side below.
        val paymentHSMT = if (mHsmttypeIX2?.retainedPayment.isNullOrEmpty()) {
            ""
        } else {
            StringUtils.setText(mHsmttypeIX2?.retainedPayment)
        }

        val paymentHB = if (mHbctypeIX2?.retainedPayment.isNullOrEmpty()) {
            ""
        } else {
            StringUtils.setText(mHbctypeIX2?.retainedPayment)
        }
        listIX6.add(
            KeyValue(
                "Thanh to\u00e1n ti\u1ec1n gi\u1eef l\u1ea1i",
                paymentHSMT,
                paymentHB,
                null
            )
        )





        listIX2.add(
            KeyValue(
                "2.5 Ph\u1ea1t tr\u1ec5 ti\u1ebfn \u0111\u1ed9",
                listIX7,
                TypePackageNum.IX
            )
        )

        listIX7.add(
            KeyValue(
                "Ph\u1ea7n tr\u0103m %",
                StringUtils.formatPriceByDouble(mHsmttypeIX2?.punishhOverduePercent),
                StringUtils.formatPriceByDouble(mHbctypeIX2?.punishhOverduePercent),
                null
            )
        )
        listIX7.add(
            KeyValue(
                "GH\u1ea1n ph\u1ea1t tr\u1ec5 ti\u1ebfn \u0111\u1ed9 (%)",
                StringUtils.formatPriceByDouble(mHsmttypeIX2?.punishhOverdueLimit),
                StringUtils.formatPriceByDouble(mHbctypeIX2?.punishhOverdueLimit),
                null
            )
        )



        listIX2.add(
            KeyValue(
                "2.6 Th\u1eddi h\u1ea1n b\u1ea3o h\u00e0nh(Defect Notification Period)",
                listIX8,
                TypePackageNum.IX
            )
        )
        // The unit suffix is appended even when guaranteeDuration is null, so the cell shows
        // whatever formatPriceByDouble returns for null, followed by the suffix.
        listIX8.add(
            KeyValue(
                "Th\u1eddi gian",
                "${StringUtils.formatPriceByDouble(mHsmttypeIX2?.guaranteeDuration)} Ngày",
                "${StringUtils.formatPriceByDouble(mHbctypeIX2?.guaranteeDuration)} Ngày",
                null
            )
        )



        listIX2.add(
            KeyValue(
                "2.7 B\u1ea3o hi\u1ec3m",
                listIX9,
                TypePackageNum.IX
            )
        )
        // The two machine-insurance lists are joined with ", " the same way as the documents in
        // group VI. A null list leaves its side as an empty string.
        val str2 = StringBuilder()
        val str3 = StringBuilder()
        mHsmttypeIX2?.insurranceMachineOfContractor?.let {
            for (i in 0 until it.size) {
                str2.append(it[i])
                if (i != it.size - 1)
                    str2.append(", ")
            }
        }
        mHbctypeIX2?.insurranceMachineOfContractor?.let {
            for (i in 0 until it.size) {
                str3.append(it[i])
                if (i != it.size - 1)
                    str3.append(", ")
            }
        }
        listIX9.add(
            KeyValue(
                "BH m\u00e1y m\u00f3c thi\u1ebft b\u1ecb nh\u00e0 th\u1ea7u",
                str2.toString(),
                str3.toString(),
                null
            )
        )
        listIX9.add(
            KeyValue(
                "BH con ng\u01b0\u1eddi c\u1ee7a nh\u00e0 th\u1ea7u",
                mHsmttypeIX2?.insurancePersonOfContractor,
                mHbctypeIX2?.insurancePersonOfContractor,
                null
            )
        )

        listIX9.add(
            KeyValue(
                "BH c\u00f4ng tr\u00ecnh & BH b\u00ean th\u1ee9 3",
                mHsmttypeIX2?.insurranceConstructionAnd3rdPart,
                mHbctypeIX2?.insurranceConstructionAnd3rdPart,
                null
            )
        )
        // Added only after listIX2 and all its sub-lists are complete, so the contract-conditions
        // row follows the contract-type row in listIX1.
        listIX1.add(
            KeyValue(
                "2.  \u0110i\u1ec1u ki\u1ec7n h\u1ee3p \u0111\u1ed3ng",
                "Data",
                TypePackageNum.TEXT,
                listIX2, null
            )
        )
        // Group IX has one untitled child that wraps listIX1. The nesting is carried by the lists,
        // not by separate group rows.
        mDataChild?.add(
            KeyValue(
                "",
                "",
                TypePackageNum.TEXT,
                listIX1,
                null
            )
        )
        mDataGroup?.add(
            KeyValue(
                "IX. \u0110i\u1ec1u ki\u1ec7n h\u1ee3p \u0111\u1ed3ng",
                "",
                mDataChild,
                TypePackageNum.IX
            )
        )
        //X
        val mHsmttypeX = data?.tenderCondition?.hsmtTenderCondition
        // Group X uses the same hsmt/hbc pairing for tender conditions. Its five subsection rows
        // use the three-argument form with TypePackageNum.X, each with its own list.
        val mHbctypeX = data?.tenderCondition?.hbcTenderCondition
        mDataChild = ArrayList()
        val listX1 = arrayListOf<Any>()
        listX1.add(
            KeyValue(
                "Gi\u00e1 tr\u1ecb",
                StringUtils.formatPriceByDouble(mHsmttypeX?.tenderGuaranteeValue),
                StringUtils.formatPriceByDouble(mHbctypeX?.tenderGuaranteeValue),
                null
            )
        )
        listX1.add(
            KeyValue(
                "Hi\u1ec7u l\u1ef1c",
                mHsmttypeX?.tenderGuaranteeEfficiency,
                mHbctypeX?.tenderGuaranteeEfficiency,
                null
            )
        )
        mDataChild?.add(
            KeyValue(
                "1. B\u1ea3o l\u00e3nh d\u1ef1 th\u1ea7u",
                listX1,
                TypePackageNum.X
            )
        )
        val listX2 = arrayListOf<Any>()
        listX2.add(
            KeyValue(
                "Th\u1eddi gian",
                mHsmttypeX?.tenderEfficiency,
                mHbctypeX?.tenderEfficiency,
                null
            )
        )
        mDataChild?.add(
            KeyValue(
                "2. Hi\u1ec7u l\u1ef1c h\u1ed3 s\u01a1 d\u1ef1 th\u1ea7u",
                listX2,
                TypePackageNum.X
            )
        )
        val listX3 = arrayListOf<Any>()
        listX3.add(
            KeyValue(
                "Ng\u00e0y kh\u1edfi c\u00f4ng",
                StringUtils.formatDob(mHsmttypeX?.progressStartDate),
                StringUtils.formatDob(mHbctypeX?.progressStartDate),
                null
            )
        )
        listX3.add(
            KeyValue(
                "TG ho\u00e0n th\u00e0nh",
                mHsmttypeX?.progressComletionDate,
                mHbctypeX?.progressComletionDate,
                null
            )
        )
        listX3.add(
            KeyValue(
                "TG h/th\u00e0nh (theo nh\u00e0 th\u1ea7u)",
                mHsmttypeX?.progressCompletionContractorDate,
                mHbctypeX?.progressCompletionContractorDate, null
            )
        )
        mDataChild?.add(
            KeyValue(
                "3. Ti\u1ebfn \u0111\u1ed9",
                listX3,
                TypePackageNum.X
            )
        )
        val listX4 = arrayListOf<Any>()
        // Joins the displayText of the hsmt tax types. Both branches give the same result: one
        // item gets no separator, and items "a" and "b" become "a, b". The hbc column for this row
        // is always "".
        val strTax = StringBuilder()
        mHsmttypeX?.taxTypes?.let {
            if (it.size > 1) {
                for (i in 0 until it.size) {
                    strTax.append(it[i].displayText)
                    if (i != it.size - 1)
                        strTax.append(", ")
                }
            } else {
                for (i in 0 until it.size) {
                    strTax.append(it[i].displayText)
                }
            }

        }
        listX4.add(
            KeyValue(
                "Lo\u1ea1i thu\u1ebf", strTax.toString(),
                "",
                null
            )
        )
        mDataChild?.add(
            KeyValue(
                "4. C\u00e1c lo\u1ea1i thu\u1ebf",
                listX4,
                TypePackageNum.X
            )
        )

        val listX5 = arrayListOf<Any>()
        // The currency comes only from the hsmt side; the hbc column is "".
        listX5.add(
            KeyValue(
                "\u0110\u01a1n v\u1ecb ti\u1ec1n t\u1ec7",
                mHsmttypeX?.currency?.displayText,
                "",
                null
            )
        )
        mDataChild?.add(
            KeyValue(
                "5. \u0110\u1ed3ng ti\u1ec1n",
                listX5,
                TypePackageNum.X
            )
        )

        mDataGroup?.add(
            KeyValue(
                "X. \u0110i\u1ec1u ki\u1ec7n HSMT",
                "",
                mDataChild,
                TypePackageNum.X
            )
        )
        //XI
        val listXI = arrayListOf<Any>()
        mDataChild = ArrayList()
        val mData = data?.otherSpecialRequirement
        // The first group XI row is built from tenderEvaluation, and its third value joins step 1
        // and step 2 with a newline. If otherSpecialRequirement or a step is null, the string
        // template writes the text null in its place.
        listXI.add(
            KeyValue(
                mData?.tenderEvaluation,
                mData?.tenderEvaluationSteps,
                "${mData?.tenderEvaluationStep1}\n${mData?.tenderEvaluationStep2}",
                true, true
            )
        )

        // Adds one row per requirement detail after the evaluation row. A null list adds none.
        mData?.requimentDetails?.forEach {
            listXI.add(
                KeyValue(
                    it.requirementName,
                    it.requirementLink,
                    it.requirementDesc,
                    true,
                    true
                )
            )
        }

        // Group XI has a single untitled child holding listXI.
        mDataChild?.add(
            KeyValue(
                "",
                listXI,
                TypePackageNum.XI
            )
        )

        mDataGroup?.add(
            KeyValue(
                "XI. Y\u00eau c\u1ea7u \u0111\u1eb7c bi\u1ec7t kh\u00e1c",
                "",
                mDataChild,
                TypePackageNum.XI
            )
        )

        // This is the only notification, so nothing built above is shown until every group is in
        // place.
        mAdapter?.notifyDataSetChanged()
    }

    override fun onClick(view: View) {
    }

    override fun onConnectionOpen(task: BaseTask<*>?) {

    }

    /**
     * Hides the spinner, then handles only results from GetDataCreateProfilePackageTask and treats
     * data as a LiveFormOutput. The permission is checked after the fetch. Without it, only
     * tvNoPermission is shown and the method returns before any data is built.
     */
    override fun onConnectionSuccess(task: BaseTask<*>?, data: Any?) {
        showLoading(false)
        if (task is GetDataCreateProfilePackageTask) {
            val result = (data as LiveFormOutput)
            if (!PackagePermission.checkPermissions("HSDT", "LapHoSoDuThauLiveForm",
                    "XemLiveForm", 1)){
                requireView().findViewById<CustomFontTextView>(R.id.tvNoPermission).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.viewNoDataDeploy).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.viewGroupDocInfor).visibility = View.GONE
                return
            }
            requireView().findViewById<CustomFontTextView>(R.id.tvNoPermission).visibility = View.GONE
            // A null result shows the no-data view and keeps the previous list contents, because
            // initData is not called.
            if (result.result != null) {
                requireView().findViewById<LinearLayout>(R.id.viewNoDataDeploy).visibility = View.GONE
                requireView().findViewById<LinearLayout>(R.id.viewGroupDocInfor).visibility = View.VISIBLE
                initData(result.result)
            }else{
                requireView().findViewById<LinearLayout>(R.id.viewNoDataDeploy).visibility = View.VISIBLE
                requireView().findViewById<LinearLayout>(R.id.viewGroupDocInfor).visibility = View.GONE
            }


        }
    }

    /**
     * Hides the spinner and shows the exception's text; a null exception is shown as the text
     * null.
     */
    override fun onConnectionError(task: BaseTask<*>?, exception: Exception?) {
        showLoading(false)
        showAlert(exception.toString())
    }

}
