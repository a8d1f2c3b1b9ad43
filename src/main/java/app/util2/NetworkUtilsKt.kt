/*
 * Checks connectivity and wraps suspend API calls so callers get a Result2 instead of an
 * exception. safeApiCall runs the call on the given dispatcher. A Retrofit Response with status
 * 400 or above becomes Result2.Error carrying the code and the error body. Any other value is
 * passed through as Success. Exceptions thrown by the call are mapped by type in the catch block.
 */
package app.util2

import android.content.Context
import android.net.ConnectivityManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.Response
import timber.log.Timber
import java.io.IOException

/**
 * Returns false for a null context; otherwise true only when an active network exists and reports
 * connected or connecting.
 */
fun isNetworkAvailable(context: Context?): Boolean {
    if (context == null) return false

    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val activeNetwork = connectivityManager.activeNetworkInfo
    return activeNetwork != null && activeNetwork.isConnectedOrConnecting
}

suspend fun <T> safeApiCall(
    dispatcher: CoroutineDispatcher,
    apiCall: suspend () -> T
): Result2<T> {
    // The call and its mapping into Result2 both run on the dispatcher passed in, not on the
    // caller's context.
    return withContext(dispatcher) {

        var httpCode = 0

        try {

            val result = apiCall.invoke()

            httpCode = if (result is Response<*>) { result.code() }
            else { 0 }

            Timber.d("=====> httpCode = ${httpCode}")

            // Only Response results are checked: 404 becomes an Error, while 200 or a non-Response
            // value such as a parsed body is wrapped as Success.
            if (result is Response<*> && result.code() >= 400) {

                Timber.d("=====> result.errorBody() = ${result.errorBody()}")
                Timber.d("=====> result.body() = ${result.body()}")

                Result2.Error(
                    code =  result.code(),
                    error = "",
                    errorBody = result.errorBody()?.source()?.inputStream(),
                    rawBody = result.errorBody()?.toString()
                )
            } else {
                Result2.Success(result)
            }
        } catch (throwable: Throwable) {

            throwable.printStackTrace()
            // IOException marks a network error, HttpException keeps its code and asks for a new
            // token on 401, anything else is flagged isUnknownError.
            when (throwable) {
                is IOException -> Result2.Error(
                    isNetworkError = true,
                )

                is HttpException -> {

                    Result2.Error(
                        code = throwable.code(),
                        error = throwable.message(),
                        errorBody = throwable.response()?.errorBody()?.source()?.inputStream(),
                        rawBody = throwable.response()?.errorBody()?.toString(),
                        isInvalidToken = (throwable.code() == 401)
                    )
                }

                else -> Result2.Error(
                    isUnknownError = true
                )
            }
        }
    }
}
