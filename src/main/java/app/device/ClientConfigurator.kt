package app.device

import okhttp3.OkHttpClient

/**
 * Client settings beyond the timeouts: redirects are followed; no pinning or extra interceptors are added.
 */
object ClientConfigurator {
    fun configure(builder: OkHttpClient.Builder) {
        builder.followRedirects(true)
    }
}
