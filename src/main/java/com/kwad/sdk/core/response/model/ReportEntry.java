package com.kwad.sdk.core.response.model;

/** The reward type that the server gives to a report flag. */
public class ReportEntry {
    public long flag;
    public int rewardType;
}
