/*
 * Holds one saved card's details and its bank_id, and resolves that id to a Bank by querying the
 * bank table through the shared App.DB connection. App.onCreate must have opened App.DB before
 * getBank is called.
 */
package com.norravia.models;

import android.database.Cursor;

import com.norravia.utils.App;

public final class Card {
    public long id;
    public String cartNumber;
    public String personName;
    public String personNumber;
    public String hesabNumber;
    public String shobe;
    public String shebaNumber;
    public String cvv2;
    public String date;
    public int textColor;
    /**
     * Refers to the id column of the bank table; getBank looks the card's bank up by it.
     */
    public long bank_id;

    public Card() {
    }

    public Card(String cartNumber, String personName, String personNumber, String hesabNumber
            , String shebaNumber, String shobe, String cvv2, String date, int textColor, long bankId) {
        this.cartNumber = cartNumber;
        this.personName = personName;
        this.personNumber = personNumber;
        this.hesabNumber = hesabNumber;
        this.shobe = shobe;
        this.shebaNumber = shebaNumber;
        this.cvv2 = cvv2;
        this.date = date;
        this.textColor = textColor;
        this.bank_id = bankId;
    }

    /**
     * Returns null when no bank row has this id; the cursor is closed whenever the query returned
     * one.
     */
    public Bank getBank() {
        String sql = "select *from bank where id =" + bank_id;
        Cursor c = App.DB.rawQuery(sql, null);
        Bank bank = null;
        if (c != null) {
            if (c.moveToFirst()) {
                // Column indexes follow the bank table's creation order (id, name, pishShomare,
                // phoneNumber, and so on), which is also this constructor's parameter order.
                bank = new Bank(
                        c.getLong(0),
                        c.getString(1),
                        c.getString(2),
                        c.getString(3),
                        c.getString(4),
                        c.getString(5),
                        c.getString(6),
                        c.getString(7),
                        c.getString(8),
                        c.getString(9),
                        c.getString(10),
                        c.getString(11)
                );
            }
            c.close();
        }
        return bank;
    }
}
