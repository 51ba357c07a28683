/*
 * Checks that AddressBookContact.Builder carries names, phone numbers, emails and a photo URI into
 * the built contact. A null given name comes back as an empty string. Numbers and emails keep
 * their insertion order, duplicates included. A builder given no photo yields a null profile
 * picture.
 */
package com.priterex.android.essentialkit.features.addressbook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AddressBookContactTest {
    @Test
    public void builtContactKeepsNamesNumbersEmailsAndPhoto() {
        Uri uri = Uri.parse("content://contacts/photo/1");
        AddressBookContact contact = new AddressBookContact.Builder()
                .displayName("Ann Lee").familyName("Lee").givenName(null)
                .addPhoneNumber("222", 1).addPhoneNumber("111", 2).addPhoneNumber("222", 1)
                .addEmail("a@x.org", 1).addEmail("b@x.org", 1)
                .photo(RuntimeEnvironment.getApplication(), uri)
                .build();
        assertEquals("Ann Lee", contact.getDisplayName());
        assertEquals("Lee", contact.getFamilyName());
        assertEquals("", contact.getGivenName());
        // The repeated "222" is kept, and the int labels have no effect on the order.
        assertArrayEquals(new String[]{"222", "111", "222"}, contact.getPhoneNumbers());
        assertArrayEquals(new String[]{"a@x.org", "b@x.org"}, contact.getEmailAddresses());
        // The photo built from the application context keeps the URI it was given.
        assertEquals(uri, contact.getProfilePicture().getUri());
        assertNull(new AddressBookContact.Builder().build().getProfilePicture());
    }
}
