package com.sydelix.alliance;

/**
 * Set by the game on RalnevanAlliance for a channel's account switch; no channel of this build calls it.
 */
public interface RalnevanAllianceSwitchAccountListener
{
}
