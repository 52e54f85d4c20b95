// Stand-in for RCT's BattleState: the battle it tracks.
package com.gitlab.srcmc.rctapi.api.battle;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;

public record BattleState(PokemonBattle battle) {
    public PokemonBattle getBattle() { return battle; }
}
