/*
 * Reads and writes app records through the shared handle App.DB: cards from the card table, banks
 * into the bank table and saved values from an auto_complete table. Each query method opens a
 * Cursor, copies the rows into model objects or arrays and closes the cursor before returning.
 * Card rows are mapped by column position, with index 0 as the id, 1 to 8 as strings, 9 as an int
 * and 10 as a long, so the three card readers depend on the table keeping that column order.
 */
package com.norravia.utils;

import android.content.ContentValues;
import android.database.Cursor;

import com.norravia.models.Bank;
import com.norravia.models.Card;

import java.util.ArrayList;
import java.util.List;

public final class dbQuery {


    /**
     * get card by id
     * */
    public static Card getCardWithId(String id) {

        // Stays null when no row has the id, so the caller gets null rather than an exception.
        Card card = null ;

        // The id is bound as a query argument instead of being joined into the SQL text.
        Cursor cardList  = App.DB.rawQuery("select *from card where id =?", new String[]{String.valueOf(id)}) ;
        if(cardList != null && cardList.moveToFirst())
        {
            card = new Card(cardList.getString(1),
                    cardList.getString(2),
                    cardList.getString(3),
                    cardList.getString(4),
                    cardList.getString(5),
                    cardList.getString(6),
                    cardList.getString(7),
                    cardList.getString(8),
                    cardList.getInt(9),
                    cardList.getLong(10));
            // Unlike the list readers, which use getLong, this reads the id as a string and parses
            // it, so an id text that is not a number throws NumberFormatException.
            card.id = Long.parseLong(cardList.getString(0)) ;
        }
        if (cardList != null) cardList.close();

        return card ;

    }



    /*
    save bank list in database
     */
    public static void saveBankList(List<Bank> list) {



        // Inserts one bank per element in list order, and an empty list inserts nothing. No
        // existing rows are checked or removed, so calling this again adds the same banks again
        // unless the table's constraints reject them.
        for (int i = 0; i < list.size(); i++) {
            ContentValues values = new ContentValues();

            values.put("name", list.get(i).name);
            values.put("pishShomare", list.get(i).pishShomare);
            values.put("phoneNumber", list.get(i).phoneNumber);
            values.put("ussd", list.get(i).ussd);
            values.put("smsNumbers", list.get(i).smsNumbers);
            values.put("receivingLink", list.get(i).receivingLink);
            values.put("transferLink", list.get(i).transferLink);
            values.put("image", list.get(i).image);
            values.put("cardImage", list.get(i).cardImage);
            values.put("smsProtect", list.get(i).smsProtect);
            values.put("shebaLink", list.get(i).shebaLink);

            // The value that insert returns is ignored, so a row the table rejects is skipped and
            // the loop moves on to the next bank.
            App.DB.insert("bank", null, values);
        }


    }



    /*
    get cards list
     */
    public static ArrayList<Card> getCardList() {

        ArrayList<Card> myCardItems = new ArrayList<Card>();
        Cursor cardList  = App.DB.rawQuery("select *from card order by id asc", null) ;
        // A null cursor gives an empty list rather than null.
        if(cardList != null)
            while (cardList.moveToNext()) {
                Card card = new Card(cardList.getString(1),
                        cardList.getString(2),
                        cardList.getString(3),
                        cardList.getString(4),
                        cardList.getString(5),
                        cardList.getString(6),
                        cardList.getString(7),
                        cardList.getString(8),
                        cardList.getInt(9),
                        cardList.getLong(10));

                card.id = cardList.getLong(0) ;
                myCardItems.add(card);
            }
        if (cardList != null) cardList.close();

        return myCardItems;
    }

    public static String[][] getAutoCompleteData(String type) {


        // create table if not exist
        App.DB.execSQL("CREATE  TABLE IF NOT EXISTS auto_complete (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ,type TEXT, value TEXT)");

        String sql = "select *from auto_complete where type=?";
        Cursor cc = App.DB.rawQuery(sql, new String[]{String.valueOf(type)});
        String data[][] = null ;

        if (cc != null) {

            // Sized to the cursor's row count, so no matches give a zero-length array; null is
            // returned only when the cursor itself is null.
            data = new String[cc.getCount()][3];

            int i = 0;

            while (cc.moveToNext()) {
                // The slots hold id, type and value, in the column order of the CREATE statement
                // above.
                data[i][0] = cc.getString(0);
                data[i][1] = cc.getString(1);
                data[i][2] = cc.getString(2);

                i++;
            }
            cc.close();
        }

        return data;
    }

    /*
     Find card from cards list with card number
     */
    public static List<Card> getCardList(String cardNumber) {

        List<Card> myCardItems = new ArrayList<Card>();

        // Exact match on the cartNumber column; when several cards share the number, all of them
        // are returned in the list.
        String sql = "select * from card where cartNumber =?" ;

        Cursor cc = App.DB.rawQuery(sql, new String[]{String.valueOf(cardNumber)});
        if (cc != null)
            while (cc.moveToNext()) {

                Card card = new Card(cc.getString(1),
                        cc.getString(2),
                        cc.getString(3),
                        cc.getString(4),
                        cc.getString(5),
                        cc.getString(6),
                        cc.getString(7),
                        cc.getString(8),
                        cc.getInt(9),
                        cc.getLong(10));
                card.id = cc.getLong(0);
                myCardItems.add(card);
            }
        if (cc != null) cc.close();
        return myCardItems;
    }


}
