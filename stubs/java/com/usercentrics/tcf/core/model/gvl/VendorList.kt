// Stand-in for the Usercentrics consent SDK (no registry serves it): the TCF global vendor list as decoded from its JSON body.
package com.usercentrics.tcf.core.model.gvl

import kotlinx.serialization.Serializable

@Serializable
class VendorList
