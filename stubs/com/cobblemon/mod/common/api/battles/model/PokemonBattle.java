// Stand-in for Cobblemon's PokemonBattle; winWith and flee let the host play the battle engine's outcome.
package com.cobblemon.mod.common.api.battles.model;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleFledEvent;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.battles.*;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import java.util.*;

public class PokemonBattle {
    private final UUID battleId = UUID.randomUUID();
    private final BattleFormat format;
    private final BattleSide side1, side2;
    private boolean ended;
    public PokemonBattle(BattleFormat format, BattleSide side1, BattleSide side2) {
        this.format = format;
        this.side1 = side1;
        this.side2 = side2;
    }
    public UUID getBattleId() { return battleId; }
    public BattleSide getSide1() { return side1; }
    public BattleSide getSide2() { return side2; }
    public boolean isEnded() { return ended; }
    public List<BattleActor> getActors() {
        List<BattleActor> all = new ArrayList<>(List.of(side1.getActors()));
        Collections.addAll(all, side2.getActors());
        return all;
    }
    public void end() {
        ended = true;
        BattleRegistry.INSTANCE.closeBattle(this);
    }
    public void winWith(List<BattleActor> winners) {
        List<BattleActor> losers = getActors();
        losers.removeAll(winners);
        CobblemonEvents.BATTLE_VICTORY.emit(new BattleVictoryEvent(this, winners, losers));
        end();
    }
    public void flee(PlayerBattleActor player) {
        CobblemonEvents.BATTLE_FLED.emit(new BattleFledEvent(this, player));
        end();
    }
}
