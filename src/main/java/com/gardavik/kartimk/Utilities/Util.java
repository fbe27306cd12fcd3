/*
 * Static helpers shared across the app for asset reading, date reformatting, JSON serialization,
 * toasts, dialogs, toolbar icon sizing, login state and image URL building. Login state combines
 * two stores read through KartiMKApplication: persisted HTTP cookies checked against globalUrl,
 * and a customer JSON string in sharedPref. The toast and the yes/no dialog builder are held in
 * static fields, so only one of each is used process-wide.
 */
package com.gardavik.kartimk.Utilities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.google.gson.Gson;
import com.gardavik.kartimk.Models.Customer;
import com.gardavik.kartimk.R;
import com.gardavik.kartimk.Services.CallbackInterface.IDialogResponse;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

import org.apache.commons.io.FilenameUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Util {

    /**
     * Image URL templates filled with globalUrl and a relative image path; authCookieName is the
     * cookie whose presence marks a logged-in customer.
     */
    private final static String formatPictureEvent = "%s/%s",
            formatPictureLocation = "%s/admin/Objects/%s",
            authCookieName = "KARTI.FORMSAUTH";

    /**
     * Created once on first use and then reused, so later messages replace the text rather than
     * stacking new toasts.
     */
    static Toast toast;
    /**
     * Non-null while a yes/no dialog from showDialog is open; it serves as the guard against
     * opening a second one.
     */
    public static AlertDialog.Builder alert;

    /**
     * Returns the asset's bytes decoded as UTF-8, or null if opening or reading throws
     * IOException.
     */
    public static String loadFileFromAsset(Context context, String fileName) {
        String json = null;
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    /**
     * Reformats a string matching "dd.MM.yyyy hh:ss" into a long form in the default locale, e.g.
     * "05.03.2021 10:00" gives "Friday,  Mar 05,  2021", with two spaces after each comma as in
     * the pattern.
     */
    public static String formatDate(String dateString) {
        DateFormat format = new SimpleDateFormat("dd.MM.yyyy hh:ss");
        DateFormat newFormat = new SimpleDateFormat("EEEE,  MMM dd,  yyyy");
        Date date = null;

        try {
            date = format.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String dateStr = newFormat.format(date);

        return dateStr;
    }

    /**
     * Keeps only the 24-hour time of a "dd.MM.yyyy HH:mm" string, e.g. "05.03.2021 14:30" gives
     * "14:30".
     */
    public static String getHourOfDate(String dateString) {
        DateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
        DateFormat newFormat = new SimpleDateFormat("HH:mm");
        Date date = null;

        try {
            date = format.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        String dateStr = newFormat.format(date);

        return dateStr;
    }

    public static String ObjectToJSONString(Object obj) {
        String json = new Gson().toJson(obj);
        return json;
    }

    /**
     * Used for view toast messages with == Toast.LENGTH_SHORT;
     */
    public static void createToastMessage(Context context, String message) {

        if (toast == null) {
            toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        }

        // While the toast is still on screen the new message is not displayed; otherwise the
        // shared toast is retitled and shown again.
        if (toast.getView().isShown()) {
        }
        else {
            toast.setText(message);
            toast.show();
        }
    }

    /**
     * Creation and start error dialog
     *
     * @param errorMessage
     * @param context
     */
    public static void startErrorDialog(String errorMessage, Context context) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The custom layout must contain the buttonOk and errors views looked up below.
        View vDialog = inflater.inflate(R.layout.custom_dialog_error, null);

        Button buttonOk = vDialog.findViewById(R.id.buttonOk);
        TextView txtView = vDialog.findViewById(R.id.errors);
        // Long error text scrolls inside the TextView instead of growing the dialog.
        txtView.setMovementMethod(new ScrollingMovementMethod());
        txtView.setText(errorMessage);
        alertDialog.setView(vDialog);

        final AlertDialog alert = alertDialog.create();
        // A transparent window background lets the inflated layout's own background define the
        // dialog's look.
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Not cancelable, so the Ok button is the only way to close the dialog.
        alert.setCancelable(false);
        alert.show();

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
    }

    /**
     * Scales the drawable resource Id to 24dp square and sets it as the menu item's icon, e.g.
     * density 2.0 gives (int)(24*2+0.5) = 48 pixels; the resource must be a BitmapDrawable because
     * of the cast.
     */
    public static void setIconToolbarSize(Context context, MenuItem item, int Id) {
        final float scale = context.getResources().getDisplayMetrics().density;
        int pixels = (int) (24 * scale + 0.5f);
        Drawable drawable = ContextCompat.getDrawable(context, Id);
        Bitmap mBitmap = ((BitmapDrawable) drawable).getBitmap();
        Drawable icon = new BitmapDrawable(context.getResources(), Bitmap.createScaledBitmap(mBitmap, pixels, pixels, true));
        item.setIcon(icon);
    }

    /**
     * Loads the cookies persisted in shared preferences that match globalUrl and reports true as
     * soon as one is named authCookieName.
     */
    public static boolean isCustomerLogin() {
        ClearableCookieJar cookieJar =
                new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(KartiMKApplication.getInstance()));
        List<Cookie> cookies = null;

        try {
             cookies = cookieJar.loadForRequest(
                    HttpUrl.get(new URI(KartiMKApplication.globalEnvironment.globalUrl)));
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        for(Cookie item : cookies) {
             if(item.name().equals(authCookieName)) {
                 return true;
             }
        }

        return false;
    }

    /**
     * Removes every cookie from a jar over the same shared-preferences persistor that
     * isCustomerLogin reads, so afterwards it returns false.
     */
    public static void clearCookie() {
        ClearableCookieJar cookieJar =
                new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(KartiMKApplication.getInstance()));
        cookieJar.clear();
    }

    /**
     * Returns the stored customer parsed from JSON, or null when nothing is stored under the
     * customer_prefs key or the JSON does not parse.
     */
    public static Customer getCustomer() {
        String customerJson = KartiMKApplication.sharedPref
                .getString(KartiMKApplication.getInstance().getString(R.string.customer_prefs), null);

        if(customerJson == null) {
            return null;
        }

        try {
            return Customer.getCustomer(new JSONObject(customerJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    public static void logoutCustomer() {
        SharedPreferences.Editor editor = KartiMKApplication.sharedPref.edit();
        // In SharedPreferences, putting a null string removes the key, so getCustomer returns null
        // afterwards; commit writes synchronously.
        editor.putString(KartiMKApplication.getInstance().getString(R.string.customer_prefs), null);
        editor.commit();
    }

    public static void showDialog(String title, String message, Context context, final IDialogResponse response){

        // A dialog is already open, so this call is ignored and its callbacks never fire.
        if(alert != null){
            return;
        }

        alert = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        // Not cancelable, so closing always goes through a button handler, which is what resets
        // the alert guard.
        alert.setCancelable(false);
        alert.setTitle(title);
        alert.setMessage(message);
        alert.setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                response.confirm();
                // Clearing the guard allows the next showDialog call to open a new dialog.
                alert = null;
            }
        });

        alert.setNegativeButton(context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                response.notConfirm();
                dialog.dismiss();
                alert = null;
            }
        });
        alert.show();
    }

    /**
     *format url for location image
     */
    public static String getStringFormatLocationImageUrl(Context context, String strImageName) {
        // Only the base name is encoded; the directory part and extension are appended unchanged,
        // e.g. "img/photo.jpg" becomes globalUrl + "/admin/Objects/img/" + encoded "photo" +
        // ".jpg".
        String formatedBaseName = URLUTF8Encoder.encode(FilenameUtils.getBaseName(strImageName));
        String url = String.format(formatPictureLocation
                , KartiMKApplication.globalEnvironment.globalUrl, FilenameUtils.getPath(strImageName) + formatedBaseName + "." + FilenameUtils.getExtension(strImageName));
        // If the built string does not parse as a URI, the folder URL with an empty file name is
        // returned instead.
        try {
            return new java.net.URI(url).toString();
        } catch(Exception e) {
            return String.format(formatPictureLocation
                    , KartiMKApplication.globalEnvironment.globalUrl, "");
        }
    }

    /**
     *format url for event image
     */
    public static String getStringFormatEventImageUrl(Context context, String strImageName) {
        // Same encoding as the location variant, but the image path goes directly under globalUrl
        // with no admin/Objects folder.
        String formatedBaseName = URLUTF8Encoder.encode(FilenameUtils.getBaseName(strImageName));
        String url = String.format(formatPictureEvent
                , KartiMKApplication.globalEnvironment.globalUrl, FilenameUtils.getPath(strImageName) + formatedBaseName + "." + FilenameUtils.getExtension(strImageName));
        try {
            return new java.net.URI(url).toString();
        } catch(Exception e) {
            return String.format(formatPictureEvent
                    , KartiMKApplication.globalEnvironment.globalUrl, "");
        }
    }
}
