package com.welvano.hbctender.fragments.biddings

import com.welvano.hbctender.activities.DetailsPackageActivity
import com.welvano.hbctender.models.Employee
import com.welvano.hbctender.models.TenderPriceApproval

/**
 * The receivers of a price approval, shown in the shared receiver sheet. The read-only list needs
 * neither the approval nor its actionAllowed flag.
 */
class BiddingListPersonReceiverOfferBottomSheetDialog {
    companion object {
        fun newInstance(list: List<Employee>?, actionAllowed: Boolean?, data: TenderPriceApproval, fragment: PriceBrowserBiddingFragment) =
            ListReceiverPersonSheetFragment(fragment.mContext, (fragment.activity as DetailsPackageActivity).packageDetail, list ?: emptyList())
    }
}
