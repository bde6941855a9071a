/*
 * Catalogue of backend, voucher, ticket, network and contract errors. Each one has a numeric code,
 * a message resource from ErrorMessages (or -1 where none is set) and a French or English
 * description. A JSON string reaches a constant in one of two ways. Gson matches the
 * @SerializedName value, or the constant name when there is none, while fromValue first tries the
 * constant name and then the numeric code. Numeric codes are not unique, so one number can stand
 * for several constants.
 */
package fr.torrolix.ticket.common.http.model

import com.google.gson.annotations.SerializedName
import resources.ErrorMessages

enum class ErrorCode (
        val code: Int,
        val errorRes: Int,
        val description: String) {

    // BACKEND

    // A
    @SerializedName("AUTHENTICATION_MISSING") AUTHENTICATION_MISSING (20000, -1, "L'action demandée requiert une authentification, et aucune donnée d'identification n'a été reçue"),
    /**
     * Shares 20000 with AUTHENTICATION_MISSING; because it is declared later, fromValue("20000")
     * returns this one.
     */
    @SerializedName("TOKEN_MISSING") TOKEN_MISSING (20000, -1, "Le token requis est manquant de la requète"),
    /**
     * Shares 20001 with TOKEN_INVALID, and shares its message resource with
     * AUTHENTICATION_TOKEN_EXPIRED as well.
     */
    @SerializedName("AUTHENTICATION_TOKEN_INVALID") AUTHENTICATION_TOKEN_INVALID (20001, ErrorMessages.tokenInvalid, "Le token d'authentification fourni n'est pas valide"),
    @SerializedName("TOKEN_INVALID") TOKEN_INVALID (20001, ErrorMessages.tokenInvalid, "Le token n'est pas valide"),
    @SerializedName("AUTHENTICATION_TOKEN_EXPIRED") AUTHENTICATION_TOKEN_EXPIRED (20002, ErrorMessages.tokenInvalid, "Le token d'authentification fourni a expiré et n'est plus valide"),
    @SerializedName("AUTHENTICATION_ERROR") AUTHENTICATION_ERROR (20003, -1, "Une erreur a eu lieu lors de la tentative d'authentification"),
    @SerializedName("AUTHENTICATION_USER_INVALID") AUTHENTICATION_USER_INVALID (20004, -1, "Le token d'authentification est valide, mais l'utilisateur associé n'existe pas"),
    /**
     * Shares 20004 with the constant above; fromValue("20004") resolves to this one.
     */
    @SerializedName("USER_INVALID") USER_INVALID (20004, -1, "Le token fait référence à un utilisateur invalide"),
    @SerializedName("AUTHENTICATION_PROVIDER_INVALID") AUTHENTICATION_PROVIDER_INVALID (20005, -1, "Le provider d'authentification spécifié n'est pas valide"),
    @SerializedName("AUTHENTICATION_PROVIDER_ERROR") AUTHENTICATION_PROVIDER_ERROR (20006, -1, "Une erreur inconnue a été rencontrée lors de la connection au provider d'authentification"),

    // B
    @SerializedName("NETWORK_MISSING") NETWORK_MISSING (20007, -1, "The Network ID is missing from the request"),
    @SerializedName("NETWORK_INVALID") NETWORK_INVALID (20008, -1, "The specified Network ID is not valid"),

    // C
    @SerializedName("USER_NOT_FOUND") USER_NOT_FOUND (20009, -1, "L'utilisateur n'a pas été trouvé"),
    @SerializedName("CARD_NOT_FOUND") CARD_NOT_FOUND (20010, -1, "La carte demandée n'existe pas"),
    @SerializedName("CARD_FORBIDDEN") CARD_FORBIDDEN (20011, -1, "La carte demandée n'est pas autorisée"),
    @SerializedName("CARD_LOCKED") CARD_LOCKED (20012, -1, "La carte demandée est verrouillée (liée à un abonnement en cours)"),
    @SerializedName("CARD_SOURCE_ERROR") CARD_SOURCE_ERROR (20013, -1, "Pour une raison inconnue, l'action auprès du prestataire de paiement n'a pas pu aboutir"),
    @SerializedName("CARD_PROVIDER_NOT_SUPPORTED") CARD_PROVIDER_NOT_SUPPORTED (20014, -1, "Le réseau n'est pas lié à un prestataire de paiement permettant l'action"),
    @SerializedName("CARD_NETWORK_PROVIDER_INVALID") CARD_NETWORK_PROVIDER_INVALID (20015, -1, "Le prestataire de paiement spécifié n'est pas accepté par le réseau"),

    // D
    @SerializedName("ORDER_NOT_FOUND") ORDER_NOT_FOUND (20016, -1, "La commande demandée n’existe pas"),
    @SerializedName("ORDER_FORBIDDEN") ORDER_FORBIDDEN(20017, -1, "La commande demandée n'est pas accessible par l'utilisateur authentifié"),
    @SerializedName("SUBSCRIPTION_FORBIDDEN") SUBSCRIPTION_FORBIDDEN(20018, -1, "L'abonnement demandé n'est pas accessible à l'utilisateur authentifié"),
    @SerializedName("SUBSCRIPTION_NOT_FOUND") SUBSCRIPTION_NOT_FOUND(20019, -1, "L'abonnement demandé n'existe pas"),
    @SerializedName("SUBSCRIPTION_EXPIRED") SUBSCRIPTION_EXPIRED (20020, -1, "L'action demandée est impossible, car l'abonnement associé est déjà expiré"),
    @SerializedName("SUBSCRIPTION_DISABLED") SUBSCRIPTION_DISABLED (20021, -1, "L'action demandée est impossible car l'abonnement associé a été cloturé"),
    @SerializedName("GUEST_ORDER_NOT_ALLOWED") GUEST_ORDER_NOT_ALLOWED(20022, -1, "L'utilisateur fait un achat en mode invité non autorisé"),
    @SerializedName("LAST_AUTH_NOT_AS_GUEST") LAST_AUTH_NOT_AS_GUEST(20023, -1, "L'utilisateur essaie de se connecter en mode invité alors qu'il s'est déjà connecté à un compte"),
    @SerializedName("ORDER_AMOUNT_LIMIT_EXCEEDED") ORDER_AMOUNT_LIMIT_EXCEEDED(20024, -1, "Un utilisateur en mode invité essaie de passer une commande dont le montant dépasse le montant autorisé en mode invité sur le réseau ou sur un produit"),

    // VOUCHER
    // 2 : BAD VOUCHER
    @SerializedName("2001") VOUCHER_UNKNOWN_ERROR(2001,ErrorMessages.voucherUnknownError,"Erreur inconnue"),
    /**
     * Voucher constants are serialized by their numeric code written as a string. For example,
     * "2002" maps to VOUCHER_NOT_FOUND.
     */
    @SerializedName("2002") VOUCHER_NOT_FOUND(2002,ErrorMessages.voucherNotFound,"Code promo introuvable"),
    @SerializedName("2003") VOUCHER_EXPIRED(2003,ErrorMessages.voucherExpired,"Code promo expiré"),
    @SerializedName("2004") VOUCHER_INACTIVE(2004,ErrorMessages.voucherInactive,"Code promo désactivé"),
    @SerializedName("2005") VOUCHER_RULES_NOT_MET(2005,ErrorMessages.voucherInapplicable,"Code promo non applicable"),
    /**
     * Has the same serialized name and code as VOUCHER_RULES_NOT_MET, so Gson yields only one of
     * the pair. fromValue("2005") yields this later one.
     */
    @SerializedName("2005") VOUCHER_INAPPLICABLE(2005,ErrorMessages.voucherInapplicable,"Code promo non applicable"),
    @SerializedName("2006") VOUCHER_REDEEM_FAILED(2006,ErrorMessages.voucherNotApplied,"Le code promo n'a pu être appliqué"),
    /**
     * Has the same serialized name and code as VOUCHER_REDEEM_FAILED; fromValue("2006") returns
     * this one.
     */
    @SerializedName("2006") VOUCHER_NOT_APPLIED(2006,ErrorMessages.voucherNotApplied,"Le code promo n'a pu être appliqué"),

    // 22 : VOUCHER USE
    @SerializedName("2201") VOUCHER_USER_LIMIT_REACHED(2201,ErrorMessages.voucherLimitReached,"La limite d’utilisations pour cet utilisateur a été atteinte"),
    /**
     * Has the same serialized name and code as VOUCHER_USER_LIMIT_REACHED; fromValue("2201")
     * returns this one.
     */
    @SerializedName("2201") VOUCHER_LIMIT_REACHED(2201,ErrorMessages.voucherLimitReached,"La limite d’utilisations pour cet utilisateur a été atteinte"),


    // TICKET
    @SerializedName("17000") NOT_VALIDABLE(17_000,ErrorMessages.ticketNotValidable,"Le Ticket n\'est pas encore validable mais le sera dans le futur."),
    @SerializedName("17001") NOT_CURRENTLY_VALIDABLE(17_001,ErrorMessages.ticketNotValidable,"Le Ticket n\'est pas encore validable à cette heure-ci de la journée."),
    /**
     * Code 17 is separate from 17000, so fromValue("17") returns this constant.
     */
    @SerializedName("17") QRCODE_INVALID(17,ErrorMessages.qrCodeInvalid,"Le QR Code du Ticket est invalide."),

    // ANDROID INTERNET

    //  A
    INTERNET_NO_DATA (30_000,ErrorMessages.noConnectivity,"No connectivity"),

    // B
    INTERNET_TIMEOUT(30_001,ErrorMessages.genericError,"Timeout error"),
    INTERNET_ERROR(30_002,ErrorMessages.genericError,"Http error occured"),

    INTERNET_UNKNOWN_ERROR(30_003,ErrorMessages.genericError,"Error unknown"),

    // ANDROID TICKET
    // A
    @SerializedName("13") TICKET_INVALID (13,ErrorMessages.ticketInvalid,"Ticket invalid"),

    /**
     * Fallback result of fromValue; its own code 50000 also resolves to it.
     */
    ERROR_UNKNOWN(50_000,ErrorMessages.genericError,"Error unknown"),

    // BACKEND CONTRACT
    // A
    @SerializedName("WALLET_CONTRACT_NOT_FOUND") WALLET_CONTRACT_NOT_FOUND (40000, -1, "Le contrat n’existe pas"),
    @SerializedName("WALLET_CONTRACT_FETCH_ERROR") WALLET_CONTRACT_FETCH_ERROR (40001, -1, "Erreur (côté serveur) de récupération du contrat"),
    @SerializedName("WALLET_ACQUIRE_CONTRACT_ERROR") WALLET_ACQUIRE_CONTRACT_ERROR (40002, -1, "Erreur (côté serveur) de liaison du contrat à la session ou au device"),

    // B
    @SerializedName("18") TICKET_PUNCH_INSPECTION_SESSION_RUNNING(18, ErrorMessages.inspectionSessionRunning,"Contrôle en cours"),

    // LRAV
    ORDER_ARTICLE_CUSTOMER_MAX_OWNED_REACHED(1, ErrorMessages.orderMaxOwnedReached,"LRAV: réservation en cours"),

    // Test
    TEST_ERROR (418, -1, "Test error")

    /**
     * This semicolon is required: it closes the constant list so that the companion object can
     * follow.
     */
    ;

    companion object {
        /**
         * Never throws. An empty string fails both steps and returns ERROR_UNKNOWN.
         */
        fun fromValue(code: String) : ErrorCode {
            return try {
                // valueOf matches Kotlin constant names, not serialized names. "TOKEN_INVALID"
                // succeeds here, but "2002" throws and moves on to the numeric search.
                valueOf(code)
            } catch (exception: Exception) {
                try {
                    var errorCodeUnknown = ERROR_UNKNOWN
                    // The loop has no break, so when codes repeat, the last declared match wins.
                    // "2002" parses to 2002 and returns VOUCHER_NOT_FOUND, while "99" matches
                    // nothing and stays ERROR_UNKNOWN.
                    for (i in values()) {
                        // toInt runs on every pass, so a non-numeric string such as "abc" or "
                        // 2002" throws on the first pass.
                        if (i.code == code.toInt()) {
                            errorCodeUnknown = i
                        }
                    }
                    errorCodeUnknown
                } catch (parseException: Exception) {
                    // Reached when the string is neither a constant name nor a plain integer.
                    ERROR_UNKNOWN
                }
            }
        }
    }

}
