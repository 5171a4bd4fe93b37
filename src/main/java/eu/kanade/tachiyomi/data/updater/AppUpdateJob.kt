package eu.kanade.tachiyomi.data.updater

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import tachiyomi.core.common.i18n.stringResource
import tachiyomi.domain.release.interactor.GetApplicationRelease
import tachiyomi.i18n.MR
import java.util.concurrent.TimeUnit

/** Checks for a new version every few days, and tells of one in a notification. */
class AppUpdateJob(private val context: Context, workerParams: WorkerParameters) :
    CoroutineWorker(context, workerParams) {

    override suspend fun doWork(): Result {
        val result = try {
            AppUpdateChecker(false).checkForUpdate(context)
        } catch (e: Exception) {
            return Result.retry()
        }
        if (result is GetApplicationRelease.Result.NewUpdate) notify(result)
        return Result.success()
    }

    private fun notify(update: GetApplicationRelease.Result.NewUpdate) {
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        val title = context.stringResource(MR.strings.update_check_notification_update_available)
        manager.createNotificationChannel(NotificationChannel(TAG, title, NotificationManager.IMPORTANCE_DEFAULT))
        val download = Intent(Intent.ACTION_VIEW, Uri.parse(update.release.downloadLink))
        val notification = NotificationCompat.Builder(context, TAG)
            .setSmallIcon(android.R.drawable.stat_sys_download_done)
            .setContentTitle(title)
            .setContentText(update.release.version)
            .setContentIntent(PendingIntent.getActivity(context, 0, download, PendingIntent.FLAG_IMMUTABLE))
            .setAutoCancel(true)
            .build()
        manager.notify(TAG.hashCode(), notification)
    }

    companion object {
        private const val TAG = "UpdateChecker"

        fun setupTask(context: Context) {
            val request = PeriodicWorkRequestBuilder<AppUpdateJob>(2, TimeUnit.DAYS)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build()
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(TAG, ExistingPeriodicWorkPolicy.KEEP, request)
        }
    }
}
