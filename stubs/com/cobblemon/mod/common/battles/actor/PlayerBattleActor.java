// Stand-in for Cobblemon's PlayerBattleActor.
package com.cobblemon.mod.common.battles.actor;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import java.util.List;
import java.util.UUID;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;

public class PlayerBattleActor extends BattleActor {
    private final MinecraftServer server;
    public PlayerBattleActor(UUID uuid, MinecraftServer server, List<BattlePokemon> pokemonList) {
        super(uuid, pokemonList);
        this.server = server;
    }
    public class_3222 getEntity() { return server.method_3760().method_14602(getUuid()); }
}
