/*
 * Pairs a user's server id with an icon URL, both given to the constructor; the id can later be
 * replaced through its setter.
 */
package kr.co.belrolor.bookple.model.data.timeline;

public class UserInfo {
    private  String serverId;
    private String iconURL;

    public UserInfo(String serverId, String iconURL) {
        this.serverId = serverId;
        this.iconURL = iconURL;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getIconURL() {
        return iconURL;
    }

    public void setIconURL(String iconURL) {
    }
}
