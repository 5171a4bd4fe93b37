/*
 * Binds a result launcher and a fixed action code into a no-argument function, so a click handler
 * can launch the EPUB picker or a permission request without its own lambda.
 */
package com.dorrotix.chimareader.ui.library

import android.Manifest

import androidx.activity.compose.ManagedActivityResultLauncher

/**
 * Shared launcher callback; [action] selects what is launched.
 */
public class BookshelfLaunchAction(
  private val launcher: ManagedActivityResultLauncher<String, *>,
  private val action: Int,
) : Function0<Unit> {
  /**
   * The action is fixed at construction, so each invoke launches the same request.
   */
  public override operator fun invoke() {
    // The string's meaning depends on the launcher's contract: 0 passes the EPUB MIME type, 1 to 3
    // permission names, and anything else falls back to READ_MEDIA_IMAGES.
    when(action) {
      0 -> launcher.launch("application/epub+zip")
      1 -> launcher.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
      2 -> launcher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
      3 -> launcher.launch(Manifest.permission.POST_NOTIFICATIONS)
      else -> launcher.launch(Manifest.permission.READ_MEDIA_IMAGES)
    }
  }
}
