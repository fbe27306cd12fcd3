/*
 * Holds paging values and an active-only flag for a ticket listing, kept as strings in a nested
 * filter that the constructor builds.
 */
package com.gardavik.kartimk.Models.Input;

public class GetTicketsForCustomerInput {
    private TicketForCustomerModel filter;
    public GetTicketsForCustomerInput(int customerId, String page, String size, String activeOnly) {
        filter = new TicketForCustomerModel();
        filter.Page = page;
        filter.Size = size;
        filter.ActiveOnly = activeOnly;
    }

    /**
     * TicketForCustomerModel is package-private and non-static, so only code in this package can
     * name it.
     */
    class TicketForCustomerModel {
        private String Page;
        private String Size;
        private String ActiveOnly;
    }
}
