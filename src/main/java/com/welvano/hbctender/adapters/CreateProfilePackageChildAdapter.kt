/*
 * Shows the child rows of one package-profile section in a RecyclerView. The constructor's
 * TypePackageNum decides both the row layout and how every item in mData is read, so all rows of
 * one adapter instance look alike. onCreateViewHolder picks a layout for that type, and
 * onBindViewHolder casts each item to the model the type expects: KeyValue, Stakeholder, Work, or
 * a Contact held inside a KeyValue. Some types nest a second adapter (ImagesAdapter,
 * CreateProfilePackageChild2Adapter or ListItemBidOtherAdapter) inside the row's own RecyclerView.
 * getItemCount also turns a null list into an empty one.
 */
package com.welvano.hbctender.adapters

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.welvano.hbctender.R
import com.welvano.hbctender.models.Contact
import com.welvano.hbctender.models.Contract
import com.welvano.hbctender.models.Image
import com.welvano.hbctender.models.KeyValue
import com.welvano.hbctender.models.Stakeholder
import com.welvano.hbctender.models.Work
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.Constants.TypePackageNum
import com.welvano.hbctender.utils.StringUtils
import com.welvano.hbctender.views.CustomFontTextView
import com.welvano.hbctender.views.ItemOffsetDecoration

/**
 * mData holds items of mixed classes, and which class each element must be depends on type. An
 * element of the wrong class throws a ClassCastException when it is bound. A null type, or a
 * constant with no bind branch, gets the fallback layout and is then left as inflated.
 */
class CreateProfilePackageChildAdapter(private val mContext: Context, private var mData: ArrayList<Any>?, private val type: TypePackageNum?)
    : RecyclerView.Adapter<CreateProfilePackageChildAdapter.ViewHolder>() {

    /**
     * Stays null until setItemListener is called.
     */
    private var mOnClickListener: IOnItemClickListener? = null


    fun setItemListener(listener: IOnItemClickListener) {
        mOnClickListener = listener
    }

    /**
     * Callback that receives the clicked view and the adapter position of its row.
     */
    interface IOnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    /**
     * getItemViewType is not overridden, so viewType is always the same and the layout depends
     * only on type. II, IV, V and IX share item_create_package_child; III and the fallback share
     * item_create_package_child_1.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // I, VI and VII all bind a KeyValue into item_bidding_child in the same way.
        if (type == TypePackageNum.I || type == TypePackageNum.VI || type == TypePackageNum.VII) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_bidding_child, parent, false)
            return ViewHolder(view)
        } else if (type == TypePackageNum.X) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_create_package_child_2, parent, false)
            return ViewHolder(view)
        } else if (type == TypePackageNum.II || type == TypePackageNum.IX) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_create_package_child, parent, false)
            return ViewHolder(view)
        } else if (type == TypePackageNum.III) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_create_package_child_1, parent, false)
            return ViewHolder(view)
        } else if (type == TypePackageNum.IV || type == TypePackageNum.V) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_create_package_child, parent, false)
            return ViewHolder(view)
        } else if (type == TypePackageNum.VIII) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_create_package_child_request_hsmt, parent, false)
            return ViewHolder(view)
        } else if (type == TypePackageNum.XI) {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_list_only, parent, false)
            return ViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_create_package_child_1, parent, false)
            return ViewHolder(view)
        }
    }


    /**
     * Every branch re-reads its widgets with findViewById, because ViewHolder caches nothing.
     * Because holders are recycled, a branch must reset any visibility an earlier row may have
     * changed.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (type == TypePackageNum.I || type == TypePackageNum.VI || type == TypePackageNum.VII) {
            val mKeyValue = mData?.get(position) as KeyValue


            // The text layout is the default and is restored first, so a recycled row that last
            // showed images shows text again.
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue).visibility = View.VISIBLE
            holder.itemView.findViewById<RecyclerView>(R.id.listImage).visibility = View.GONE
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvSpace).visibility = View.GONE
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvTitle).text = mKeyValue.displayText

            // The item's own mTypeNum chooses between an image grid and a text value; the
            // adapter-level type only chose the layout.
            if (mKeyValue.mTypeNum == Constants.TypePackageNum.IMAGE) {
                if (mKeyValue.arrDataAny != null && mKeyValue.arrDataAny!!.isNotEmpty()) {
                    holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue).visibility = View.GONE
                    holder.itemView.findViewById<RecyclerView>(R.id.listImage).visibility = View.VISIBLE
                    // The images are laid out four per row.
                    holder.itemView.findViewById<RecyclerView>(R.id.listImage).layoutManager = GridLayoutManager(mContext, 4)

                    val dividerDecoration = ItemOffsetDecoration(mContext, R.dimen.item_offset)
                    // The decoration is added only when none is present; a recycled holder would
                    // otherwise gain another offset on each bind, widening the gaps.
                    if (holder.itemView.findViewById<RecyclerView>(R.id.listImage).itemDecorationCount == 0) holder.itemView.findViewById<RecyclerView>(R.id.listImage).addItemDecoration(dividerDecoration)

                    // arrDataAny is cast unchecked to a list of Image, so a list of other objects
                    // fails only when ImagesAdapter reads it.
                    val mAdapter = ImagesAdapter(mContext, mKeyValue.arrDataAny as ArrayList<Image>, true)
                    holder.itemView.findViewById<RecyclerView>(R.id.listImage).adapter = mAdapter

                } else {
                    // A null or empty image list shows the literal N/A in the text slot. The grid
                    // stays hidden from the reset above.
                    holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue).text = "N/A"
                }
            } else if (mKeyValue.mTypeNum == Constants.TypePackageNum.TEXT) {
                // A TEXT item shows its value directly, with no StringUtils formatting.
                holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue).text = mKeyValue.value
            }

        } else if (type == TypePackageNum.II) {
            // customers must be non-null, because every access below uses !!.
            val mStakeholder = mData?.get(position) as Stakeholder
            val mListName = StringBuilder()
            val mListPerson = StringBuilder()
            val mListNote = StringBuilder()

            // Builds three comma-joined strings from the customers. Example: customers A (contacts
            // x, y), B (contacts null), C (contact z) give names "A, B, C" and contacts "x, y, z".
            for (i in mStakeholder.customers!!.indices) {
                mListName.append(mStakeholder.customers!![i].customerName)

                mListNote.append(mStakeholder.customers!![i].note)

                // The separator goes after each customer except the last, for names and notes
                // alike, so names and notes stay in the same order and count.
                if (i != mStakeholder.customers!!.size - 1) {
                    mListName.append(", ")
                    mListNote.append(", ")
                }

                // A customer whose contact list is null adds nothing. The empty-list check on the
                // next line keeps a customer with no contacts from adding a separator with nothing
                // after it.
                if (mStakeholder.customers!![i].customerContacts != null) {
                    // A comma also goes between the contacts of one customer and the next.
                    if (mListPerson.isNotEmpty() && mStakeholder.customers!![i].customerContacts!!.isNotEmpty()) mListPerson.append(", ")
                    for (j in mStakeholder.customers!![i].customerContacts!!.indices) {
                        mListPerson.append(mStakeholder.customers!![i].customerContacts!![j].name)

                        // Between contacts of the same customer.
                        if (j != mStakeholder.customers!![i].customerContacts!!.size - 1) {
                            mListPerson.append(", ")
                        }
                    }
                }
            }

            // Rows are numbered from 1 by adapter position, then the group description follows.
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvTitle).text = (position + 1).toString() + ". " + StringUtils.setText(mStakeholder.groupDesc)
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvNameFields1).text = "Tên công ty"
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvNameFields2).text = "Người liên hệ"
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvNameFields3).text = "Ghi chú"
            // The joined strings are passed to StringUtils.setText, as single values are
            // elsewhere.
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvValueChild).text = StringUtils.setText(mListName.toString())
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvValueChild2).text = StringUtils.setText(mListPerson.toString())
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvValueChild3).text = StringUtils.setText(mListNote.toString())

        } else if (type == TypePackageNum.III) {


            // The no-data label and divider are hidden before the check below, so a recycled row
            // that once had no data does not keep its label.
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvNoDataChild1).visibility = View.GONE
            holder.itemView.findViewById<View>(R.id.viewChild).visibility = View.GONE
            holder.itemView.findViewById<RecyclerView>(R.id.listChildData).visibility = View.VISIBLE

            holder.itemView.findViewById<CustomFontTextView>(R.id.tvTitleParent).text = (mData?.get(position) as KeyValue).displayText


            // arrDataAny must be non-null here because of !!; only an empty list shows the no-data
            // label.
            if ((mData?.get(position) as KeyValue).arrDataAny!!.size == 0) {
                holder.itemView.findViewById<CustomFontTextView>(R.id.tvNoDataChild1).visibility = View.VISIBLE
            } else {
                // The nested adapter receives this item's own list and is always told type III.
                val mCreateProfilePackageChildAdapter = CreateProfilePackageChild2Adapter(mContext, (mData?.get(position) as KeyValue).arrDataAny, TypePackageNum.III)
                holder.itemView.findViewById<RecyclerView>(R.id.listChildData).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
                holder.itemView.findViewById<RecyclerView>(R.id.listChildData).adapter = mCreateProfilePackageChildAdapter
            }


        } else if (type == TypePackageNum.IV) {
            // Work items use the three-field layout. The title comes from the position, so
            // position 0 shows "1. Gói công việc 1".
            val mWork = mData?.get(position) as Work

            holder.itemView.findViewById<CustomFontTextView>(R.id.tvTitle).text = (position + 1).toString() + ". " + "Gói công việc " + (position + 1)

            holder.itemView.findViewById<CustomFontTextView>(R.id.tvNameFields1).text = "Tên gói công việc"
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvNameFields2).text = "Ghi chú"
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvNameFields3).text = "Thành tiền (nếu có)"
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvValueChild).text = StringUtils.setText(mWork.name)
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvValueChild2).text = StringUtils.setText(mWork.desc)
            // The third field shows totalCost through the price formatter instead of setText.
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvValueChild3).text = StringUtils.formatPriceByDouble(mWork.totalCost)

        } else if (type == TypePackageNum.V) {
            // Same Work model as IV, but the third field block is hidden, leaving name and note.
            val mWork = mData?.get(position) as Work

            holder.itemView.findViewById<LinearLayout>(R.id.viewValue3).visibility = View.GONE
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvTitle).text = (position + 1).toString() + ". Vật tư " + (position + 1)

            holder.itemView.findViewById<CustomFontTextView>(R.id.tvNameFields1).text = "Tên vật tư"
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvNameFields2).text = "Ghi chú"
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvValueChild).text = StringUtils.setText(mWork.name)
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvValueChild2).text = StringUtils.setText(mWork.desc)

        } else if (type == TypePackageNum.VIII) {
            // Reads element 0 whatever the position is, so every row of this adapter shows the
            // same contact. That element's mAnyObject must be a Contact.
            val mContact = (mData?.get(0) as KeyValue).mAnyObject as Contact

            // Safe calls let a missing consultant or contact person reach StringUtils.setText as
            // null.
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvNameCompany).text = StringUtils.setText(mContact.consultant?.companyName)
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvAddressCompany).text = StringUtils.setText(mContact.consultant?.companyAddress)
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvContactFullName).text = StringUtils.setText(mContact.consultant?.contactPerson?.name)
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvContactAddress).text = StringUtils.setText(mContact.consultant?.contactPerson?.address)
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvContactEmail).text = StringUtils.setText(mContact.consultant?.contactPerson?.email)
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvContactLevel).text = StringUtils.setText(mContact.consultant?.contactPerson?.level)


            // The same six fields are filled for the employer, in the second set of views.
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvNameCompany2).text = StringUtils.setText(mContact.employer?.companyName)
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvAddressCompany2).text = StringUtils.setText(mContact.employer?.companyAddress)
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvContactFullName2).text = StringUtils.setText(mContact.employer?.contactPerson?.name)
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvContactAddress2).text = StringUtils.setText(mContact.employer?.contactPerson?.address)
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvContactEmail2).text = StringUtils.setText(mContact.employer?.contactPerson?.email)
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvContactLevel2).text = StringUtils.setText(mContact.employer?.contactPerson?.level)


            // The title is a fixed numbered heading, not derived from position.
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvTitle).text = "2. Hạn chót gửi làm rõ hồ sơ"
            holder.itemView.findViewById<LinearLayout>(R.id.viewValue3).visibility = View.GONE
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvNameFields1).text = "Ngày"
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvNameFields2).text = "Ghi chú"
            // closingTime is formatted as a date through formatDob; its note goes in the second
            // field.
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvValueChild).text = StringUtils.formatDob(mContact.closingTime?.closingTime)
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvValueChild2).text = StringUtils.setText(mContact.closingTime?.desc)
        } else if (type == TypePackageNum.IX) {

            // Like VIII, this reads only element 0. Its arrDataAny must hold at least two KeyValue
            // entries, or the index reads below throw.
            val mListContract = (mData?.get(0) as KeyValue).arrDataAny as ArrayList<KeyValue>
            val mItemDate1 = mListContract[0]
            val mItemDate2 = mListContract[1]

            holder.itemView.findViewById<LinearLayout>(R.id.viewValue3).visibility = View.GONE
            // viewChildItem holds the second section with its nested list; it is made visible only
            // for this type.
            holder.itemView.findViewById<LinearLayout>(R.id.viewChildItem).visibility = View.VISIBLE

            holder.itemView.findViewById<CustomFontTextView>(R.id.tvTitle).text = mItemDate1.displayText
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvNameFields1).text = "Tên"
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvNameFields2).text = "Ghi chú"

            // The first entry must carry a Contract in mAnyObject; its type and note fill the two
            // fields.
            val mContract = mItemDate1.mAnyObject as Contract
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvValueChild).text = StringUtils.setText(mContract.contractType)
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvValueChild2).text = StringUtils.setText(mContract.desc)

            holder.itemView.findViewById<CustomFontTextView>(R.id.tvTitle2).text = mItemDate2.displayText
            // The second entry's list goes to a nested adapter told type IX, inside
            // listChildData2.
            val mCreateProfilePackageChildAdapter = CreateProfilePackageChild2Adapter(mContext, mItemDate2.arrDataAny, TypePackageNum.IX)
            holder.itemView.findViewById<RecyclerView>(R.id.listChildData2).layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false)
            holder.itemView.findViewById<RecyclerView>(R.id.listChildData2).adapter = mCreateProfilePackageChildAdapter

        } else if (type == TypePackageNum.X) {
            // Each item's arrDataAny holds KeyValue entries. Entry n fills the nth title and the
            // value/value2 pair beside it.
            val mItem = mData?.get(position) as KeyValue
            val mList = mItem.arrDataAny as ArrayList<KeyValue>

            holder.itemView.findViewById<CustomFontTextView>(R.id.tvName).text = mItem.displayText

            // All optional blocks are shown first, because an earlier bind of this recycled holder
            // may have hidden them.
            holder.itemView.findViewById<LinearLayout>(R.id.viewValue2).visibility = View.VISIBLE
            holder.itemView.findViewById<LinearLayout>(R.id.viewValue3).visibility = View.VISIBLE
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue2).visibility = View.VISIBLE
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvTitleHbc).visibility = View.VISIBLE
            holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue6).visibility = View.VISIBLE
            // With one entry, the second and third blocks are removed entirely.
            if (mList.size == 1) {
                holder.itemView.findViewById<LinearLayout>(R.id.viewValue2).visibility = View.GONE
                holder.itemView.findViewById<LinearLayout>(R.id.viewValue3).visibility = View.GONE

                holder.itemView.findViewById<CustomFontTextView>(R.id.tvTitleName).text = mList[0].displayText
                holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue).text = StringUtils.setText(mList[0].value)
                holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue2).text = StringUtils.setText(mList[0].value2)

                // At positions 3 and 4 the second value and the tvTitleHbc label become INVISIBLE
                // rather than GONE, so they keep their space and the columns stay aligned.
                if (position == 3 || position == 4) {
                    holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue2).visibility = View.INVISIBLE
                    holder.itemView.findViewById<CustomFontTextView>(R.id.tvTitleHbc).visibility = View.INVISIBLE
                }
            } else if (mList.size == 2) {
                holder.itemView.findViewById<LinearLayout>(R.id.viewValue3).visibility = View.GONE

                holder.itemView.findViewById<CustomFontTextView>(R.id.tvTitleName).text = mList[0].displayText
                holder.itemView.findViewById<CustomFontTextView>(R.id.tvTitleName2).text = mList[1].displayText

                holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue).text = StringUtils.setText(mList[0].value)
                holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue2).text = StringUtils.setText(mList[0].value2)
                holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue3).text = StringUtils.setText(mList[1].value)
                holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue4).text = StringUtils.setText(mList[1].value2)
            } else if (mList.size == 3) {
                if (position == 2) {
                    holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue2).visibility = View.INVISIBLE
                    holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue6).visibility = View.INVISIBLE
                } else {
                    holder.itemView.findViewById<CustomFontTextView>(R.id.tvTitleName).text = mList[0].displayText
                }
                holder.itemView.findViewById<CustomFontTextView>(R.id.tvTitleName2).text = mList[1].displayText
                holder.itemView.findViewById<CustomFontTextView>(R.id.tvTitleName3).text = mList[2].displayText

                // All six values are still set even when some of them are invisible.
                holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue).text = StringUtils.setText(mList[0].value)
                holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue2).text = StringUtils.setText(mList[0].value2)
                holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue3).text = StringUtils.setText(mList[1].value)
                holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue4).text = StringUtils.setText(mList[1].value2)
                holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue5).text = StringUtils.setText(mList[2].value)
                holder.itemView.findViewById<CustomFontTextView>(R.id.tvValue6).text = StringUtils.setText(mList[2].value2)
            }

        } else if (type == TypePackageNum.XI) {
            // Each item's arrDataAny must be a list of KeyValue; the row only hosts a
            // ListItemBidOtherAdapter over it.
            val mListOther = (mData?.get(position) as KeyValue).arrDataAny as ArrayList<KeyValue>
            val mBidOtherAdapter = ListItemBidOtherAdapter(mContext, mListOther)
            // The default LinearLayoutManager is vertical, so the nested list stacks top to
            // bottom.
            holder.itemView.findViewById<RecyclerView>(R.id.listData).layoutManager = LinearLayoutManager(mContext)
            holder.itemView.findViewById<RecyclerView>(R.id.listData).adapter = mBidOtherAdapter
        }

    }

    /**
     * A null list is replaced by an empty one. After the first count, mData is non-null, which the
     * later mData?.get calls rely on.
     */
    override fun getItemCount(): Int {
        if (mData == null) {
            mData = ArrayList()
        }
        return mData!!.size
    }

    /**
     * Keeps no view references, so each bind looks up its widgets by id from itemView.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

}
