package app_package.core

import android.app.Application

import com.facebook.drawee.backends.pipeline.Fresco

/**
 * The app's Application: keeps itself reachable for code without a Context and sets up Fresco.
 */
class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        Fresco.initialize(this)
    }

    companion object {
        private lateinit var instance: BaseApplication

        fun getInstance(): BaseApplication {
            return instance
        }
    }
}
