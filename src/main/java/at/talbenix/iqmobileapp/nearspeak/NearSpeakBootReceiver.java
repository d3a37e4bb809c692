package at.talbenix.iqmobileapp.nearspeak;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import at.talbenix.iqmobileapp.utils.AppUtils;

import com.lanneria.nearspeaklibrary.Model.TagModel;
import com.lanneria.nearspeaklibrary.NearSpeakManager;
import com.lanneria.nearspeaklibrary.interfaces.NearSpeakOperationsListener;

import java.util.List;

/**
 * Starts the beacon service after boot, as long as beacons are enabled and Bluetooth is switched on.
 */
public class NearSpeakBootReceiver extends BroadcastReceiver implements NearSpeakOperationsListener  
{
	NearSpeakManager manager;
	
	@Override
	public void onReceive(final Context context, final Intent intent) 
	{
		if(AppUtils.areBeaconsEnabled(context))
		{
			BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			if (mBluetoothAdapter != null && mBluetoothAdapter.isEnabled())
			{
				Handler handler = new Handler();
				// Waits 30 seconds after boot before starting it; this receiver is passed along as
				// its listener.
				handler.postDelayed(new BeaconServiceStarter(this, context), 30 * 1000);
			}
		}
	}
	
	/**
	 * NearSpeakOperationsListener Callbacks
	 */
	@Override
	public void onUserLoginFinished(String callBackString) 
	{

	}

	@Override
	public void onNearSpeakTagListReceived(List<TagModel> list) 
	{
		
	}

	@Override
	public void onNearSpeakTagReceived(TagModel tag, String callBackString) 
	{
		
	}
}
