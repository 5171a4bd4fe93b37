package eu.kanade.presentation.theme.colorscheme

/** The theme's colours as Android view colours (ARGB), for views shown inside Compose. */
class AndroidViewColorScheme(val textColor: Int)
