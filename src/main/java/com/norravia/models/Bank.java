/*
 * Holds one bank's row as public mutable fields: name, images, prefix, contact numbers and link
 * strings. The constructors take their arguments in the bank table's column order, which differs
 * from the field order here, so positional callers must follow the parameter list.
 */
package com.norravia.models;

public final class Bank {
    public long id;
    public String name;
    public String image;
    public String pishShomare;
    public String transferLink;
    public String receivingLink;
    public String shebaLink;
    public String phoneNumber;
    public String ussd;
    public String smsNumbers;
    public String smsProtect;
    public String cardImage;

    public Bank() {
    }

    /**
     * Leaves id at 0, for rows that do not have an id yet, as readBankList in App builds them. The
     * last parameter is stored in shebaLink.
     */
    public Bank(String name, String pishShomare, String phoneNumber, String ussd, String smsNumbers, String receivingLink
            , String transferLink, String image, String cardImage, String smsProtect, String shebaInquery) {
        this.name = name;
        this.image = image;
        this.phoneNumber = phoneNumber;
        this.ussd = ussd;
        this.smsNumbers = smsNumbers;
        this.receivingLink = receivingLink;
        this.pishShomare = pishShomare;
        this.transferLink = transferLink;
        this.cardImage = cardImage;
        this.smsProtect = smsProtect;
        this.shebaLink = shebaInquery;
    }

    /**
     * Same as the constructor above plus the id; Card.getBank fills it from cursor columns 0 to 11
     * in this order.
     */
    public Bank(long id, String name, String pishShomare, String phoneNumber, String ussd, String smsNumbers, String receivingLink
            , String transferLink, String image, String cardImage, String smsProtect, String shebaInquery) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.phoneNumber = phoneNumber;
        this.ussd = ussd;
        this.smsNumbers = smsNumbers;
        this.receivingLink = receivingLink;
        this.pishShomare = pishShomare;
        this.transferLink = transferLink;
        this.cardImage = cardImage;
        this.smsProtect = smsProtect;
        this.shebaLink = shebaInquery;
    }
}
