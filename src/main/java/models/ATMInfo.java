/*
 * Holds one ATM's position, bank, place id, distance, cash status and update time; only the
 * constructor sets them and the getters read them. Being Serializable, an instance can be written
 * whole into an Intent extra or Bundle.
 */
package models;

import java.io.Serializable;

/**
 * One ATM as the list screen and the map screen carry it.
 */
public class ATMInfo implements Serializable {

    private double latitude;
    private double longitude;
    private String bankName;
    private String bankAddress;
    private String placeId;
    /**
     * Kilometres, as AtmListAdapter appends km to it.
     */
    private double distance;
    /**
     * CASH in any case means cash is available to AtmListAdapter; any other value means not.
     */
    private String workingStatus;
    private long time;
    private String waitTime;

    /**
     * Arguments are in field order: position, bank, place, then distance, status and time.
     */
    public ATMInfo(double latitude, double longitude, String bankName, String bankAddress, String placeId,
                   double distance, String workingStatus, long time, String waitTime) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.bankName = bankName;
        this.bankAddress = bankAddress;
        this.placeId = placeId;
        this.distance = distance;
        this.workingStatus = workingStatus;
        this.time = time;
        this.waitTime = waitTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankAddress() {
        return bankAddress;
    }

    public String getPlaceId() {
        return placeId;
    }

    public double getDistance() {
        return distance;
    }

    public String getWorkingStatus() {
        return workingStatus;
    }

    /**
     * @return The last update, in milliseconds since the epoch
     */
    public long getTime() {
        return time;
    }
}
