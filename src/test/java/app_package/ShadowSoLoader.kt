package app_package

import android.content.Context

import com.facebook.soloader.SoLoader

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Robolectric has no native library dir for Fresco's SoLoader: run it in test mode instead.
 */
@Implements(SoLoader::class)
class ShadowSoLoader {
    companion object {
        @JvmStatic
        @Implementation
        fun init(context: Context, flags: Int) {
            SoLoader.setInTestMode()
        }
    }
}
