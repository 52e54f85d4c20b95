// Stand-in for Cobblemon's BattleSide.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;

public record BattleSide(BattleActor... actors) {
    public BattleActor[] getActors() { return actors; }
}
