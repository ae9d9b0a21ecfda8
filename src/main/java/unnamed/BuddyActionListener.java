package unnamed;

import lanvivel.commons.fitnesscommons.model.FitnessCloverData;

/**
 * What the user does on a row of the fitness-buddies list.
 */
public interface BuddyActionListener {
    /** Accept, reject or re-invite (action) the request requestId from/to fromId. */
    void onInviteAction(int fromId, int requestId, String action, FitnessCloverData clover);

    /** Withdraw the sent request shown at position. */
    void onBuddyDelete(int position, int requestId);

    /** End the buddy relation shown at position. */
    void onBuddyUnfriend(int position, int buddyId);
}
