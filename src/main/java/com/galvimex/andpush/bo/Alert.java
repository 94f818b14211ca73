package com.galvimex.andpush.bo;

/**
 * Alert settings kept in the local cache for a match or a team: line-ups, score and period
 * alerts.
 */
public class Alert {

    public boolean isAlertLineup;
    public boolean isAlertScore;
    public boolean isAlertPeriod;
}
