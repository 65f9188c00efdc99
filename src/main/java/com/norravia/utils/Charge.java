/*
 * Works on a bill identifier made of decimal digits. It checks the mod-11 check digit, maps the
 * second-to-last digit to a kind label and icon, and derives an amount from the leading digits.
 * isValidShenase and getPrice first strip leading zeros.
 */
package com.norravia.utils;

import com.norravia.R;

public final class Charge {
    public static boolean isValidShenase(String shenase) {

        // Removes leading zeros but keeps one character, so "000" becomes "0"; the lookahead stops
        // the whole string from being removed.
        String cleanShenase = shenase.replaceFirst("^0+(?!$)", "");

        int[] controlArray = new int[cleanShenase.length() - 1];
        int counter = 0;
        // Weights run leftward from the second-to-last digit as 2,3,4,5,6,7, then repeat from 2;
        // the last digit is the check digit and gets no weight.
        for (int i = cleanShenase.length() - 2; i >= 0; i--) {
            controlArray[i] = counter + 2;
            counter++;
            if (counter == 6)
                counter = 0;
        }

        int sumField = 0;
        for (int i = cleanShenase.length() - 2; i >= 0; i--) {
            sumField += (Integer.parseInt("" + cleanShenase.charAt(i)) * controlArray[i]);
        }
        int mod = sumField % 11;

        int controlNumber = 0;
        // Example: "1236" gives 3*2+2*3+1*4 = 16, and 16 % 11 = 5, so the check is 11-5 = 6, which
        // matches the last digit, so it is valid.
        if (mod == 0 || mod == 1) {
            controlNumber = 0;
        } else {
            controlNumber = 11 - mod;
        }

        // A non-digit character makes parseInt throw NumberFormatException; an empty string fails
        // earlier, on an array size of -1.
        return (controlNumber == Integer.parseInt("" + cleanShenase.charAt(cleanShenase.length() - 1)));
    }

    public static String getGhabzType(String shenase) {

        String type = "";

        // Uses the raw string's second-to-last character; '0', '7' and any non-listed value fall
        // to the default label.
        switch (shenase.charAt(shenase.length() - 2)) {
            case '1':
                type = "آب";
                break;
            case '2':
                type = "برق";
                break;
            case '3':
                type = "گاز";
                break;
            case '4':
                type = "تلفن ثابت";
                break;
            case '5':
                type = "تلفن همراه";
                break;
            case '6':
                type = "عوارض شهرداری";
                break;
            case '8':
                type = "سازمان مالیات";
                break;
            case '9':
                type = "جرایم راهنمایی و رانندگی";
                break;
            default:
                type = "نا معتبر";
                break;
        }

        return type;
    }

    public static int getGhabzIcon(String shenase) {

        int icon = 0;

        switch (shenase.charAt(shenase.length() - 2)) {
            case '1':
                icon = R.drawable.water;
                break;
            case '2':
                icon = R.drawable.power;
                break;
            case '3':
                icon = R.drawable.fire;
                break;
            case '4':
                icon = R.drawable.old_typical_phone;
                break;
            case '5':
                icon = R.drawable.moustache;
                break;
            case '6':
                icon = R.drawable.apartment;
                break;
            case '8':
                icon = R.drawable.coin_stack;
                break;
            case '9':
                icon = R.drawable.sedan_car_front;
                break;
            default:
                icon = R.drawable.water;
                break;
        }

        return icon;
    }

    public static String getPrice(String shenase) {
        //delet leading zeros
        shenase = shenase.replaceFirst("^0+(?!$)", "");

        String fee = "";
        // i from length down to 6 picks indices 0 to length-6, which is all but the last five
        // digits. For example, "0012345678" becomes "12345678", keeps "123" and returns "123000".
        // Five or fewer digits give "000".
        for (int i = shenase.length(); i >= 6; i--) {
            fee += shenase.toCharArray()[shenase.length() - i];
        }
        return fee + "000";
    }
}
