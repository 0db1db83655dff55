/*
 * Holds a contact name and phone number and renders them as vCard 3.0 text.
 */
package app.scan.result;

import content.CodeContent;

public final class VCardResult extends CodeContent {

    public String phone; //手机号码
    public String name; //v_card 名称

    public VCardResult(String name) {
        this.name = name;
    }

    /**
     * Lines are joined with \n and null fields are skipped; for example, name Ann and phone 5 give
     * BEGIN:VCARD, VERSION:3.0, N:Ann, TEL:5 and END:VCARD on separate lines.
     */
    public final String buildVCard() {
        StringBuilder result = new StringBuilder();
        result.append("BEGIN:VCARD");
        result.append("\n");
        result.append("VERSION:3.0");
        result.append("\n");

        if (name != null) {
            result.append("N").append(":").append(name);
        }

        if (phone != null) {
            result.append("\n");
            result.append("TEL").append(":").append(phone);
        }

        result.append("\n");
        result.append("END:VCARD");
        return result.toString();
    }

    @Override
    public String toString() {
        return buildVCard();
    }
}
