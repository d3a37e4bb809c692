/*
 * Reports the serving GSM cell id under the key gsmCid, as a decimal string or "NA". It tries the
 * CellInfo list first and falls back to the older CellLocation. Between the steps,
 * Integer.MAX_VALUE is the shared marker for "no id found".
 */
package com.pelvatix.sdk.android;

import android.os.Build;
import android.telephony.CellInfo;
import android.telephony.CellInfoGsm;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class GsmCellIdProvider implements CellParamsProvider {

    private final TelephonyManager telephonyManager;

    GsmCellIdProvider(TelephonyManager telephonyManager) {
        this.telephonyManager = telephonyManager;
    }

    @Override
    public Map<String, String> getCellParams() {
        // The map always holds exactly one entry, so an initial capacity of 1 is enough.
        Map<String, String> parms= new HashMap<String, String>(1);
        parms.put("gsmCid", getGsmCid());
        return parms;
    }

    private String getGsmCid() {
        /*
         * read from CellInfo first (API 17+); if that yields nothing, fall back to
         * CellLocation
         */
        int cid = readCellInfoCid();
        // CellIdentityGsm.getCid also reports Integer.MAX_VALUE for an unknown id, so that case
        // falls back too.
        if (cid == Integer.MAX_VALUE) {
            cid = readCellLocationCid();
        }
        return cid == Integer.MAX_VALUE ? "NA" : String.valueOf(cid);
    }

    private int readCellInfoCid() {
        // getAllCellInfo needs API 17, so older devices go straight to the CellLocation fallback.
        if (Build.VERSION.SDK_INT < 17) {
            return Integer.MAX_VALUE;
        }
        List<CellInfo> neighboringCells = telephonyManager.getAllCellInfo();
        if (neighboringCells == null) {
            return Integer.MAX_VALUE;
        }
        CellInfoGsm selectedCell = null;
        // The last registered (serving) GSM entry in the list is the one used.
        for (CellInfo cell : neighboringCells) {
            // Each registered GSM cell overwrites the earlier choice, so the last one wins;
            // non-GSM and unregistered entries leave the choice unchanged.
            selectedCell = (cell instanceof CellInfoGsm && cell.isRegistered()) ? ((CellInfoGsm) cell) : selectedCell;
        }
        if (selectedCell == null) {
            return Integer.MAX_VALUE;
        }
        return selectedCell.getCellIdentity().getCid();
    }

    private int readCellLocationCid() {
        int cid = Integer.MAX_VALUE;
        CellLocation loc = telephonyManager.getCellLocation();
        if (loc == null) {
            return Integer.MAX_VALUE;
        }
        // Any location that is not a GsmCellLocation keeps the MAX_VALUE marker.
        if (loc instanceof GsmCellLocation) {
            cid = ((GsmCellLocation)loc).getCid();
            // GsmCellLocation reports -1 for an unknown id; mapping it to MAX_VALUE lets getGsmCid
            // turn it into "NA".
            cid = cid != -1 ? cid : Integer.MAX_VALUE;
        }
        return cid;
    }
}
