// Stand-in for the two OkHttp interceptors written `vg.a_2()` and `vg.d_2()` in the first commit (obfuscated classes
// of an unidentified library; nothing at their call sites in TicketClientFactory/UpkeepClientFactory names them).
// It passes every request through unchanged.
package standin.okhttp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class PassThroughInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
