/*
 * States reported while linking credentials: loading on or off, an error carrying its throwable,
 * or completion.
 */
package app.account.password

sealed class CreatePasswordState {

    class OnLoading(
        val isLoading: Boolean
    ) : CreatePasswordState()

    class Error(val error: Throwable) : CreatePasswordState()

    class Completed : CreatePasswordState()

}
