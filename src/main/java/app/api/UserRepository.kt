package app.api

/** The account API, under the name the session tracker uses for it. */
typealias UserRepository = AccountApi
