// Stand-in for Android's package installer, for tests: the activity that takes the install intent (ACTION_VIEW of a
// package archive). It reads the package (as the extension repository stand-in serves it: a properties text of the
// package name, versionName, versionCode, signature in hex and the meta-data tachiyomi.extension.class), installs it
// into the host's package list (Robolectric's package manager) and sends the package added broadcast, and the
// replaced one when a package of that name was installed, as Android does. Registered in the manifest by class name.
package stubs.packageinstaller

import android.app.Activity
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.net.Uri
import android.os.Bundle
import org.robolectric.Shadows.shadowOf
import java.util.Properties

class PackageInstallerActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val declared = Properties().apply { contentResolver.openInputStream(intent.data!!)!!.use { load(it) } }
        val name = declared.getProperty("package")
        val replacing = try {
            packageManager.getPackageInfo(name, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
        // The package is installed at once over any installed package of that name, with no
        // confirmation and no check of signature or version code, whereas Android refuses an
        // update signed with another key.
        shadowOf(packageManager).installPackage(
            PackageInfo().apply {
                packageName = name
                versionName = declared.getProperty("versionName")
                longVersionCode = declared.getProperty("versionCode").toLong()
                signatures = arrayOf(Signature(declared.getProperty("signature")))
                applicationInfo = ApplicationInfo().apply {
                    packageName = name
                    metaData = Bundle().apply { putString(CLASS, declared.getProperty(CLASS)) }
                }
            },
        )
        val data = Uri.fromParts("package", name, null)
        sendBroadcast(Intent(Intent.ACTION_PACKAGE_ADDED, data).putExtra(Intent.EXTRA_REPLACING, replacing))
        if (replacing) sendBroadcast(Intent(Intent.ACTION_PACKAGE_REPLACED, data))
        finish()
    }

    private companion object {
        const val CLASS = "tachiyomi.extension.class"
    }
}
