package model

import consent2.ConsentFlags

/** The consent settings that SettingsHolder holds: the flag of its receiver sink, absent until set. */
class BaseAdapterOptions {
    var receiverSink: ConsentFlags? = null
}
