/*
 * Builds the app's Retrofit RestAPI on an OkHttp client with a disk cache, RxJava2 call adapters
 * and Gson conversion. Two interceptors make cached data usable. A network interceptor rewrites
 * responses whose Cache-Control forbids or limits caching. An application interceptor retries a
 * failed request against the cache only. Each create call builds a new client, and hasNetwork is a
 * separate connectivity check.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import app_package.app_services.NetworkConstant
import app_package.app_services.RestAPI
import app_package.core.BaseApplication
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.CacheControl
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import kotlin.text.contains

class RestInitAPI {
    companion object Factory {
        fun  create():RestAPI{

            //region Cashing Data


            val httpCacheDirectory = File(BaseApplication.getInstance().getCacheDir(), "offlineCache")
            // Cache limit is 1024*1024*1024 = 1,073,741,824 bytes (1 GiB); the product still fits
            // in Int before toLong.
            val cache = Cache(httpCacheDirectory, (1024 * 1024 * 1024).toLong())


            //----------------------------

            val interceptor = HttpLoggingInterceptor()

            //----------------------------

            interceptor.level = HttpLoggingInterceptor.Level.NONE

            //----------------------------

            val httpClient = OkHttpClient.Builder()
            httpClient.cache(cache)
            // Read, connect and write each time out after three minutes.
            httpClient.readTimeout(3, TimeUnit.MINUTES)
            httpClient.connectTimeout(3, TimeUnit.MINUTES)
            httpClient.writeTimeout(3, TimeUnit.MINUTES)
            httpClient.addInterceptor(interceptor)
            // Network interceptors sit below OkHttp's cache, so the header this one rewrites is
            // what gets stored; they do not run when a response is served from cache.
            httpClient.addNetworkInterceptor(provideCacheInterceptor())
            // Application interceptors run in the order added: logging first, then this offline
            // fallback, both above the cache.
            httpClient.addInterceptor(provideOfflineCacheInterceptor())


            //----------------------------

            val retrofit = Retrofit.Builder()
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(NetworkConstant.BASE_URL)
                .client(httpClient.build())
                .build()

            //----------------------------

            return retrofit.create(RestAPI::class.java)




            //endregion Cashing Data
        }

        //----------------------------

        private fun provideOfflineCacheInterceptor(): Interceptor {
            return object : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {

                    try {
                        // Any exception from the network path, such as having no connectivity,
                        // falls through to the cache-only retry.
                        return chain.proceed(chain.request())
                    } catch (e: Exception) {

                        val cacheControl = CacheControl.Builder()
                            .onlyIfCached()
                            .maxStale(1, TimeUnit.DAYS)
                            .build()

                        val offlineRequest = chain.request().newBuilder()
                            .cacheControl(cacheControl)
                            .build()

                        // With only-if-cached and a maxStale of one day, OkHttp answers from a
                        // cached entry up to a day past expiry. If no entry qualifies, it returns
                        // a 504 response. An exception thrown here is not caught.
                        return chain.proceed(offlineRequest)
                    }

                }
            }
        }

        //----------------------------

        private fun provideCacheInterceptor(): Interceptor {
            return object : Interceptor {
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain): Response {
                    val response = chain.proceed(chain.request())

                    // re-write response header to force use of cache
                    val cacheControl: CacheControl

                    // A missing Cache-Control header, or one containing no-store, no-cache,
                    // must-revalidate or max-stale=0, is rewritten; any other value returns the
                    // response unchanged. For example, "max-age=60" passes through untouched.
                    cacheControl = if (null != response.header("Cache-Control")) {
                        if (response.header("Cache-Control")!!.contains("no-store") || response.header("Cache-Control")!!.contains("no-cache") ||
                            response.header("Cache-Control")!!.contains("must-revalidate") || response.header("Cache-Control")!!.contains("max-stale=0")
                        ) {

                            CacheControl.Builder()
                                .maxStale(1, TimeUnit.DAYS)
                                .build()
                        } else {
                            return response
                        }
                    } else
                        CacheControl.Builder()
                            .maxStale(1, TimeUnit.DAYS)
                            .build()

                    // header replaces any existing Cache-Control; max-stale is 24*60*60*24 =
                    // 2,073,600 seconds, which is 24 days.
                    return response.newBuilder()
                        .header("Cache-Control", "public, max-stale=" + 24 * 60 * 60 * 24)
                        .build()
                }
            }
        }

        //----------------------------

        @SuppressLint("ServiceCast")
        fun hasNetwork(context: Context): Boolean? {

            var isConnected = false

            val connectivityManager = context
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = connectivityManager.activeNetworkInfo
            // activeNetworkInfo is null when there is no default network, which leaves false; the
            // result is never null despite the nullable return type.
            if (activeNetwork != null && activeNetwork.isConnected) {
                isConnected = true
            }

            return isConnected
        }




    }



}
