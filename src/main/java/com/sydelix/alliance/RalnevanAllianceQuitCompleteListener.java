/*
 * One-method callback with no arguments that signals a finished quit.
 */
package com.sydelix.alliance;

/**
 * Handed in by the game to RalnevanAlliance.quitAlliance; the channel calls it when its quit is done.
 */
public interface RalnevanAllianceQuitCompleteListener
{
    void onQuitComplete();
}
