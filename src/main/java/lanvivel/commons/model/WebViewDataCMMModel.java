package lanvivel.commons.model;

/**
 * Payload of the "package received" cloud message, handed to the web view screens on the bus.
 * Nothing reads its fields.
 */
public class WebViewDataCMMModel {
}
