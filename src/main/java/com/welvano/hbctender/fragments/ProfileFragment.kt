/*
 * Shows the stored user profile. initComponents reads a JSON user string from shared preferences,
 * decodes it into User with Gson and fills the name, contact and organization text views.
 * addListener hides both right-side navigation items of the host, which must be a BaseActivity.
 */
package com.welvano.hbctender.fragments

import com.welvano.hbctender.R
import com.welvano.hbctender.activities.BaseActivity
import com.welvano.hbctender.models.User
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.SharedPreferenceHelper
import com.welvano.hbctender.utils.StringUtils
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import kotlinx.android.synthetic.main.fragment_profile.*

class ProfileFragment : BaseFragment() {

    override fun initLayout(): Int {
        return R.layout.fragment_profile
    }

    override fun addListener() {
        (activity as BaseActivity).hideNavRight()
        (activity as BaseActivity).hideNavRight2()
    }

    override fun initComponents() {
        val userString = SharedPreferenceHelper.getInstance().get(Constants.PREF_USER_PROFILE)
        // If the preference is missing or empty, or the decode yields null, every view keeps its
        // layout default.
        if (userString != null && userString.isNotEmpty()) {
            val gson = Gson()
            val user = gson.fromJson(userString, User::class.java)
            if (user != null) {
                mTvLastName.text = StringUtils.setText(user.lastName)
                mTvFirstName.text = StringUtils.setText(user.firstName)
                mTvEmail.text = StringUtils.setText(user.email)
                mTvPhoneNumber.text = StringUtils.setText(user.phoneNumber)
                // The nested values use safe calls, so a missing department, level or group passes
                // null to StringUtils.setText.
                mTvDepartment.text = StringUtils.setText(user.department?.value)
                mTvOffice.text = StringUtils.setText(user.level?.value)
                mTvGroup.text = StringUtils.setText(user.userGroup?.value)
                // The avatar is loaded only for a non-empty URL, and Picasso shows the default
                // avatar drawable until the image arrives.
                if (user.avatar != null && user.avatar!!.isNotEmpty()) {
                    Picasso.with(context).load(user.avatar).placeholder(R.drawable.ic_avatar_default).into(mImvAvatar)
                }
            }
        }
    }

    companion object {
        fun newInstance(): ProfileFragment {
            return ProfileFragment()
        }
    }

}
