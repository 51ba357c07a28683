// Stand-in for the HMS players client: the one local stand-in player, real-named and adult.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;

public class PlayersClient {
    public Task<Player> getGamePlayer() {
        return Task.success(new Player("local-open-id", "local-union-id", "Local Player", "local-access-token"));
    }

    public Task<PlayerExtraInfo> getPlayerExtraInfo(String transactionId) {
        return Task.success(new PlayerExtraInfo(true, true, "local-open-id", 0));
    }
}
