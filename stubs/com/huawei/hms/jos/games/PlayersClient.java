// Stand-in for HMS game's PlayersClient (com.huawei.hms:game): the player of the signed-in account.
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.support.account.service.AccountAuthService;

public class PlayersClient
{
    public Task<Player> getCurrentPlayer()
    {
        return getGamePlayer();
    }

    /**
     * Fails while no account is signed in.
     */
    public Task<Player> getGamePlayer()
    {
        return new Task<Player>( () -> new Player( AccountAuthService.account() ) );
    }
}
