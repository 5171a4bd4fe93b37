package androidx.work.impl

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.ui.graphics.vector.ImageVector

/** The add icon under the R8 name that the dictionary import button (ConfigureExhDialogLambda 19) reads it by. */
val add: ImageVector get() = Icons.Filled.Add
