/*
 * An empty class with no fields, so its instances carry no data.
 */
package com.gardavik.kartimk.Models.Input;

public class GetEventsInput {
}
