// Stand-in for the Samsung Pass SDK, which no registry serves: only the members this app calls;
// RpInfo: a part of a message, carried as given; this app builds none.
package com.samsung.android.authfw.pass.sdk.v2.message;

public class RpInfo {
}
