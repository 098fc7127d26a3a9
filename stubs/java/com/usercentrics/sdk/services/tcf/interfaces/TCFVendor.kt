// Stand-in for the Usercentrics consent SDK (no registry serves it): a TCF vendor with its privacy links per language.
package com.usercentrics.sdk.services.tcf.interfaces

import com.usercentrics.tcf.core.model.gvl.VendorUrl

data class TCFVendor(val vendorUrls: List<VendorUrl>)
