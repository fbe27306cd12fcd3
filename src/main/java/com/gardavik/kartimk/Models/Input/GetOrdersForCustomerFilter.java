/*
 * Holds paging values for a customer's order list: page and size strings go into a nested filter
 * and are stored without parsing.
 */
package com.gardavik.kartimk.Models.Input;

public class GetOrdersForCustomerFilter {
    private GetOrdersForCustomerModel filter;
    public GetOrdersForCustomerFilter(String page, String size) {
        filter = new GetOrdersForCustomerModel();
        filter.Page = page;
        filter.Size = size;
    }

    public class GetOrdersForCustomerModel{
        private String Page;
        private String Size;
    }
}
