/*
 * Response status; Gson matches by constant name because value is not stored.
 */
package fr.torrolix.ticket.common.http.model

enum class Status(value: String) {
    OK("ok"),
    KO("ko")
}
