package eu.kanade.tachiyomi.extension.util

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.content.pm.PackageInfoCompat
import eu.kanade.tachiyomi.extension.model.Extension
import eu.kanade.tachiyomi.source.Source
import logcat.LogPriority
import logcat.logcat
import tachiyomi.core.common.preference.Preference
import tachiyomi.core.common.preference.PreferenceStore
import java.security.MessageDigest

/**
 * Finds the installed extensions: the source classes named in the app's manifest meta-data
 * [METADATA_SOURCE_CLASS] (shipped with the app, signed by it) and those installed beside it, listed in the
 * preference [PREF_SIDELOADED] as "class:signature" entries. Each class is loaded by name; its version is what the
 * extension declares in the meta-data [METADATA_VERSION] + class name, as "versionName:versionCode". Beside them, the
 * packages installed on the device whose meta-data [METADATA_SOURCE_CLASS] names their source class: it is loaded through
 * the package's class loader, with the package's version and signature; such a package takes the place of the entry of
 * the same package name.
 */
class ExtensionLoader(private val context: Context, private val preferences: PreferenceStore) {

    fun sideloaded() = preferences.getStringSet(PREF_SIDELOADED)

    fun trusted() = preferences.getStringSet(PREF_TRUSTED)

    fun loadExtensions(): List<Extension> {
        val meta = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        val own = meta?.getString(METADATA_SOURCE_CLASS).orEmpty().split(';').filter { it.isNotBlank() }
            .map { it.trim() to APP_SIGNATURE }
        val others = sideloaded().get().map { it.substringBefore(':') to it.substringAfter(':', "") }
        return (installedPackages() + (own + others).mapNotNull { (className, signature) -> load(className, signature, meta) })
            .distinctBy { it.pkgName }
    }

    private fun installedPackages() = context.packageManager
        .getInstalledPackages(PackageManager.GET_META_DATA or PackageManager.GET_SIGNATURES)
        .filter { it.packageName != context.packageName && it.applicationInfo?.metaData?.getString(METADATA_SOURCE_CLASS) != null }
        .mapNotNull(::load)

    private fun load(pkg: PackageInfo): Extension? {
        val className = pkg.applicationInfo!!.metaData.getString(METADATA_SOURCE_CLASS)!!
        val classLoader = context.createPackageContext(pkg.packageName, Context.CONTEXT_INCLUDE_CODE or Context.CONTEXT_IGNORE_SECURITY).classLoader
        val signature = MessageDigest.getInstance("SHA-256").digest(pkg.signatures!!.first().toByteArray()).joinToString("") { "%02x".format(it) }
        return load(className, pkg.packageName, pkg.versionName.orEmpty(), PackageInfoCompat.getLongVersionCode(pkg), signature, classLoader)
    }

    private fun load(className: String, signature: String, meta: Bundle?): Extension? {
        val declared = meta?.getString(METADATA_VERSION + className)
        val versionCode = declared?.substringAfterLast(':')?.toLongOrNull()
        if (versionCode == null) {
            logcat(LogPriority.ERROR) { "Extension $className declares no version" }
            return null
        }
        return load(className, className.lowercase(), declared.substringBeforeLast(':'), versionCode, signature, javaClass.classLoader!!)
    }

    private fun load(className: String, pkgName: String, versionName: String, versionCode: Long, signature: String, classLoader: ClassLoader): Extension? {
        val source = try {
            Class.forName(className, true, classLoader).getDeclaredConstructor().newInstance() as Source
        } catch (e: Throwable) {
            logcat(LogPriority.ERROR) { "Extension $className not loaded: $e" }
            return null
        }
        val trusted = signature == APP_SIGNATURE || "$pkgName:$versionCode:$signature" in trusted().get()
        return if (trusted) {
            Extension.Installed(source.name, pkgName, versionName, versionCode, source.lang, listOf(source), signature != APP_SIGNATURE, signature)
        } else {
            Extension.Untrusted(source.name, pkgName, versionName, versionCode, source.lang, signature, listOf(source))
        }
    }

    companion object {
        const val METADATA_SOURCE_CLASS = "tachiyomi.extension.class"
        const val PREF_SIDELOADED = "sideloaded_extensions"
        /** The app-state key the advanced settings' reset clears. */
        val PREF_TRUSTED = Preference.appStateKey("trusted_extensions")
        const val APP_SIGNATURE = "app"
        const val METADATA_VERSION = "tachiyomi.extension.version:"
    }
}
