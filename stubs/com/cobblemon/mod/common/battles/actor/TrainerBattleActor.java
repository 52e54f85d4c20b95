// Stand-in for Cobblemon's TrainerBattleActor (an NPC trainer in battle).
package com.cobblemon.mod.common.battles.actor;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import java.util.List;
import java.util.UUID;
import net.minecraft.class_1309;

public class TrainerBattleActor extends BattleActor {
    private final String name;
    private final class_1309 entity;
    public TrainerBattleActor(String name, UUID uuid, List<BattlePokemon> pokemonList, class_1309 entity) {
        super(uuid, pokemonList);
        this.name = name;
        this.entity = entity;
    }
    public String getName() { return name; }
    public class_1309 getEntity() { return entity; }
}
