package com.gardavik.kartimk.Storage;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gardavik.kartimk.Models.TicketCompact;
import com.gardavik.kartimk.Utilities.Util;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;

/**
 * Manages the tickets stored into local storage.
 */
public class TicketHandler {

    private Context context;
    private FileUtil fileUtil;

    /**
     * Default Constructor.
     *
     * @param context The context of the application.
     */
    public TicketHandler(Context context) {

        this.context = context;
        fileUtil = new FileUtil(context);
    }

    /**
     * Store the ticket to be used later.
     *
     * @param fileName    The file name that will hold the ticket.
     * @param ticketArray The list of ticket that will be stored in the file.
     */
    public void storeTicket(String fileName, ArrayList<TicketCompact> ticketArray) {

        // The whole list is written as one JSON string, replacing whatever the file held.
        String ticket = Util.ObjectToJSONString(ticketArray);

        try {
            fileUtil.storeFileContent(fileName, ticket);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Return the ticket stored into the application.
     *
     * @param fileName the file name that will get the ticket.
     * @return List of ticket.
     */
    public ArrayList<TicketCompact> getStoredTicket(String fileName) {

        ArrayList<TicketCompact> ticketCompacts = new ArrayList<TicketCompact>();

        // A missing or empty file gives an empty list without any read.
        if (!fileUtil.checkIfFileHasContent(fileName))
            return ticketCompacts;

        try {
            String content = fileUtil.getFileContent(fileName);

            // The anonymous TypeToken subclass keeps the element type so Gson can build
            // TicketCompact objects.
            Type listType = new TypeToken<Collection<TicketCompact>>() {
            }.getType();
            // Gson builds an ArrayList for a Collection type, so this cast holds. Malformed JSON
            // throws an unchecked exception that the IOException catch does not handle.
            ticketCompacts = (ArrayList<TicketCompact>) new Gson().fromJson(content, listType);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return ticketCompacts;
    }
}
