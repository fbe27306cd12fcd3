/*
 * Holds a profile's name, first and last name, age range, gender and picture as private strings;
 * the key constants spell the snake_case names those fields carry.
 */
package com.gardavik.kartimk.Models;

public class FBLoginAccount {
    private static final String keyName = "name";
    private static final String keyFirstName = "first_name";
    private static final String keyLastName = "last_name";
    private static final String keyAgeRange = "age_range";
    private static final String keyGender = "gender";
    private static final String keyPicture = "picture";

    private String name;
    private String first_name;
    private String last_name;
    private String age_range;
    private String gender;
    private String picture;


}
