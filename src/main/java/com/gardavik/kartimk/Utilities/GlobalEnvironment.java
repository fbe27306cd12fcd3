package com.gardavik.kartimk.Utilities;

/**
 * Holds the backend URL, project and tracker ids, and the ticket limit.
 */
public class GlobalEnvironment {
    public String globalUrl;
    public String googleProjectID;
    public String trackerId;
    public int maxTicketOrdered;
}
