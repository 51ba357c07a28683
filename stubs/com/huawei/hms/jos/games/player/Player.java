// Stand-in for the HMS game player.
package com.huawei.hms.jos.games.player;

/**
 * This stub holds four fields; the public HMS player also has a player ID, a level and an icon
 * image.
 */
public class Player {
    private final String openId;
    private final String unionId;
    private final String displayName;
    private final String accessToken;

    public Player(String openId, String unionId, String displayName, String accessToken) {
        this.openId = openId;
        this.unionId = unionId;
        this.displayName = displayName;
        this.accessToken = accessToken;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
