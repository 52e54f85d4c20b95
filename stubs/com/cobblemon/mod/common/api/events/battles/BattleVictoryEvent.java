// Stand-in for Cobblemon's BattleVictoryEvent.
package com.cobblemon.mod.common.api.events.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import java.util.List;

public record BattleVictoryEvent(PokemonBattle battle, List<BattleActor> winners, List<BattleActor> losers) {
    public PokemonBattle getBattle() { return battle; }
    public List<BattleActor> getWinners() { return winners; }
}
