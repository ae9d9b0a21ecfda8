/*
 * Listener that receives one badge item from the all-badges data.
 */
package com.minozo.fastrack.gamification.callbacks;

import com.renvaria.leaderboardapi.model.AllBadgesModel;

public interface IAllBadgeItemClick {
    void onBadgeInfoClick(AllBadgesModel.DataBean.BadgesBean badge);
}
