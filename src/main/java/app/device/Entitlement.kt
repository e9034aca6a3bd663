package app.device

/**
 * Features the server grants to the account.
 */
enum class Entitlement(val key: String) {
    INMOBILE("inmobile"),
    INAUTHENTICATE("inauthenticate")
}
