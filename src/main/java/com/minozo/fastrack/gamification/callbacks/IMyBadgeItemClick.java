/*
 * Listener that receives one badge item from the user's badges data.
 */
package com.minozo.fastrack.gamification.callbacks;

import com.renvaria.leaderboardapi.model.MyBadgesModel;

public interface IMyBadgeItemClick {
    void onMyBadgeItemClick(MyBadgesModel.DataBean.BadgesBean badge);
}
