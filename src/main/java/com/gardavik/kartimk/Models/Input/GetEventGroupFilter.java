/*
 * Builds an event-group filter from a name, a page, a size and a mobile flag, all kept as strings
 * inside a nested model.
 */
package com.gardavik.kartimk.Models.Input;

public class GetEventGroupFilter {
    private GetEventGroupModel filter;
    /**
     * Page, size and mobileEnabled arrive as strings, so no parsing or range check happens here.
     */
    public GetEventGroupFilter(String name, String page, String size, String mobileEnabled) {
        filter = new GetEventGroupModel();
        filter.Name = name;
        filter.Page = page;
        filter.Size = size;
        filter.MobileEnabled = mobileEnabled;
    }
    public class GetEventGroupModel{
        private String Name;
        private String Page;
        private String Size;
        private String MobileEnabled;
    }
}
