/*
 * Names the source of a FeedItem, with one constant per feed type.
 */
package at.talbenix.iqmobileapp.model;

public enum SocialNetwork
{
	FACEBOOK,
	TWITTER,
	IQBLOG
}
