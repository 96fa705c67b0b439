/*
 * Lets the user pick several stage statuses from a list passed in through the intent, narrow that
 * list by typed text, and return the picked entries as the activity result. initComponents reads
 * the "listData" and "listSelected" extras and builds the list adapter. addListener wires a
 * callback that copies the adapter's current choice into mDataChoose, which the done button
 * returns under "listSelected". Each edit starts a SearchAsync, which swaps in a new adapter over
 * the matching items, keeps the same mDataSelected, re-registers the same callback and toggles the
 * empty view. The back button finishes without setting a result.
 */
package com.welvano.hbctender.activities

import android.app.Activity
import android.content.Intent
import android.os.AsyncTask
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.welvano.hbctender.R
import com.welvano.hbctender.adapters.ListStageStatusMultipleAdapter
import com.welvano.hbctender.models.KeyValue
import com.welvano.hbctender.views.CustomFontEditText
import com.welvano.hbctender.views.CustomFontTextView
import java.text.Normalizer

class ChooseStageStatusActivity : BaseActivity(){
    /**
     * mData holds every entry, mDataSelected the entries marked at start, and mDataChoose the
     * working choice that is sent back.
     */
    private var mData: ArrayList<KeyValue> = ArrayList()
    private var mDataSelected: ArrayList<KeyValue> = ArrayList()
    private var mDataChoose: ArrayList<KeyValue> = ArrayList()
    var mSearchedData: ArrayList<KeyValue> = ArrayList()

    private var mSearchAsync: SearchAsync?=null

    private var mAdapter: ListStageStatusMultipleAdapter? = null

    override fun initLayout(): Int {
        return R.layout.activity_choose_stage_status
    }

    override fun initComponents() {
        if (intent.hasExtra("listData")) {
                // Without "listData" no list or adapter is built and the empty view is shown, so
                // mAdapter stays null and addListener registers no item callback.
                mData = intent.getSerializableExtra("listData") as ArrayList<KeyValue>
                if (intent.hasExtra("listSelected")) {
                    mDataSelected = intent.getSerializableExtra("listSelected") as ArrayList<KeyValue>
                }
                // A selected "TrungThau" status replaces every other selection
                for (itemData in mDataSelected) {
                    // Matching ignores case, and a null key throws here. The break is needed
                    // because the list was just cleared while being iterated, and continuing the
                    // loop would fail.
                    if(itemData.key!!.equals("TrungThau",true)) {
                        mDataSelected.clear()
                        mDataSelected.add(itemData)
                        break
                    }
                }
                // Seeding the result with the starting selection means pressing done without
                // touching a row returns that selection, already reduced by the loop above.
                mDataChoose.addAll(mDataSelected)
                val rcv = findViewById(R.id.mRcListData) as RecyclerView
                val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
                rcv.setLayoutManager(linearLayoutManager)
                // The adapter receives the mDataSelected instance itself, and every search adapter
                // later receives the same instance.
                mAdapter = ListStageStatusMultipleAdapter(this, mData, mDataSelected)
                rcv.adapter = mAdapter
            }else{
                val layout = findViewById(R.id.viewNoData) as LinearLayout
                layout.visibility = View.VISIBLE
            }
    }

    override fun addListener() {
        mAdapter?.let {
            it.setItemListener(object : ListStageStatusMultipleAdapter.IOnItemClickListener{
                override fun onItemClick(list: ArrayList<KeyValue>) {
                    // The callback delivers the adapter's whole current selection, so the old
                    // choice is replaced rather than merged.
                    mDataChoose.clear()
                    mDataChoose.addAll(list)
                }
            })
        }

        val navBack = findViewById(R.id.imv_nav_left) as ImageView
        navBack.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        val mBtnDone = findViewById(R.id.mBtnDone) as CustomFontTextView
        mBtnDone.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                hideKeyBoard()
                var intent = Intent()
                // ArrayList is Serializable, so the choice travels as a serializable extra under
                // the same key the caller used.
                intent.putExtra("listSelected", mDataChoose)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        })

        val mEdtSearch = findViewById(R.id.mEdtSearch) as CustomFontEditText
        mEdtSearch.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                // Only a task still running is cancelled, and a cancelled AsyncTask skips
                // onPostExecute, so its results never replace the list.
                if(mSearchAsync!=null && mSearchAsync!!.status == AsyncTask.Status.RUNNING){
                    mSearchAsync!!.cancel(true)
                }
                mSearchAsync = SearchAsync()
                mSearchAsync!!.execute()
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Clearing the field also hides the keyboard.
                if(s==null || s!!.isEmpty()){
                    hideKeyBoard()
                }
            }

        })

        mEdtSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                var handled = false
                // Only the search action is consumed; any other action returns false and gets the
                // default handling.
                if(actionId==EditorInfo.IME_ACTION_SEARCH){
                    handled = true
                    hideKeyBoard()
                }
                return handled
            }

        })
    }

    // Filters mData by the search text, ignoring case and diacritics
    inner class SearchAsync : AsyncTask<Void,Void,Void>(){
        /**
         * Each task has its own result list, so a cancelled task's partial matches never mix with
         * a newer search.
         */
        private val mResult: ArrayList<KeyValue> = ArrayList()

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            mSearchedData = mResult
            mAdapter = ListStageStatusMultipleAdapter(this@ChooseStageStatusActivity, mSearchedData, mDataSelected)
            val rcv = findViewById(R.id.mRcListData) as RecyclerView
            rcv.adapter = mAdapter
            mAdapter?.setItemListener(object : ListStageStatusMultipleAdapter.IOnItemClickListener{
                override fun onItemClick(list: ArrayList<KeyValue>) {
                    mDataChoose.clear()
                    mDataChoose.addAll(list)
                }
            })
            // The empty view follows the match count, so a search with no hits shows it and any
            // hit hides it.
            if(mSearchedData.size >0){
                val layout = findViewById(R.id.viewNoData) as LinearLayout
                layout.visibility = View.GONE
            }else{
                val layout = findViewById(R.id.viewNoData) as LinearLayout
                layout.visibility = View.VISIBLE
            }
        }

        override fun doInBackground(vararg voids: Void?): Void? {
            // Both key and query are lowercased and stripped of diacritics, then matched as a
            // substring. For example, key "Café" becomes "cafe" and query "CAF" becomes "caf", so
            // it matches. An empty query matches every item because contains("") is true.
            mResult.clear()
            for(i in 0 until mData!!.size){
                var str_regex_infor = removeDiacriticalMarks(mData!!.get(i).key!!.toLowerCase())
                val text = findViewById(R.id.mEdtSearch) as CustomFontEditText
                var str_search_infor = removeDiacriticalMarks(text.text.toString().toLowerCase())
                if( str_regex_infor.contains(str_search_infor)){
                    mResult.add(mData!!.get(i))
                }
            }
            return null
        }

    }

    /**
     * NFD splits an accented letter into its base letter plus combining marks, and the regex
     * deletes those marks, so "é" becomes "e".
     */
    fun removeDiacriticalMarks(string: String): String {
        return Normalizer.normalize(string, Normalizer.Form.NFD)
            .replace("\\p{InCombiningDiacriticalMarks}+".toRegex(), "")
    }
}
