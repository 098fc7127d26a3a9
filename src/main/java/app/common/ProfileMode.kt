package app.common

/**
 * How the signed-in user works with the shop; stored by name, read back with valueOf.
 */
enum class ProfileMode {
    REGULAR,
    TSS_MODE,
    CC_LOGIN,
    COMMERCIAL,
    PROFESSIONAL,
    MIN,
    MAX
}
