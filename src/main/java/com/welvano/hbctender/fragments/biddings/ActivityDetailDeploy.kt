package com.welvano.hbctender.fragments.biddings

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.welvano.hbctender.R
import com.welvano.hbctender.activities.BaseActivity
import com.welvano.hbctender.adapters.DeployProgressChildAdapter
import com.welvano.hbctender.models.PackageObj
import com.welvano.hbctender.models.TasksPlanAssignment
import com.welvano.hbctender.utils.Constants
import com.welvano.hbctender.utils.StringUtils
import kotlinx.android.synthetic.main.activity_detail_deploy.*

/**
 * Task detail of the deployment plan: one task group of the package, titled like its row on the
 * plan, with its tasks listed as on the plan. Both extras must be present, or the casts throw.
 */
class ActivityDetailDeploy : BaseActivity() {

    override fun initLayout(): Int {
        return R.layout.activity_detail_deploy
    }

    override fun initComponents() {
        val packageObj = intent.getSerializableExtra(Constants.EXTRA_PACKAGE) as PackageObj
        val data = intent.getSerializableExtra(Constants.EXTRA_DATA_OBJ) as TasksPlanAssignment
        setTitleNav(StringUtils.setText("${data.item!!.itemNo}. ${data.item!!.itemName}"))
        mRcData.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mRcData.adapter = DeployProgressChildAdapter(this, data.children ?: arrayListOf(), packageObj)
    }

    override fun addListener() {
        showNavLeft(R.drawable.ic_back, View.OnClickListener {
            finish()
        })
    }
}
