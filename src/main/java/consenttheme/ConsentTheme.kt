package consenttheme

/** The theme a consent view is drawn with; SwitchViewState only carries it. */
class ConsentTheme
