/*
 * One-method callback that hands the id of a completed login back to the game.
 */
package com.sydelix.alliance;

/**
 * Handed in by the game to RalnevanAlliance.executeLogin; the channel reports its signed-in user here.
 */
public interface RalnevanAllianceLoginCompleteListener
{
    void onLoginComplete(String userId);
}
