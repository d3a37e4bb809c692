/*
 * Rebuilds DeckContent objects from a Parcel by passing the parcel to the DeckContent constructor,
 * and allocates DeckContent arrays of the requested size.
 */
package at.talbenix.iqmobileapp.model;

import android.os.Parcel;
import android.os.Parcelable;

final class DeckContentCreator implements Parcelable.Creator<DeckContent>
{
	@Override
	public DeckContent createFromParcel(Parcel source)
	{
		return new DeckContent(source);
	}

	@Override
	public DeckContent[] newArray(int size)
	{
		return new DeckContent[size];
	}
}
