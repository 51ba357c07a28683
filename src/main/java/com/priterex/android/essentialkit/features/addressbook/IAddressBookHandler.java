/*
 * Callback contracts for reading contacts and for requesting contacts permission: each reports
 * either an error message or success, and the read callback delivers the contact list.
 */
package com.priterex.android.essentialkit.features.addressbook;

import java.util.List;

public interface IAddressBookHandler {

    /**
     * On receiving address book contacts callback
     */
    interface IReadContactsListener {

        void onFailure(String errorMsg);

        void onSuccess(List<AddressBookContact> arrContacts);
    }

    /**
     * Request permission callback
     */
    interface IRequestContactsPermissionListener {

        void onFailure(String errorMsg);

        void onSuccess();
    }
}
