// Stand-in for the Samsung Pass SDK, which no registry serves: only the members this app calls;
// AdditionalData: extra data a request may carry; this app sends none.
package com.samsung.android.authfw.pass.common.args;

public class AdditionalData {
}
