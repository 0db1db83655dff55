package content;

/**
 * Base type of the contents a QR code carries (Wi-Fi, e-mail, telephone, SMS, vCard).
 */
public abstract class CodeContent {
}
