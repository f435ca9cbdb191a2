// Stand-in for Twitter Kit, which no registry serves: only the members this app calls;
// TwitterLoginButton: the kit's login button.
package com.twitter.sdk.android.core.identity;

import android.content.Context;
import android.widget.Button;

public class TwitterLoginButton extends Button {
    public TwitterLoginButton(Context context) {
        super(context);
    }
}
