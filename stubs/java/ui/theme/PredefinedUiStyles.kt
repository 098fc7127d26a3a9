// Stand-in for the Usercentrics consent SDK's theme of its predefined consent UI (no registry serves the SDK). The app
// only receives it and hands it on to the SDK's own views, so nothing of it is read here.
package ui.theme

class PredefinedUiStyles
