/*
 * Backs a two-level expandable side menu in which each header MenuItem in listDataHeader maps to
 * its child MenuItems through listChildData. getGroupView and getChildView reuse row views through
 * holder objects stored in the view tag, then style each row from its item and from two selection
 * fields. setSelectedGroupId and setSelectedItemId store the current selection and call
 * notifyDataSetChanged, so visible rows redraw with the new highlight. Group rows also show an
 * icon, a notification badge and, for expandable groups, an arrow that follows the expanded state.
 */
package com.welvano.hbctender.adapters

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseExpandableListAdapter
import android.widget.ImageView
import android.widget.TextView
import com.welvano.hbctender.R
import com.welvano.hbctender.activities.MainActivity.MenuItemEnum
import com.welvano.hbctender.models.MenuItem

/**
 * Every header in listDataHeader needs a key in listChildData, even if its list is empty, because
 * child lookups force-unwrap the map result. The lookups depend on MenuItem's equals and hashCode.
 */
class LeftMenuExpandAdapter(private val context: Context,private val listDataHeader:List<MenuItem>,private val listChildData:HashMap<MenuItem, ArrayList<MenuItem>>) : BaseExpandableListAdapter() {


    // Item selected
    private var mSelectedItemId: MenuItemEnum? = null
    /**
     * Both ids are compared with MenuItem.id. A null item id matches a child whose id is also
     * null, and that child is then drawn as selected.
     */
    private var mSelectedGroupId: MenuItemEnum? = null

    fun setSelectedItemId(id:MenuItemEnum?) {
        mSelectedItemId = id
        notifyDataSetChanged()
    }
    fun setSelectedGroupId(id:MenuItemEnum?) {
        mSelectedGroupId = id
        notifyDataSetChanged()
    }

    override fun getChild(groupPosition:Int, childPosititon:Int):MenuItem {
        // groupPosition picks the header, and the header is the key for its child list.
        // childPosition must be inside that list.
        return this.listChildData[this.listDataHeader[groupPosition]]!![childPosititon]
    }

    override fun getChildId(groupPosition:Int, childPosition:Int):Long {
        // Ids are plain positions, which fits hasStableIds returning false.
        return childPosition.toLong()
    }

    override fun getChildView(groupPosition:Int, childPosition:Int, isLastChild:Boolean, v:View?, parent:ViewGroup):View {
        var convertView = v
        var holder: ViewHolder
        // A new row is inflated once, and its views are stored in a tagged holder. A recycled row
        // reuses the holder, so findViewById runs only once per view.
        if (convertView == null) {
            val infalInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = infalInflater.inflate(R.layout.left_menu_item, parent, false)
            holder = ViewHolder()
            holder.layoutItem = convertView!!.findViewById(R.id.layout_item)
            holder.tvItemTitle = convertView!!.findViewById(R.id.tv_item_title)
            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHolder
        }
        val child = getChild(groupPosition, childPosition)

        holder.layoutItem!!.visibility = View.VISIBLE
        holder.tvItemTitle!!.setText(child.name!!)
        // Both branches set the selection state and the background, because a recycled row may
        // still carry the highlight of the child it showed before.
        if(mSelectedItemId != child.id){
            holder.layoutItem?.isSelected = false
            holder.layoutItem?.setBackgroundColor(Color.parseColor("#00000000"))
        }else{
            holder.layoutItem?.isSelected = true
            holder.layoutItem?.setBackgroundColor(Color.parseColor("#E2E2E2"))
        }
        return convertView
    }

    override fun getChildrenCount(groupPosition:Int):Int {
        return this.listChildData[this.listDataHeader[groupPosition]]!!.size
    }

    override fun getGroup(groupPosition:Int):MenuItem {
        return this.listDataHeader[groupPosition]
    }

    override fun getGroupCount():Int {
        return this.listDataHeader.size
    }

    override fun getGroupId(groupPosition:Int):Long {
        return groupPosition.toLong()
    }

    override fun getGroupView(groupPosition:Int, isExpanded:Boolean, v:View?, parent:ViewGroup):View {
        var convertView = v
        val group = getGroup(groupPosition)
        var holder: ViewHeaderHolder
        if (convertView == null) {
            val infalInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            // The root is null, so the group layout gets no layout params from the list parent.
            convertView = infalInflater.inflate(R.layout.list_left_menu_group, null)
            holder = ViewHeaderHolder()
            holder.tvHeaderTitle = convertView.findViewById(R.id.lblListHeader)
            holder.imvArrowIcon = convertView.findViewById(R.id.image_left_menu_header)
            holder.imvMenu = convertView.findViewById(R.id.imv_menu)
            holder.layoutItem = convertView.findViewById(R.id.layout_item)
            holder.divider = convertView.findViewById<View>(R.id.view_divider)
            holder.mViewNotification = convertView.findViewById(R.id.viewNotification)
            holder.mTvNumberNotification = convertView.findViewById(R.id.mTvNumberNotification)


            convertView.tag = holder
        } else {
            holder = convertView.tag as ViewHeaderHolder
        }

        // Only the selected group's divider is colored; every other divider is made transparent.
        if (mSelectedGroupId === group.id) {
            holder.divider!!.setBackgroundColor(Color.parseColor("#00A0E3"))
        } else {
            holder.divider!!.setBackgroundColor(Color.parseColor("#00000000"))
        }
        holder.tvHeaderTitle!!.setText(group.name!!)
        // name and resId are force-unwrapped, so each group must have both.
        holder.imvMenu!!.setImageResource(group.resId!!)

        // The badge is hidden when totalNotifi is null or converts to 0. Otherwise the count is
        // capped: 150 shows "99+" and 7 shows "7".
        if (getGroup(groupPosition).totalNotifi != null && getGroup(groupPosition).totalNotifi!!.toInt() != 0) {

            holder.mViewNotification!!.visibility = View.VISIBLE

            if (getGroup(groupPosition).totalNotifi!!.toInt() > 99) {

                holder.mTvNumberNotification!!.text = "99+"

            } else {
                holder.mTvNumberNotification!!.text = "${getGroup(groupPosition).totalNotifi!!.toInt()}"
            }


        } else {
            holder.mViewNotification!!.visibility = View.GONE
        }

        // isSpanable must be non-null. When it is true, the arrow shows ic_expand_more while the
        // group is expanded and ic_collapse_up while it is collapsed. When it is false, resource
        // id 0 clears the arrow image.
        if (getGroup(groupPosition).isSpanable!!) {
            holder.imvArrowIcon!!.setImageResource(if (isExpanded) R.drawable.ic_expand_more else R.drawable.ic_collapse_up)

            if (mSelectedGroupId === group.id) {
            } else {
            }
        } else {
            holder.imvArrowIcon!!.setImageResource(0)
        }

        return convertView!!
    }


    /**
     * Returning false tells the list that ids from getGroupId and getChildId cannot be used to
     * track items across data changes.
     */
    override fun hasStableIds():Boolean {
        return false
    }

    /**
     * Every child is selectable, so clicks on any child row are delivered to the list's child
     * click handling.
     */
    override fun isChildSelectable(groupPosition:Int, childPosition:Int):Boolean {
        return true
    }

    /**
     * The fields start as null and are filled right after inflation in getGroupView.
     */
    private class ViewHeaderHolder{
        internal var tvHeaderTitle: TextView? = null
        internal var imvArrowIcon: ImageView? = null
        internal var imvMenu: ImageView? = null
        internal var layoutItem: View? = null
        internal var divider: View? = null

        // Notification badge and its number.
        internal var mViewNotification:View? = null
        internal var mTvNumberNotification:TextView? = null

    }

    private class ViewHolder{
        internal var tvItemTitle: TextView? = null
        internal var layoutItem: View? = null
    }
}
