// Stand-in for Cobblemon's BattleFledEvent.
package com.cobblemon.mod.common.api.events.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;

public record BattleFledEvent(PokemonBattle battle, PlayerBattleActor player) {
    public PokemonBattle getBattle() { return battle; }
    public PlayerBattleActor getPlayer() { return player; }
}
