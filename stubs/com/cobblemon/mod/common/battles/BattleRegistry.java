// Stand-in for Cobblemon's BattleRegistry (Kotlin object): the live battles.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.class_3222;

public final class BattleRegistry {
    public static final BattleRegistry INSTANCE = new BattleRegistry();
    private final Map<UUID, PokemonBattle> battles = new LinkedHashMap<>();
    public void register(PokemonBattle battle) { battles.put(battle.getBattleId(), battle); }
    public void closeBattle(PokemonBattle battle) { battles.remove(battle.getBattleId()); }
    public PokemonBattle getBattleByParticipatingPlayer(class_3222 player) {
        for (PokemonBattle b : battles.values())
            for (BattleActor a : b.getActors()) if (a instanceof PlayerBattleActor && a.getUuid().equals(player.method_5667())) return b;
        return null;
    }
}
