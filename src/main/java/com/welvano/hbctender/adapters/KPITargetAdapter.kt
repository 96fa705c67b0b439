/*
 * Binds a list of ReportItem records into rows of one inflated layout for a RecyclerView, and
 * chooses what each row shows from a single menu type fixed at construction. Each ViewHolder
 * caches its text views and records the title colour and the typefaces as inflated.
 * onBindViewHolder first restores those defaults and the selected flags, then one branch of the
 * menu-type switch fills the titles, labels, icons and values. In several menu types the last list
 * element is treated as a totals row and gets heavier fonts, the selected state or a separate
 * summary layout, and only the ninth menu type forwards row taps to the listener registered
 * through setItemListener.
 */
package com.welvano.hbctender.adapters

import android.content.Context
import android.graphics.Typeface
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.welvano.hbctender.R
import com.welvano.hbctender.activities.MainActivity
import com.welvano.hbctender.models.ReportItem
import com.welvano.hbctender.utils.StringUtils
import com.welvano.hbctender.views.CustomFontTextView
import kotlinx.android.synthetic.main.item_kpi_taget.view.*

class KPITargetAdapter constructor(
    private val mContext: Context,
    private val mData: ArrayList<ReportItem>,
    private val menuType: MainActivity.MenuItemEnum
) :

    RecyclerView.Adapter<KPITargetAdapter.ViewHolder>() {

    // Callback for row taps that receives the adapter position and a menu type; in this adapter it
    // is called only from non-totals rows of REPORT_CHILD_MENU_9, always with that constant as the
    // type.
    interface IOnItemClickListener {
        fun onItemClick(position: Int, typeMenu: MainActivity.MenuItemEnum)
    }


    // Holds the row's views, looked up once when the holder is created; what each field shows
    // depends on the branch, e.g. mTvPercent carries note text in most branches but a VAT amount
    // in ordinary REPORT_CHILD_MENU_10 rows.
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * mTvTitle1 is relabelled by most branches but is not among the saved defaults below, so
         * it is not restored at the start of a bind.
         */
        var mTvTitle1 = itemView.findViewById<TextView>(R.id.tvTitle1)
        var mTvTitle = itemView.findViewById<TextView>(R.id.tvTitle0)
        var mTvTarget = itemView.findViewById<TextView>(R.id.tvTitle1Value)
        var mTvAmountNoVAT = itemView.findViewById<TextView>(R.id.tvTitle2Value)
        var mTvAmountVAT = itemView.findViewById<TextView>(R.id.tvTitle3Value)
        var mTvPercent = itemView.findViewById<TextView>(R.id.tvTitle4Value)
        /**
         * Captured in the holder's initializer, before any bind, so it holds the colour from the
         * inflated layout; the bind puts it back because the totals row of REPORT_CHILD_MENU_3
         * recolours the title.
         */
        val mDefaultTitleColors = mTvTitle.textColors
        /**
         * Pairs each of the five styled views with its inflated typeface; totals rows in menus 3,
         * 6, 7, 8 and 9 swap in bold or heavy fonts, and restoring these pairs on every bind keeps
         * a recycled totals holder from showing heavy text in an ordinary row.
         */
        val mDefaultTypefaces = listOf(mTvTitle, mTvTarget, mTvAmountNoVAT, mTvAmountVAT, mTvPercent)
            .map { it to it.typeface }

    }

    // Null until setItemListener is called; the click lambdas read this field at tap time, so a
    // listener set after rows are bound still receives their taps, and a tap while it is null does
    // nothing.
    private var mOnClickListener: IOnItemClickListener? = null

    // Every row uses the same layout regardless of viewType or position; the ViewHolder
    // initializer then does the one-time view lookups and the default capture.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the view to the parent itself; the
        // parent is still passed so the layout params from the XML are resolved against it.
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_kpi_taget, parent, false)
        return ViewHolder(view)
    }

    // There is a single listener slot, so each call replaces the previous listener.
    fun setItemListener(listener: IOnItemClickListener) {
        this.mOnClickListener = listener
    }

    // Counts every element, including the trailing totals element that several menu types expect;
    // with an empty list no row is bound, so the size - 1 checks below never meet a list without a
    // last element.
    override fun getItemCount(): Int = mData.size

    // Resets per-row state first, then fills the row from the branch chosen by menuType; because
    // menuType never changes, all rows of one adapter go through the same branch, and only the
    // last position may be styled differently.
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        with(holder) {
            // The row's own selected flag is cleared here and set again only in totals rows, so a
            // recycled totals holder loses its selected look when it is rebound to an ordinary
            // position.
            itemView.isSelected = false
            // The four value views are marked selected on every bind, independently of the row
            // flag above.
            mTvTarget.isSelected = true
            mTvAmountNoVAT.isSelected = true
            mTvAmountVAT.isSelected = true
            mTvPercent.isSelected = true
            // The first group is shown again on every bind because the totals row of
            // REPORT_CHILD_MENU_10 hides it; the other branches never change its visibility
            // themselves.
            holder.itemView.findViewById<LinearLayout>(R.id.mViewGroup1).visibility = View.VISIBLE
            // Totals styling is cleared so a recycled holder starts from the inflated look.
            mTvTitle.setTextColor(mDefaultTitleColors)
            mDefaultTypefaces.forEach { (view, face) -> view.typeface = face }
            // Menu types not listed fall through to the empty else branch and receive only the
            // resets above.
            when (menuType) {
                MainActivity.MenuItemEnum.REPORT_CHILD_MENU_1 -> {

                    // This branch never reads mData; it produces one blank row per list element.
                    mTvTitle.text = StringUtils.setText("")
                    mTvTarget.text = StringUtils.setText("")
                    mTvAmountNoVAT.text = StringUtils.setText("")
                    mTvAmountVAT.text = StringUtils.setText("")
                    mTvPercent.text = StringUtils.setText("")
                }
                MainActivity.MenuItemEnum.REPORT_CHILD_MENU_2 -> {
                    // Menus 2, 4 and 5 share one shape: the title comes from the item's title, the
                    // target percent goes through eliminateDecimal, both amount columns come from
                    // totalTargetAmount (plain and through formatHaveVAT), and the last column
                    // holds a note.
                    val data2 = mData.get(position)

                    mTvTitle.text = StringUtils.setText(data2.title)

                    mTvTitle1.text = mContext.getString(R.string.tv_tiletrungthau)
                    holder.itemView.findViewById<ImageView>(R.id.imv4).setImageResource(R.drawable.ic_scal)
                    mTvTarget.text = StringUtils.eliminateDecimal(data2.winningOfBidTargetPercent)
                    mTvAmountNoVAT.text = StringUtils.formatPriceByDouble(data2.totalTargetAmount)
                    mTvAmountVAT.text = StringUtils.formatHaveVAT(data2.totalTargetAmount)
                    holder.itemView.findViewById<CustomFontTextView>(R.id.tvTitle4).text =
                        mContext.getString(R.string.tv_note)
                    holder.itemView.findViewById<ImageView>(R.id.imv4).setImageResource(R.drawable.ic_note)
                    // This branch takes its note from targetNote, while menus 4 and 5 read note.
                    mTvPercent.text = StringUtils.setText(data2.targetNote)


                }
                MainActivity.MenuItemEnum.REPORT_CHILD_MENU_3 -> {
                    val data = mData.get(position)
                    // the last row holds the totals
                    if (position == mData.size - 1) {
                        // In a list of five items only position 4 takes this path; its title comes
                        // from a string resource instead of the item, so the item's location is
                        // not used there.
                        mTvTitle.text = StringUtils.setText(mContext.getString(R.string.tv_sum))
                        // Only this menu type recolours the title; the reset at the top of the
                        // bind restores the inflated colour for the next row bound into this
                        // holder.
                        mTvTitle.setTextColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.color_title_sum
                            )
                        )
                        // Fonts are loaded from the app's assets on each totals bind; the title
                        // gets the bold face, and the four value views share one heavy face.
                        mTvTitle.setTypeface(
                            Typeface.createFromAsset(
                                mContext.getAssets(),
                                "fonts/sf_pro_display_bold.otf"
                            )
                        )
                        val itemVal = Typeface.createFromAsset(
                            mContext.getAssets(),
                            "fonts/sf_pro_display_heavy.otf"
                        )
                        mTvTarget.setTypeface(itemVal)
                        mTvAmountNoVAT.setTypeface(itemVal)
                        mTvAmountVAT.setTypeface(itemVal)
                        mTvPercent.setTypeface(itemVal)
                        // Marks the whole row selected so it stands out as the totals row;
                        // ordinary rows stay unselected because of the reset at the top.
                        holder.itemView.isSelected = true
                    } else {
                        // A row without a location shows an empty title instead of throwing,
                        // because the !! is reached only after the null check.
                        mTvTitle.text =
                            StringUtils.setText(if (data.location != null) data.location!!.locationName else "")
                    }
                    // These four values are set for every row of this menu, totals included; the
                    // totals row shows the last element's own fields, so any sums must already be
                    // in the data, since nothing here adds them up.
                    mTvTarget.text = StringUtils.formatPriceByDouble(data.kpiTarget)
                    mTvAmountNoVAT.text = StringUtils.formatPriceByDouble(data.winningOfBidAmount)
                    mTvAmountVAT.text = StringUtils.formatHaveVAT(data.winningOfBidAmount)
                    mTvPercent.text = StringUtils.eliminateDecimal(data.achievedPercent)

                }
                MainActivity.MenuItemEnum.REPORT_CHILD_MENU_4 -> {
                    val data4 = mData.get(position)

                    mTvTitle.text = StringUtils.setText(data4.title)

                    mTvTitle1.text = mContext.getString(R.string.tv_tiletrungthau)
                    holder.itemView.findViewById<ImageView>(R.id.imv1).setImageResource(R.drawable.ic_scal)
                    mTvTarget.text = StringUtils.eliminateDecimal(data4.winningOfBidTargetPercent)
                    mTvAmountNoVAT.text = StringUtils.formatPriceByDouble(data4.totalTargetAmount)
                    mTvAmountVAT.text = StringUtils.formatHaveVAT(data4.totalTargetAmount)

                    holder.itemView.findViewById<CustomFontTextView>(R.id.tvTitle4).text =
                        mContext.getString(R.string.tv_note)
                    holder.itemView.findViewById<ImageView>(R.id.imv4).setImageResource(R.drawable.ic_note)
                    mTvPercent.text = StringUtils.setText(data4.note)

                }

                MainActivity.MenuItemEnum.REPORT_CHILD_MENU_5 -> {

                    val data5 = mData.get(position)

                    mTvTitle.text = StringUtils.setText(data5.title)

                    mTvTitle1.text = mContext.getString(R.string.tv_tiletrungthau)
                    holder.itemView.findViewById<ImageView>(R.id.imv1).setImageResource(R.drawable.ic_scal)
                    mTvTarget.text = StringUtils.eliminateDecimal(data5.winningOfBidTargetPercent)
                    mTvAmountNoVAT.text = StringUtils.formatPriceByDouble(data5.totalTargetAmount)
                    mTvAmountVAT.text = StringUtils.formatHaveVAT(data5.totalTargetAmount)

                    holder.itemView.findViewById<CustomFontTextView>(R.id.tvTitle4).text =
                        mContext.getString(R.string.tv_note)
                    holder.itemView.findViewById<ImageView>(R.id.imv4).setImageResource(R.drawable.ic_note)
                    mTvPercent.text = StringUtils.setText(data5.note)

                }
                // Menus 6 and 7 follow the menu 3 pattern for the last row (title from tv_sum,
                // bold and heavy fonts, selected row) without the colour change, and both read
                // winningOfBidPer and amount.
                MainActivity.MenuItemEnum.REPORT_CHILD_MENU_6 -> {
                    val data = mData.get(position)
                    if (position == mData.size - 1) {
                        mTvTitle.text = StringUtils.setText(mContext.getString(R.string.tv_sum))
                        val ReportTypeTitle = Typeface.createFromAsset(
                            mContext.getAssets(),
                            "fonts/sf_pro_display_bold.otf"
                        )
                        mTvTitle.setTypeface(ReportTypeTitle)
                        val itemVal = Typeface.createFromAsset(
                            mContext.getAssets(),
                            "fonts/sf_pro_display_heavy.otf"
                        )
                        mTvTarget.setTypeface(itemVal)
                        mTvAmountNoVAT.setTypeface(itemVal)
                        mTvAmountVAT.setTypeface(itemVal)
                        mTvPercent.setTypeface(itemVal)
                        holder.itemView.isSelected = true
                    } else {
                        // Ordinary rows are titled with the bidder role's value, or with empty
                        // text when the item has no role.
                        mTvTitle.text =
                            StringUtils.setText(if (data.bidderRole != null) data.bidderRole!!.value else "")
                    }
                    // The label and first icon are set after the if, so totals and ordinary rows
                    // both get them.
                    mTvTitle1.text = mContext.getString(R.string.tv_tiletrungthau)

                    holder.itemView.findViewById<ImageView>(R.id.imv1).setImageResource(R.drawable.ic_scal)

                    mTvTarget.text = StringUtils.eliminateDecimal(data.winningOfBidPer)
                    mTvAmountNoVAT.text = StringUtils.formatPriceByDouble(data.amount)
                    mTvAmountVAT.text = StringUtils.formatHaveVAT(data.amount)

                    holder.itemView.findViewById<CustomFontTextView>(R.id.tvTitle4).text =
                        mContext.getString(R.string.tv_note)
                    holder.itemView.findViewById<ImageView>(R.id.imv4).setImageResource(R.drawable.ic_note)
                    mTvPercent.text = StringUtils.setText(data.note)


                }


                MainActivity.MenuItemEnum.REPORT_CHILD_MENU_7 -> {
                    val data = mData.get(position)

                    if (position == mData.size - 1) {
                        mTvTitle.text = StringUtils.setText(mContext.getString(R.string.tv_sum))
                        val ReportTypeTitle = Typeface.createFromAsset(
                            mContext.getAssets(),
                            "fonts/sf_pro_display_bold.otf"
                        )
                        mTvTitle.setTypeface(ReportTypeTitle)
                        val itemVal = Typeface.createFromAsset(
                            mContext.getAssets(),
                            "fonts/sf_pro_display_heavy.otf"
                        )
                        mTvTarget.setTypeface(itemVal)
                        mTvAmountNoVAT.setTypeface(itemVal)
                        mTvAmountVAT.setTypeface(itemVal)
                        mTvPercent.setTypeface(itemVal)
                        holder.itemView.isSelected = true
                    } else {
                        // Same fallback as in menu 6, using the quarter's value.
                        mTvTitle.text = StringUtils.setText(if (data.quaterOfYear != null) data.quaterOfYear!!.value else "")
                    }

                    mTvTitle1.text = mContext.getString(R.string.tv_tiletrungthau)

                    holder.itemView.findViewById<ImageView>(R.id.imv1).setImageResource(R.drawable.ic_scal)

                    mTvTarget.text = StringUtils.eliminateDecimal(data.winningOfBidPer)
                    mTvAmountNoVAT.text = StringUtils.formatPriceByDouble(data.amount)
                    mTvAmountVAT.text = StringUtils.formatHaveVAT(data.amount)

                    holder.itemView.findViewById<CustomFontTextView>(R.id.tvTitle4).text =
                        mContext.getString(R.string.tv_note)
                    holder.itemView.findViewById<ImageView>(R.id.imv4).setImageResource(R.drawable.ic_note)
                    mTvPercent.text = StringUtils.setText(data.note)
                }
                // Menus 8 and 9 format differently from the others: the totals row shows three
                // values through eliminateDecimal with " %" appended, while ordinary rows use the
                // price formatters.
                MainActivity.MenuItemEnum.REPORT_CHILD_MENU_8 -> {
                    val data = mData.get(position)

                    mTvTitle.text = StringUtils.setText(data.title)

                    mTvTitle1.text = mContext.getString(R.string.title_menu8_1_1)

                    holder.itemView.findViewById<ImageView>(R.id.imv1).setImageResource(R.drawable.ic_area)


                    holder.itemView.findViewById<CustomFontTextView>(R.id.tvTitle4).text =
                        mContext.getString(R.string.tv_note)
                    holder.itemView.findViewById<ImageView>(R.id.imv4).setImageResource(R.drawable.ic_note)
                    mTvPercent.text = StringUtils.setText(data.note)


                    if (position == mData.size - 1) {

                        // Both amount columns of the totals row come from totalTargetAmount, the
                        // same field that ordinary rows show as prices, but here each one shows
                        // the helper's result followed by a space and a percent sign.
                        mTvTarget.text =
                            StringUtils.eliminateDecimal(data.winningOfBidTargetPercent) + " %"
                        mTvAmountNoVAT.text =
                            StringUtils.eliminateDecimal(data.totalTargetAmount) + " %"

                        mTvAmountVAT.text =
                            StringUtils.eliminateDecimal(data.totalTargetAmount) + " %"
                        val ReportTypeTitle = Typeface.createFromAsset(
                            mContext.getAssets(),
                            "fonts/sf_pro_display_bold.otf"
                        )
                        mTvTitle.setTypeface(ReportTypeTitle)
                        val itemVal = Typeface.createFromAsset(
                            mContext.getAssets(),
                            "fonts/sf_pro_display_heavy.otf"
                        )
                        mTvTarget.setTypeface(itemVal)
                        mTvAmountNoVAT.setTypeface(itemVal)
                        mTvAmountVAT.setTypeface(itemVal)
                        mTvPercent.setTypeface(itemVal)
                        holder.itemView.isSelected = true
                    } else {
                        // Ordinary rows format the target percent with formatPriceByDouble, not
                        // eliminateDecimal as in menus 2, 4 and 5.
                        mTvTarget.text =
                            StringUtils.formatPriceByDouble(data.winningOfBidTargetPercent)
                        mTvAmountNoVAT.text = StringUtils.formatPriceByDouble(data.totalTargetAmount)
                        mTvAmountVAT.text = StringUtils.formatHaveVAT(data.totalTargetAmount)

                    }

                }
                MainActivity.MenuItemEnum.REPORT_CHILD_MENU_9 -> {
                    val data = mData.get(position)

                    mTvTitle.text = StringUtils.setText(data.title)

                    mTvTitle1.text = mContext.getString(R.string.title_menu9_1_1)

                    holder.itemView.findViewById<ImageView>(R.id.imv1).setImageResource(R.drawable.ic_quantity)


                    holder.itemView.findViewById<CustomFontTextView>(R.id.tvTitle4).text =
                        mContext.getString(R.string.tv_note)
                    holder.itemView.findViewById<ImageView>(R.id.imv4).setImageResource(R.drawable.ic_note)
                    mTvPercent.text = StringUtils.setText(data.note)


                    if (position == mData.size - 1) {
                        // The totals row drops any listener that a recycled holder may still carry
                        // from an ordinary row and turns clickability off, so tapping it does
                        // nothing.
                        itemView.setOnClickListener(null)
                        itemView.isClickable = false

                        mTvTarget.text =
                            StringUtils.eliminateDecimal(data.winningOfBidTargetPercent) + " %"
                        mTvAmountNoVAT.text =
                            StringUtils.eliminateDecimal(data.totalTargetAmount) + " %"

                        mTvAmountVAT.text =
                            StringUtils.eliminateDecimal(data.totalTargetAmount) + " %"
                        val ReportTypeTitle = Typeface.createFromAsset(
                            mContext.getAssets(),
                            "fonts/sf_pro_display_bold.otf"
                        )
                        mTvTitle.setTypeface(ReportTypeTitle)
                        val itemVal = Typeface.createFromAsset(
                            mContext.getAssets(),
                            "fonts/sf_pro_display_heavy.otf"
                        )
                        mTvTarget.setTypeface(itemVal)
                        mTvAmountNoVAT.setTypeface(itemVal)
                        mTvAmountVAT.setTypeface(itemVal)
                        mTvPercent.setTypeface(itemVal)
                        holder.itemView.isSelected = true
                    } else {
                        mTvTarget.text =
                            StringUtils.formatPriceByDouble(data.winningOfBidTargetPercent)
                        mTvAmountNoVAT.text = StringUtils.formatPriceByDouble(data.totalTargetAmount)
                        mTvAmountVAT.text = StringUtils.formatHaveVAT(data.totalTargetAmount)

                        // Setting a listener makes the row clickable again; the lambda reports the
                        // position passed to this bind together with the fixed REPORT_CHILD_MENU_9
                        // constant.
                        itemView.setOnClickListener { v ->
                            if (mOnClickListener != null) {
                                mOnClickListener!!.onItemClick(
                                    position, MainActivity.MenuItemEnum.REPORT_CHILD_MENU_9
                                )
                            }
                        }

                    }

                }
                MainActivity.MenuItemEnum.REPORT_CHILD_MENU_10 -> {

                    val data = mData.get(position)

                    // In this menu the totals row swaps layouts: the first group is hidden, and
                    // the second group shows two totals read directly from the last element.
                    if (position == mData.size - 1) {
                        holder.itemView.mViewGroup1.visibility = View.GONE
                        holder.itemView.mViewGroup2.visibility = View.VISIBLE

                        // Both totals go through formatPriceByDouble; the VAT-inclusive figure
                        // comes from its own field, totalCostOfSubmissionVAT, instead of
                        // formatHaveVAT.
                        holder.itemView.tvChuaVAT.text =
                            StringUtils.formatPriceByDouble(data.totalCostOfSubmission)
                        holder.itemView.tvCoVAT.text =
                            StringUtils.formatPriceByDouble(data.totalCostOfSubmissionVAT)

                        holder.itemView.isSelected = true
                    } else {
                        // Ordinary rows undo the totals layout in both directions and clear the
                        // selected flag, since mViewGroup2 is not reset at the top of the bind.
                        holder.itemView.mViewGroup1.visibility = View.VISIBLE
                        holder.itemView.mViewGroup2.visibility = View.GONE
                        holder.itemView.isSelected = false


                        holder.mTvTitle.text = StringUtils.setText(data.projectName)


                        // All four labels and icons are rewritten here because other branches
                        // relabel the shared layout differently.
                        holder.mTvTitle1.text = mContext.getString(R.string.txt_package_name)

                        holder.itemView.findViewById<ImageView>(R.id.imv1)
                            .setImageResource(R.drawable.ic_note)


                        holder.itemView.findViewById<CustomFontTextView>(R.id.tvTitle2)
                            .text = mContext.getString(R.string.txt_chutri)

                        holder.itemView.findViewById<ImageView>(R.id.imv2)
                            .setImageResource(R.drawable.ic_person)


                        holder.itemView.findViewById<ImageView>(R.id.imv3)
                            .setImageResource(R.drawable.ic_value_no_vat)
                        holder.itemView.findViewById<CustomFontTextView>(R.id.tvTitle3).text =
                            mContext.getString(R.string.tv_giatriduthauchuaVAT)
                        holder.itemView.findViewById<CustomFontTextView>(R.id.tvTitle4).text =
                            mContext.getString(R.string.tv_giatriduthaudaVAT)

                        // data content
                        holder.mTvTarget.text = StringUtils.setText(data.opportunityName)
                        // An item without a chair employee passes null to setText instead of
                        // throwing.
                        holder.mTvAmountNoVAT.text =
                            StringUtils.setText(data.chairEmployee?.employeeName)

                        // The third and fourth value columns both show totalCostOfSubmission, once
                        // plain and once through formatHaveVAT.
                        holder.mTvAmountVAT.text =
                            StringUtils.formatPriceByDouble(data.totalCostOfSubmission)

                        holder.mTvPercent.text =
                            StringUtils.formatHaveVAT(data.totalCostOfSubmission)

                        holder.itemView.findViewById<ImageView>(R.id.imv4)
                            .setImageResource(R.drawable.ic_value)

                    }


                }
                // Menus 11 and 12 have no totals row: every element, the last one included, is
                // rendered the same way with no special styling.
                MainActivity.MenuItemEnum.REPORT_CHILD_MENU_11 -> {
                    val data = mData.get(position)

                    // A single leading space is prepended to the title text.
                    holder.mTvTitle.text = " "+StringUtils.setText(data.title)

                    holder.mTvTitle1.text = mContext.getString(R.string.txt_number_project)

                    holder.itemView.findViewById<ImageView>(R.id.imv1)
                        .setImageResource(R.drawable.ic_quantity)


                    // The first value column shows a count through setTextNumber instead of a
                    // price or a percent.
                    holder.mTvTarget.text = StringUtils.setTextNumber(data.bidSubmissionCount)

                    holder.mTvAmountNoVAT.text = StringUtils.formatPriceByDouble(data.totalTargetAmount)
                    holder.mTvAmountVAT.text = StringUtils.formatHaveVAT(data.totalTargetAmount)

                    holder.itemView.findViewById<CustomFontTextView>(R.id.tvTitle4).text =
                        mContext.getString(R.string.tv_note)
                    holder.itemView.findViewById<ImageView>(R.id.imv4).setImageResource(R.drawable.ic_note)
                    holder.mTvPercent.text = StringUtils.setText(data.note)


                }

                MainActivity.MenuItemEnum.REPORT_CHILD_MENU_12 -> {
                    val data = mData.get(position)


                    // The title is the literal word "Năm" and a space, followed by the item's
                    // title.
                    holder.mTvTitle.text = "Năm "+StringUtils.setText(data.title)


                    holder.mTvTitle1.text = mContext.getString(R.string.txt_number_project)

                    holder.itemView.findViewById<ImageView>(R.id.imv1)
                        .setImageResource(R.drawable.ic_quantity)


                    // Unlike menu 11, the first column shows winningOfBidTargetPercent through
                    // formatPriceByDouble, although its label is the same txt_number_project
                    // string.
                    holder.mTvTarget.text = StringUtils.formatPriceByDouble(data.winningOfBidTargetPercent)

                    holder.mTvAmountNoVAT.text = StringUtils.formatPriceByDouble(data.totalTargetAmount)
                    holder.mTvAmountVAT.text = StringUtils.formatHaveVAT(data.totalTargetAmount)

                    holder.itemView.findViewById<CustomFontTextView>(R.id.tvTitle4).text =
                        mContext.getString(R.string.tv_note)
                    holder.itemView.findViewById<ImageView>(R.id.imv4).setImageResource(R.drawable.ic_note)
                    holder.mTvPercent.text = StringUtils.setText(data.note)


                }

                else -> {
                }
            }
        }


    }
}
