// Stand-in for the Usercentrics consent SDK (no registry serves it): a vendor's privacy and legitimate-interest links in one language.
package com.usercentrics.tcf.core.model.gvl

data class VendorUrl(val langId: String, val privacy: String?, val legIntClaim: String?)
