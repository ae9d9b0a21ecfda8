package lanvivel.commons;

/**
 * What a WhatsApp share is for; it picks the text and the overlay shown with the share.
 */
public enum WhatsAppOverlayType {
    FITNESS_BUDDIES,
    SAFETY_CONTACTS,
    GUARDIAN,
    GENERIC_SHARE_MULTIPLE
}
