/*
 * Holds the same paging and active-only filter as the customer ticket input, plus a token string,
 * all stored in a nested model.
 */
package com.gardavik.kartimk.Models.Input;

public class GetTicketsForTokenInput {
    private TicketForTokenModel filter;
    public GetTicketsForTokenInput(String page, String size, String activeOnly, String token) {
        filter = new TicketForTokenModel();
        filter.Page = page;
        filter.Size = size;
        filter.ActiveOnly = activeOnly;
        // The token is copied as given, with no null or empty check.
        filter.Token = token;
    }

    class TicketForTokenModel {
        private String Page;
        private String Size;
        private String ActiveOnly;
        private String Token;
    }
}
