package solvitia.anki

/** R8 name of the text field's edit-command callback merged into exh.debug.SettingsDebugScreenLambda3 (id 4). */
typealias `AnkiCardCreator$$ExternalSyntheticLambda14` = (List<androidx.compose.ui.text.input.EditCommand>) -> Unit
