/*
 * Holds one contact's display, family and given names, its phone numbers and email addresses, and
 * an optional profile picture. The nested Builder gathers these values through chained calls, and
 * build() passes the builder's state to the private constructor. The getters then hand out the
 * names, the picture and fresh arrays made from the lists.
 */
package com.priterex.android.essentialkit.features.addressbook;

import android.content.Context;
import android.net.Uri;

import com.priterex.android.essentialkit.common.Asset;

import java.util.ArrayList;

public class AddressBookContact {

    private String displayName = "";
    private String familyName = "";
    private String givenName = "";
    private ArrayList<String> phoneList = new ArrayList<>();
    private ArrayList<String> emailList = new ArrayList<>();
    private Asset profilePicture;

    /**
     * Takes the builder's list objects themselves, not copies of them.
     */
    private AddressBookContact(Builder builder) {
        this.displayName = builder.displayName;
        this.familyName = builder.familyName;
        this.givenName = builder.givenName;
        this.phoneList = builder.phoneList;
        this.profilePicture = builder.profilePicture;
        this.emailList = builder.emailList;
    }

    public String getDisplayName() {
        return displayName;
    }


    public String[] getEmailAddresses() {
        // Returns a new array on each call, in the order the addresses were added; with no
        // addresses it is empty, never null.
        return emailList.toArray(new String[emailList.size()]);
    }


    public String getFamilyName() {
        return familyName;
    }


    public String getGivenName() {
        return givenName;
    }


    public String[] getPhoneNumbers() {
        return phoneList.toArray(new String[phoneList.size()]);
    }


    public Asset getProfilePicture() {
        return profilePicture;
    }


    public static class Builder {

        private String displayName = "";
        private String familyName = "";
        private String givenName = "";
        private ArrayList<String> phoneList = new ArrayList<>();
        private ArrayList<String> emailList = new ArrayList<>();
        private Asset profilePicture;

        /**
         * Only the address is kept: emailType is not stored, and a duplicate address is added
         * again.
         */
        public Builder addEmail(String emailAddress, int emailType) {
            emailList.add(emailAddress);
            return this;
        }

        /**
         * As with emails, phoneType is dropped and only the number is kept.
         */
        public Builder addPhoneNumber(String phoneNumber, int phoneType) {
            phoneList.add(phoneNumber);
            return this;
        }

        public AddressBookContact build() {
            return new AddressBookContact(this);
        }

        public Builder displayName(String displayName) {
            this.displayName = displayName;
            return this;
        }

        public Builder familyName(String familyName) {
            this.familyName = familyName;
            return this;
        }

        public Builder givenName(String givenName) {
            // Null becomes an empty string here, unlike displayName and familyName, which store
            // null as passed.
            this.givenName = givenName == null ? "" : givenName;
            return this;
        }
        /**
         * Set the profile picture of the contact
         *
         * @param context Context
         * @param uri uri
         * @return builder
         */
        public Builder photo(Context context, Uri uri) {

            // Wraps the uri in an Asset via Asset.Builder; a later call replaces it, and if photo
            // is never called the picture stays null.
            profilePicture = new Asset.Builder(context)
                    .withUri(uri)
                    .build();
            return this;
        }

    }
}
