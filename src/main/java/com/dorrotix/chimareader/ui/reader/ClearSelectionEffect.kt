/*
 * Sends a clear-selection command through the web view bridge, but only when no popup is active.
 */
package com.dorrotix.chimareader.ui.reader

internal fun clearSelectionIfInactive(isPopupActive: Boolean, viewModel: ReaderViewModel) {
    if (!isPopupActive) {
        viewModel.bridge.send(WebViewCommand.ClearSelection)
    }
}
