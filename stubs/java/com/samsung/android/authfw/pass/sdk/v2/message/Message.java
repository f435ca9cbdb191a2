// Stand-in for the Samsung Pass SDK, which no registry serves: only the members this app calls;
// Message: what every Pass message offers.
package com.samsung.android.authfw.pass.sdk.v2.message;

public interface Message {
    String toJson();

    /** Throws IllegalArgumentException when a field breaks the message's rules. */
    void validate();

    interface Builder {
        Message build();
    }
}
