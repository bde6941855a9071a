/*
 * Converts HTTP, socket and Firebase failures into ErrorBody values holding an ErrorCode, and
 * turns those into user-facing text. The Rx extensions at the end send every stream error through
 * parseHttpError, which falls back to getErrorBody; getErrorMessage then reads the code's string
 * resource.
 */
package app.helpers

import android.content.Context
import api.ticket.AuthErrorMapper
import com.google.firebase.FirebaseException
import com.google.gson.Gson
import fr.torrolix.ticket.common.http.model.ErrorBody
import fr.torrolix.ticket.common.http.model.ErrorCode
import io.reactivex.Completable
import io.reactivex.Single
import java.io.IOException
import java.net.ConnectException
import java.net.NoRouteToHostException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import retrofit2.HttpException
import fr.torrolix.romeairportbus.R
import timber.log.Timber

/**
 * Parses minute-precision text with no seconds or zone, then reprints it with the
 * date_format_datetime resource pattern; unparsable input throws ParseException, while a
 * formatting failure is logged and returns null.
 */
@Throws(ParseException::class)
fun String.formatTimestamp(context: Context): String? {

    val simplDateFormat = SimpleDateFormat(context.getString(R.string.date_format_datetime), Locale.getDefault())
    val parsedDate: Date? = SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.getDefault()).parse(this)
    try {
        return simplDateFormat.format(parsedDate!!)
    } catch (e: Exception) {
        Timber.d(e)
        return null
    }
}

/**
 * Copies a nested error's code and message onto the ErrorBody only when the nested error, its code
 * and its message are all non-null, else returns it untouched; any other throwable is discarded
 * for a new ErrorBody with ERROR_UNKNOWN.
 */
fun getErrorBody(throwable: Throwable): ErrorBody {
    if (throwable is ErrorBody) {
        return if (throwable.error != null && throwable.error?.code != null && throwable.error?.message != null) {
            throwable.code = ErrorCode.fromValue(throwable.error!!.code!!)
            throwable.message = throwable.error!!.message
            throwable
        } else {
            throwable
        }
    }
    val errorBody = ErrorBody()
    errorBody.code = ErrorCode.ERROR_UNKNOWN
    return errorBody
}

// Looks in data, then error.data, then info, then error.info
fun Throwable.findValidableAt(): String? = when (this) {
    is ErrorBody -> {
        if (data?.validableAt.isNullOrEmpty().not()) {
            data?.validableAt
        } else if (error?.data?.validableAt.isNullOrEmpty().not()) {
            error?.data?.validableAt
        } else {
            if (this.info?.validableAt.isNullOrEmpty().not())
                info?.validableAt
            else if (this.error?.info?.validableAt.isNullOrEmpty().not())
                error?.info?.validableAt
            else
                null
        }
    }

    else -> {
        null
    }
}

fun parseHttpError(httpError: Throwable): ErrorBody {
    var errorBody = ErrorBody()
    if (httpError is HttpException) {
        val gson = Gson()
        try {
            // Malformed JSON in the error response keeps the fresh instance, which the catch marks
            // ERROR_UNKNOWN.
            errorBody = gson.fromJson(httpError.response()?.errorBody()?.string(), ErrorBody::class.java)
        } catch (e: Exception) {
            errorBody.code = ErrorCode.ERROR_UNKNOWN
        }
        if (errorBody.code == null) {
            errorBody.code = ErrorCode.ERROR_UNKNOWN
        }
    } else if (httpError is SocketTimeoutException || httpError is SocketException) {
        // Socket checks must come before the IOException branch: both exception types extend
        // IOException and would otherwise be reported as INTERNET_NO_DATA.
        errorBody.code = ErrorCode.INTERNET_TIMEOUT
    } else if (httpError is IOException || httpError is UnknownHostException || httpError is NoRouteToHostException || httpError is ConnectException) {
        errorBody.code = ErrorCode.INTERNET_NO_DATA
    } else {
        // Any other error is kept if it is already an ErrorBody, else mapped to ERROR_UNKNOWN
        errorBody = httpError as? ErrorBody ?: getErrorBody(httpError)
    }
    return errorBody
}

fun Throwable.getErrorMessage(context: Context) = when {
    // The -1 default sends an ErrorBody that has no code, or whose errorRes is -1, on to the last
    // branch, which returns its own message and may be null.
    this is ErrorBody && (this.code?.errorRes ?: -1) != -1 -> context.getString(this.code!!.errorRes)
    this is FirebaseException -> AuthErrorMapper.getErrorMessage(context, this)
    this.cause is FirebaseException -> AuthErrorMapper.getErrorMessage(context, this.cause as FirebaseException)
    else -> this.message
}

/**
 * Both run getErrorBody first, so a nested code and message are lifted before the error is
 * emitted.
 */
fun toCompletableError(errorBody: ErrorBody): Completable = Completable.error(getErrorBody(errorBody))
fun <T> toSingleError(errorBody: ErrorBody): Single<T> = Single.error(getErrorBody(errorBody))

/**
 * Every upstream error, of any type, is replaced by parseHttpError's result; completion passes
 * through unchanged.
 */
fun Completable.mapCompletableError(): Completable {
    return onErrorResumeNext { throwable -> Completable.error(parseHttpError(throwable)) }
}

fun <T> Single<T>.mapSingleError() : Single<T> {
    return onErrorResumeNext { throwable -> Single.error(parseHttpError(throwable)) }
}
