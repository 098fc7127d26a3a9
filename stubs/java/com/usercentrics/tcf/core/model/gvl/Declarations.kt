// Stand-in for the Usercentrics consent SDK (no registry serves it): the TCF purpose and feature declarations as decoded from their JSON body.
package com.usercentrics.tcf.core.model.gvl

import kotlinx.serialization.Serializable

@Serializable
class Declarations
