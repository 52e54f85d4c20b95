// Stand-in for RCT's BattleManager: builds a Cobblemon battle from player and NPC trainers.
package com.gitlab.srcmc.rctapi.api.battle;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.BattleSide;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.battles.actor.TrainerBattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.gitlab.srcmc.rctapi.api.trainer.*;
import java.util.*;
import java.util.function.Supplier;
import net.minecraft.class_3222;

public class BattleManager {
    private final Map<UUID, BattleState> states = new HashMap<>();
    public UUID startBattle(List<? extends Trainer> players, List<? extends Trainer> npcs, Supplier<BattleFormat> format, BattleRules rules) {
        BattleActor[] side1 = actors(players), side2 = actors(npcs);
        if (side1 == null || side2 == null) return null;
        PokemonBattle battle = new PokemonBattle(format.get(), new BattleSide(side1), new BattleSide(side2));
        BattleRegistry.INSTANCE.register(battle);
        states.put(battle.getBattleId(), new BattleState(battle));
        return battle.getBattleId();
    }
    public BattleState getState(UUID battleId) {
        BattleState s = states.get(battleId);
        return s == null || s.getBattle().isEnded() ? null : s;
    }
    private static BattleActor[] actors(List<? extends Trainer> trainers) {
        if (trainers.isEmpty()) return null;
        BattleActor[] out = new BattleActor[trainers.size()];
        for (int i = 0; i < out.length; i++) {
            List<BattlePokemon> mons = new ArrayList<>();
            if (trainers.get(i) instanceof TrainerPlayer tp) {
                class_3222 p = tp.player();
                if (BattleRegistry.INSTANCE.getBattleByParticipatingPlayer(p) != null) return null;
                PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(p);
                for (int s = 0; s < party.size(); s++)
                    if (party.get(s) != null && !party.get(s).isFainted()) mons.add(new BattlePokemon(party.get(s)));
                out[i] = new PlayerBattleActor(p.method_5667(), p.method_5682(), mons);
            } else {
                TrainerNPC npc = (TrainerNPC) trainers.get(i);
                for (Pokemon m : npc.team()) if (m != null) mons.add(new BattlePokemon(m));
                out[i] = new TrainerBattleActor(npc.name().text(), npc.entity() != null ? npc.entity().method_5667() : UUID.randomUUID(), mons, npc.entity());
            }
            if (mons.isEmpty()) return null;
        }
        return out;
    }
}
