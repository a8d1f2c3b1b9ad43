package consent

/**
 * The consent-notice settings the backend sends with the member ("didomi"); the app passes them
 * along unread.
 */
class DidomiConfig
