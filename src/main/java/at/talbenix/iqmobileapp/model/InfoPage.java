/*
 * Lists the pages of the info section and maps each one to two localized resource strings: the
 * heading shown to the user and the screen name reported to analytics. Both lookups switch on the
 * stored index rather than on the constant itself. Each index from 0 to 6 has a case in both
 * switches.
 */
package at.talbenix.iqmobileapp.model;

import android.content.Context;

import at.talbenix.iqmobileapp.R;

public enum InfoPage
{
    WHY_IQ(0),
    BUSINESSFIELDS(1),
    TEAM(2),
    NEWSLETTER(3),
    CAREER(4),
    BLOG(5),
    IMPRESSUM(6);

    /**
     * For every page here this equals the constant's ordinal, and the switches below match on this
     * value.
     */
    private int index;

    InfoPage(final int index)
    {
        this.index = index;
    }

    /**
     * Needs a Context because the titles are resource strings resolved in the current locale; BLOG
     * and IMPRESSUM reuse strings from the blog and settings screens.
     */
    public String getTitle(final Context context)
    {
        String title = "";
        // A new constant whose index has no case here falls through both switches and yields an
        // empty string.
        switch (index)
        {
            case 0:
            {
                title = context.getString(R.string.activity_infos_whyIQ);
                break;
            }
            case 1:
            {
                title = context.getString(R.string.activity_infos_businessfields);
                break;
            }
            case 2:
            {
                title = context.getString(R.string.activity_infos_team);
                break;
            }
            case 3:
            {
                title = context.getString(R.string.activity_infos_newsletter);
                break;
            }
            case 4:
            {
                title = context.getString(R.string.activity_infos_career);
                break;
            }
            case 5:
            {
                title = context.getString(R.string.activity_blog_title);
                break;
            }
            case 6:
            {
                title = context.getString(R.string.activity_settings_imprint);
                break;
            }
        }
        return title;
    }

    /**
     * Resolves the analytics name index by index, in the same way as getTitle; BLOG reports the
     * blog-post screen name.
     */
    public String getAnalyticsScreenName(final Context context)
    {
        String screenName = "";
        switch (index)
        {
            case 0:
            {
                screenName = context.getString(R.string.analytics_screen_name_why_iq);
                break;
            }
            case 1:
            {
                screenName = context.getString(R.string.analytics_screen_name_business);
                break;
            }
            case 2:
            {
                screenName = context.getString(R.string.analytics_screen_name_team);
                break;
            }
            case 3:
            {
                screenName = context.getString(R.string.analytics_screen_name_newsletter);
                break;
            }
            case 4:
            {
                screenName = context.getString(R.string.analytics_screen_name_career);
                break;
            }
            case 5:
            {
                screenName = context.getString(R.string.analytics_screen_name_blog_post);
                break;
            }
            case 6:
            {
                screenName = context.getString(R.string.analytics_screen_name_impressum);
                break;
            }
        }
        return screenName;
    }
}
