/*
 * Collects static helpers used across the app: an email pattern, an MD5 hex digest, feature
 * switches read from the default shared preferences, ticket persistence as JSON in those
 * preferences, and date formatting. Both date parsers hand their result to formatDate. The
 * locale-dependent output of formatDate is the format that FeedItem parses when sorting.
 */
package at.talbenix.iqmobileapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import at.talbenix.iqmobileapp.model.Ticket;

import com.google.gson.Gson;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class AppUtils
{
    /**
     * Matches a local part of 1 to 256 allowed characters, then @, a domain label and one or more
     * dot-separated labels, each starting with a letter or digit.
     */
    public static final Pattern emailPattern = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,15})+");

    public static String md5Hash(String text)
    {
        MessageDigest md;

        try
        {
            md = MessageDigest.getInstance("MD5");

            // getBytes uses the platform default charset, so non-ASCII text is hashed in that
            // encoding.
            md.update(text.getBytes());
            byte byteData[] = md.digest();

            StringBuffer sb = new StringBuffer();

            // Setting bit 8 forces a three-digit hex string, and substring(1) trims the extra
            // digit: byte 0x0A becomes 0x10A, text 10a, kept as 0a.
            for (byte aByteData : byteData)
            {
                // Two hex digits per byte, so the hash is always 32 characters.
                sb.append(Integer.toHexString((aByteData & 0xFF) | 0x100).substring(1));
            }

            return sb.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }

        Log.e("Utils", "Error in md5Hash!!!");

        // Returned only when the MD5 algorithm is unavailable.
        return "-1";
    }

    /**
     * These three switches default to true, so each feature stays on until false is stored for its
     * key.
     */
    public static boolean isPushNotificationsEnabled(final Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("PREFERENCE_SETTINGS_PUSHNOTIFICATIONS", true);
    }

    public static boolean areBeaconsEnabled(final Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("PREFERENCE_SETTINGS_BEACONS", true);
    }

    public static boolean isGeofencingEnabled(final Context context)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("PREFERENCE_SETTINGS_GEOFENCEING", true);
    }

    public static ArrayList<Ticket> getTickets(final Context context)
    {
        // Returns an empty list when nothing has been saved yet.
        ArrayList<Ticket> tickets = new ArrayList<Ticket>();

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (prefs.contains("Tickets"))
        {
            final String ticketsString = prefs.getString("Tickets", null);
            final Gson gson = new Gson();
            final Ticket[] array = gson.fromJson(ticketsString, Ticket[].class);
            // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList that
            // callers can add to and remove from.
            List<Ticket> list = Arrays.asList(array);
            tickets = new ArrayList<Ticket>(list);
        }

        return tickets;
    }

    public static void saveTickets(final Context context, final ArrayList<Ticket> tickets)
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();

        final Gson gson = new Gson();
        final String jsonString = gson.toJson(tickets);

        editor.putString("Tickets", jsonString);
        // commit writes synchronously and blocks until the whole ticket list is stored.
        editor.commit();
    }

    /**
     * Parses text ending in a numeric offset such as +0100. If parsing fails, the current time is
     * formatted instead.
     */
    public static String formatIsoDate(String input)
    {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        Date date = new Date();
        formatter.setLenient(true);

        try
        {
            date = formatter.parse(input);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        return formatDate(date);
    }

    public static String formatDefaultDate(String input)
    {
        Date date = new Date();
        // Expects English weekday and month abbreviations, then the time, a numeric offset such as
        // +0000, and the year last; a failed parse also falls back to the current time.
        SimpleDateFormat formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss ZZZZZ yyyy", Locale.ENGLISH);
        formatter.setLenient(true);

        try
        {
            date = formatter.parse(input);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        return formatDate(date);
    }

    public static String formatDate(Date date)
    {
        DateFormat dateFormat;

        String lang = Locale.getDefault().getLanguage();
        // Any default language code that contains de gets the German day-month-year pattern with
        // 24-hour time. All other languages get the English long date with short time.
        if (lang.contains("de"))
        {
            dateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.GERMANY);
        }
        else
        {
            dateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, Locale.ENGLISH);
        }

        return dateFormat.format(date);
    }
}
