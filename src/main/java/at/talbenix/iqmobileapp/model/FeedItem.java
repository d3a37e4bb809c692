/*
 * Holds one feed entry whose date is kept as display text, and orders entries by date by parsing
 * that text back into a Date on every comparison. The parse format is picked from the default
 * locale in the same way AppUtils.formatDate picks it. A date string therefore sorts correctly
 * only if it was written in that same format.
 */
package at.talbenix.iqmobileapp.model;

import android.support.annotation.NonNull;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FeedItem implements Comparable {

	private String title;
	private String subtitle;
	private String date;
	private String link;
	private SocialNetwork type;

	/**
	 * The cast means that comparing against anything other than a FeedItem throws
	 * ClassCastException.
	 */
	@Override
	public int compareTo(Object another) {
		return compareDates((FeedItem) another);
	}

	public FeedItem(String title, String date, SocialNetwork type, String link) {
		this.title = title;
		this.date = date;
		this.type = type;
		this.link = link;
	}

	public String getTitle() {
		return title;
	}

	public String getDate() {
		return date;
	}

	public SocialNetwork getType() {
		return type;
	}

	public String getLink() {
		return link;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public int compareDates(@NonNull FeedItem item) {
		DateFormat dateFormat;

		String lang = Locale.getDefault().getLanguage();
		if (lang.contains("de"))
		{
			dateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.GERMANY);
		}
		else
		{
			dateFormat = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.SHORT, Locale.ENGLISH);
		}

		// If a parse fails, that side stays at the current time, so unparsable items sort as the
		// newest.
		Date dateMe = new Date();
		Date dateSomeone = dateMe;
		try
		{
			dateMe = dateFormat.parse(this.getDate());
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		try
		{
			dateSomeone = dateFormat.parse(item.getDate());
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}

		// The result is negative when this item is older, so an ascending sort puts the oldest
		// entry first.
		return dateMe.compareTo(dateSomeone);
	}
}
