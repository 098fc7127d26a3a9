package consentsettings

/** A link in the consent texts, handed to ClickableLinkSpan's callback when tapped. */
class ConsentLink
