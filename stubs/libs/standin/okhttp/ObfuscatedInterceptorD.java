// Stand-in for the OkHttp interceptor written `vg.d_2()` in the first commit (an obfuscated class of an
// unidentified library; nothing at its call sites in TicketClientFactory/UpkeepClientFactory names it).
// It passes every request through unchanged.
package standin.okhttp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public final class ObfuscatedInterceptorD implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
