/*
 * Listener that receives one rank entry from the rank history data.
 */
package com.minozo.fastrack.gamification.callbacks;

import com.renvaria.leaderboardapi.model.RankHistoryModel;

public interface IRankItemClick {
    void onRankItemClick(RankHistoryModel.DataBean.RanksBean rank);
}
