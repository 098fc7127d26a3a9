package app.viewdata

/** What the consent layer hands to its view once loaded; FailureMapper's mode 0 forwards it unwrapped. */
class ConsentViewData
