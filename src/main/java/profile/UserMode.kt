package profile

/**
 * Who uses the app: a logged-in account, a guest (anonymous) session, or nobody.
 */
enum class UserMode {
    ACCOUNT,
    ANONYMOUS,
    OFF
}
