package app_package.core

import android.Manifest
import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import app_package.app_utils.ConstantsVal

/**
 * Base of every screen: shows the layout from getScreenUi, then calls onActivityInject.
 */
abstract class CoreActivity : AppCompatActivity() {

    private var loading: ProgressDialog? = null

    abstract fun getScreenUi(): Int

    abstract fun onActivityInject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getScreenUi())
        onActivityInject()
    }

    /**
     * Opens the given screen; the bundle, when given, becomes the intent's extras.
     */
    fun activitySwitcher(from: Activity, to: Class<*>, bundle: Bundle?) {
        val intent = Intent(from, to)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        from.startActivity(intent)
    }

    fun showLoading() {
        if (loading == null) {
            loading = ProgressDialog(this)
            loading!!.setCancelable(false)
        }
        loading!!.show()
    }

    fun closeLoading() {
        if (loading != null && loading!!.isShowing) {
            loading!!.dismiss()
        }
    }

    /**
     * True when storage may be read and written; otherwise asks for it and answers false.
     */
    fun checkAndRequestPermissionsWrite(): Boolean {
        val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        if (permissions.all { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }) {
            return true
        }
        ActivityCompat.requestPermissions(this, permissions, ConstantsVal.REQUEST_CODE_PERMISSIONS_READ_WRITE)
        return false
    }

    /**
     * Calls the number; without the phone permission it asks for it first.
     */
    fun InitCall(number: String) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)))
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CALL_PHONE), ConstantsVal.REQUEST_CODE_PERMISSIONS_PHONE)
        }
    }

    override fun onDestroy() {
        closeLoading()
        super.onDestroy()
    }
}
