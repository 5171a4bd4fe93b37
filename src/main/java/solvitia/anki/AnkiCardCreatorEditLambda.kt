package solvitia.anki

/** The text field's edit-command callback, as exh.debug.SettingsDebugScreenLambda3 (id 4) hands it on. */
typealias `AnkiCardCreator$$ExternalSyntheticLambda14` = (List<androidx.compose.ui.text.input.EditCommand>) -> Unit
