package app.common

/**
 * The mode the user works in, stored under "USER_MODE": a regular customer login, an employee
 * login for a customer (CC), the sales-rep TSS mode, and the professional and commercial profiles
 * the toolbar colours.
 */
enum class ProfileMode {
    REGULAR,
    CC_LOGIN,
    TSS_MODE,
    PROFESSIONAL,
    COMMERCIAL
}
