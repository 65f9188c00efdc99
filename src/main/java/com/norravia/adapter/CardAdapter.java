/*
 * Binds stored cards to a RecyclerView row and wires up each row's buttons. onBindViewHolder
 * paints a row from data.get(i). It picks a background by bank id, applies the card's stored text
 * colour and the fonts, looks up the bank logo by resource name, and splits the card number into
 * four groups. Each ViewHolder attaches its click listeners once, when it is created. Each
 * listener reads the card at getAdapterPosition() at click time, so an action follows whichever
 * card the recycled row shows at that moment. Delete and image sharing use the static fields on
 * App.
 */
package com.norravia.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.design.widget.Snackbar;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norravia.R;
import com.norravia.activity.AddCardActivity;
import com.norravia.fragment.CardFragment;
import com.norravia.models.Card;
import com.norravia.utils.App;
import com.norravia.utils.AppFont;
import com.norravia.utils.ClipboardManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * The list is held by reference and not copied. getItemCount, every bind and every click handler
 * read it directly at the time they run.
 */
public final class CardAdapter extends RecyclerView.Adapter {

    /**
     * Cards in display order: adapter position i always maps to data.get(i).
     */
    List<Card> data;
    /**
     * Used to look up resources, build fonts and start activities from the click handlers.
     */
    Context context;

    public CardAdapter(Context context, List<Card> data) {
        this.data = data;
        this.context = context;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. viewType is ignored,
        // since every row uses the same layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {

        // The cast holds because onCreateViewHolder only ever creates this adapter's own
        // ViewHolder.
        final ViewHolder holder = (ViewHolder) viewHolder;

        // This one colour is applied below to the bank name, the card number, the holder name
        // (text and hint), the date text and the cvv2 text.
        final int textColor = data.get(i).textColor;

        int cardBackground;
        // The bank id is a long, cast to int for the switch. Ids 1 to 34 each select their own
        // background drawable. Any other id, for example 0 or 35, falls to the add-card
        // background.
        switch ((int) data.get(i).getBank().id) {
            case 1:
                cardBackground = R.drawable.meli_card_bg;
                break;
            case 2:
                cardBackground = R.drawable.mellat_card_bg;
                break;
            case 3:
                cardBackground = R.drawable.maskan_card_bg;
                break;
            case 4:
                cardBackground = R.drawable.tejarat_card_bg;
                break;
            case 5:
                cardBackground = R.drawable.keshavarzi_card_bg;
                break;
            case 6:
                cardBackground = R.drawable.pasargad_card_bg;
                break;
            case 7:
                cardBackground = R.drawable.parsian_card_bg;
                break;
            case 8:
                cardBackground = R.drawable.sepah_card_bg;
                break;
            case 9:
                cardBackground = R.drawable.refah_card_bg;
                break;
            case 10:
                cardBackground = R.drawable.toseetavon_card_bg;
                break;
            case 11:
                cardBackground = R.drawable.sina_card_bg;
                break;
            case 12:
                cardBackground = R.drawable.ghavamin_card_bg;
                break;
            case 13:
                cardBackground = R.drawable.mehr_card_bg;
                break;
            case 14:
                cardBackground = R.drawable.dey_card_bg;
                break;
            case 15:
                cardBackground = R.drawable.eghtesadnovin_card_bg;
                break;
            case 16:
                cardBackground = R.drawable.postbank_card_bg;
                break;
            case 17:
                cardBackground = R.drawable.sarmaye_card_bg;
                break;
            case 18:
                cardBackground = R.drawable.saman_card_bg;
                break;
            case 19:
                cardBackground = R.drawable.karafarin_card_bg;
                break;
            case 20:
                cardBackground = R.drawable.iranzamin_card_bg;
                break;
            case 21:
                cardBackground = R.drawable.sanatmadan_card_bg;
                break;
            case 22:
                cardBackground = R.drawable.ansar_card_bg;
                break;
            case 23:
                cardBackground = R.drawable.shahr_card_bg;
                break;
            case 24:
                cardBackground = R.drawable.gardeshgari_card_bg;
                break;
            case 25:
                cardBackground = R.drawable.hekmat_card_bg;
                break;
            case 26:
                cardBackground = R.drawable.saderat_card_bg;
                break;
            case 27:
                cardBackground = R.drawable.ayandeh_card_bg;
                break;
            case 28:
                cardBackground = R.drawable.toseesaderat_card_bg;
                break;
            case 29:
                cardBackground = R.drawable.khavarmiane_card_bg;
                break;
            case 30:
                cardBackground = R.drawable.resalat_card_bg;
                break;
            case 31:
                cardBackground = R.drawable.nor_card_bg;
                break;
            case 32:
                cardBackground = R.drawable.kosar_card_bg;
                break;
            case 33:
                cardBackground = R.drawable.melal_card_bg;
                break;
            case 34:
                cardBackground = R.drawable.tosee_card_bg;
                break;
            default:
                cardBackground = R.drawable.add_card_bg;
                break;
        }
        // The background is set on every bind, because a recycled row would otherwise keep the
        // background of the card it showed before.
        holder.layout_card_item.setBackgroundResource(cardBackground);

        // Banks 30 to 34 already carry their full title, the rest get the "bank" prefix
        long bankId = data.get(i).getBank().id;
        // Example: for id 31 the stored name is shown as is; for id 5 the prefix and a space are
        // placed before the stored name.
        holder.txt_bank_name.setText(bankId >= 30 && bankId <= 34 ? data.get(i).getBank().name : "بانک " + data.get(i).getBank().name);
        holder.txt_bank_name.setTextColor(textColor);
        holder.input_cart_number.setTextColor(textColor);
        holder.input_person_name.setTextColor(textColor);
        holder.input_person_name.setHintTextColor(textColor);
        holder.txt_date_title.setTextColor(textColor);
        holder.txt_cvv2_title.setTextColor(textColor);

        // With horizontal scrolling off, these texts can wrap within the card's width instead of
        // running on in one line.
        holder.txt_bank_name.setHorizontallyScrolling(false);
        holder.txt_cvv2_title.setHorizontallyScrolling(false);
        holder.txt_date_title.setHorizontallyScrolling(false);
        holder.input_cart_number.setHorizontallyScrolling(false);
        holder.input_person_name.setHorizontallyScrolling(false);

        // The card number gets its own typeface; the other four texts share the card-text
        // typeface.
        holder.input_cart_number.setTypeface(new AppFont(context).getFontCard_number());
        holder.input_person_name.setTypeface(new AppFont(context).getFontCard_text());
        holder.txt_cvv2_title.setTypeface(new AppFont(context).getFontCard_text());
        holder.txt_date_title.setTypeface(new AppFont(context).getFontCard_text());
        holder.txt_bank_name.setTypeface(new AppFont(context).getFontCard_text());

        // getIdentifier resolves the bank's image name to a drawable id at run time. It returns 0
        // when no drawable has that name, and setBackgroundResource(0) then leaves the logo
        // without a background.
        int imgResourceLogo = context.getResources().getIdentifier(data.get(i).getBank().image, "drawable", context.getPackageName());
        holder.imageView_logo.setBackgroundResource(imgResourceLogo);

        // cartNumber needs at least 16 characters, or substring throws
        // StringIndexOutOfBoundsException. Example: 1111222233334444 is shown as 1111   2222
        // 3333   4444, with three spaces between the groups.
        String cartNumber1 = data.get(i).cartNumber.substring(0, 4);
        String cartNumber2 = data.get(i).cartNumber.substring(4, 8);
        String cartNumber3 = data.get(i).cartNumber.substring(8, 12);
        String cartNumber4 = data.get(i).cartNumber.substring(12, 16);

        holder.input_cart_number.setText(cartNumber1 + "   " + cartNumber2 + "   " + cartNumber3 + "   " + cartNumber4);
        holder.input_person_name.setText(data.get(i).personName);
        holder.txt_cvv2_title.setText("cvv2 : " + data.get(i).cvv2);
        holder.txt_date_title.setText("انقضاء : " + data.get(i).date);

        // Both texts are filled just above and then hidden on every bind. Nothing in this class
        // makes them visible again.
        holder.txt_cvv2_title.setVisibility(View.GONE);
        holder.txt_date_title.setVisibility(View.GONE);
    }

    @Override
    public final int getItemCount() {
        // Reads the live list size, so the count matches whatever data holds when RecyclerView
        // asks.
        return data.size();
    }

    /**
     * Finds the row's views once and installs every click listener in the constructor. As an inner
     * class, its listeners reach the adapter's data and context directly.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Some field names differ from their layout ids: txt_bank_name is textView5, the date text
         * is textView3 and the cvv2 text is textView4.
         */
        TextView txt_bank_name, input_cart_number, input_person_name, txt_date_title, txt_cvv2_title;
        ImageView card_delete, card_edit, card_copy, card_share, card_image, imageView_logo;
        final RelativeLayout layout_card_item;


        public ViewHolder(View view) {
            super(view);
            layout_card_item = view.findViewById(R.id.layout_card_item);
            txt_bank_name = view.findViewById(R.id.textView5);
            input_cart_number = view.findViewById(R.id.input_cart_number);
            input_person_name = view.findViewById(R.id.input_person_name);
            imageView_logo = view.findViewById(R.id.imageView_logo);
            txt_date_title = view.findViewById(R.id.textView3);
            txt_cvv2_title = view.findViewById(R.id.textView4);
            card_delete = view.findViewById(R.id.card_delete);
            card_edit = view.findViewById(R.id.card_edit);
            card_copy = view.findViewById(R.id.card_copy);
            card_share = view.findViewById(R.id.card_share);
            card_image = view.findViewById(R.id.card_image);

            card_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The delete runs only if the action is tapped.
                    Snackbar.make(view, "برای حذف کارت اطمینان دارید؟", Snackbar.LENGTH_LONG).setAction("حذف کن", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The position is read when the Snackbar action is tapped, not when
                            // the Snackbar appeared. If the row is no longer bound by then,
                            // getAdapterPosition returns NO_POSITION (-1), and data.get throws.
                            long id = data.get(getAdapterPosition()).id;

                            // Deletes the card's row from the card table by its numeric id. The
                            // adapter's own list is left unchanged here; the screen changes only
                            // through the two App fragment calls that follow.
                            App.DB.delete("card", "id=" + id, null);

                            App.cardFragment.adaptList();
                            App.actionFragment.reAdapt();
                        }
                    }).show();
                }
            });

            card_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens AddCardActivity in edit mode. The id is turned into a String by
                    // concatenating it with an empty string, so the receiving side has to read it
                    // as a String extra.
                    Intent intent = new Intent(context, AddCardActivity.class);
                    intent.putExtra("frm_mode", "edit");
                    intent.putExtra("id", "" + data.get(getAdapterPosition()).id);
                    context.startActivity(intent);
                }
            });

            card_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds one text block with one labelled line per field, taken from the card
                    // at the clicked position. Any field holding null is written as the word null
                    // by string concatenation.
                    String strShareKart = "نام بانک : " + data.get(getAdapterPosition()).getBank().name + "\n" +
                            "شماره کارت : " + data.get(getAdapterPosition()).cartNumber + "\n" +
                            "صاحب کارت : " + data.get(getAdapterPosition()).personName + "\n" +
                            "شماره مشتری : " + data.get(getAdapterPosition()).personNumber + "\n" +
                            "شماره حساب : " + data.get(getAdapterPosition()).hesabNumber + "\n" +
                            "شماره شبا : " + data.get(getAdapterPosition()).shebaNumber + "\n" +
                            "شعبه : " + data.get(getAdapterPosition()).shobe;

                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(Intent.EXTRA_TEXT, strShareKart);
                    // The chooser lets the user pick which app receives the plain-text share each
                    // time.
                    context.startActivity(Intent.createChooser(shareIntent, "ارسال اطلاعات کارت"));

                }
            });

            card_copy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Copies only the raw card number, without the spaces used on screen.
                    ClipboardManager.copyToClipboard(context, data.get(getAdapterPosition()).cartNumber);
                    Toast.makeText(context, "شماره کارت کپی شد.", Toast.LENGTH_LONG).show();

                }
            });

            card_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The image share uses App.cardFragment both for its Activity and for
                    // startActivity, so that field must be set and attached. The row's card layout
                    // is the view that gets drawn.
                    CardFragment cardFragment = App.cardFragment;
                    View cardView = layout_card_item;

                    // Creates the cardBankHamrah/cardImg folder under external storage if it is
                    // missing. If the folder can't be made, opening the file below fails with
                    // FileNotFoundException.
                    File dir = new File(Environment.getExternalStorageDirectory().toString() + "/cardBankHamrah/cardImg/");
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // Every image share writes to this same cache.png, so only the most recent
                    // card image is kept.
                    File imageFile = new File(Environment.getExternalStorageDirectory().toString() + "/cardBankHamrah/cardImg/cache.png");

                    // Render the card view to a PNG on a white background
                    boolean saved;
                    try {
                        FileOutputStream stream = new FileOutputStream(imageFile);
                        // The bitmap takes the view's current laid-out size in pixels.
                        Bitmap cardBitmap = Bitmap.createBitmap(cardView.getWidth(), cardView.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(cardBitmap);
                        // If the view has no background drawable, the canvas is filled white
                        // before the view draws itself over it.
                        Drawable background = cardView.getBackground();
                        if (background != null) {
                            background.draw(canvas);
                        } else {
                            canvas.drawColor(Color.WHITE);
                        }
                        cardView.draw(canvas);

                        // A second bitmap of the same size is filled white and the card image is
                        // drawn over it. Any transparent pixel of the card therefore comes out
                        // white in the PNG.
                        Bitmap resultBitmap = Bitmap.createBitmap(cardView.getWidth(), cardView.getHeight(), Bitmap.Config.ARGB_8888);
                        Paint paint = new Paint();
                        paint.setColor(Color.WHITE);
                        Canvas resultCanvas = new Canvas(resultBitmap);
                        resultCanvas.drawRect(new Rect(0, 0, cardView.getWidth(), cardView.getHeight()), paint);
                        resultCanvas.drawBitmap(cardBitmap, new Rect(0, 0, cardBitmap.getWidth(), cardBitmap.getHeight()),
                                new Rect(0, 0, cardView.getWidth(), cardView.getHeight()), null);

                        if (resultBitmap == null) {
                            Toast.makeText(cardFragment.getActivity(),
                                    " \u062e\u0637\u0627\u06cc \u0631\u062e \u062f\u0627\u062f\u0647 \u0627\u0633\u062a \u0644\u0637\u0641\u0627 \u0628\u0627\u0631 \u062f\u06cc\u06af\u0631 \u0627\u0645\u062a\u062d\u0627\u0646 \u06a9\u0646\u06cc\u062f. ",
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // PNG is lossless, so the quality value 100 does not change the output.
                        // saved becomes true only after compress, flush and close have all run
                        // without throwing.
                        resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        stream.flush();
                        stream.close();
                        saved = true;
                    } catch (NullPointerException e) {
                        Toast.makeText(cardFragment.getActivity(),
                                "1 \u062e\u0637\u0627\u06cc : " + e.toString() + " \u0631\u062e \u062f\u0627\u062f\u0647 \u0627\u0633\u062a. ",
                                Toast.LENGTH_SHORT).show();
                        saved = false;
                    } catch (FileNotFoundException e) {
                        Toast.makeText(cardFragment.getActivity(),
                                "2 \u062e\u0637\u0627\u06cc : " + e.toString() + " \u0631\u062e \u062f\u0627\u062f\u0647 \u0627\u0633\u062a. ",
                                Toast.LENGTH_SHORT).show();
                        saved = false;
                    } catch (IOException e) {
                        Toast.makeText(cardFragment.getActivity(),
                                "3 \u062e\u0637\u0627\u06cc : " + e.toString() + " \u0631\u062e \u062f\u0627\u062f\u0647 \u0627\u0633\u062a. ",
                                Toast.LENGTH_SHORT).show();
                        saved = false;
                    }

                    try {
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/*");
                        Uri imageUri;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            imageUri = FileProvider.getUriForFile(cardFragment.getActivity(),
                                    cardFragment.getActivity().getPackageName() + ".provider", imageFile);
                            for (ResolveInfo info : cardFragment.getActivity().getPackageManager()
                                    .queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY)) {
                                String packageName = info.activityInfo.packageName;
                            }
                        } else {
                            imageUri = Uri.fromFile(imageFile);
                        }
                        shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                        // The intent is built even when saving failed, but the chooser opens only
                        // when saved is true.
                        if (saved) {
                            cardFragment.startActivity(Intent.createChooser(shareIntent,
                                    "\u0627\u0634\u062a\u0631\u0627\u06a9 \u06af\u0630\u0627\u0631\u06cc \u062a\u0635\u0648\u06cc\u0631 \u06a9\u0627\u0631\u062a"));
                        }
                    } catch (Exception e) {
                        Toast.makeText(cardFragment.getActivity(),
                                " \u062e\u0637\u0627\u06cc : " + e.toString() + " \u0631\u062e \u062f\u0627\u062f\u0647 \u0627\u0633\u062a. ",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
