/*
 * One-method callback with no arguments that signals a finished logout.
 */
package com.sydelix.alliance;

/**
 * Set by the game on RalnevanAlliance; the channel calls it when its logout is done.
 */
public interface RalnevanAllianceLogoutCompleteListener
{
    void onLogoutComplete();
}
