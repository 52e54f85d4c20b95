// Stand-in for Cobblemon's PokemonStoreManager: one party store per player, saved under <world>/pokemon.
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_3222;
import net.minecraft.class_5218;

public class PokemonStoreManager {
    private final Map<Path, PlayerPartyStore> parties = new HashMap<>();
    public PlayerPartyStore getParty(class_3222 player) {
        Path file = player.method_5682().method_27050(class_5218.field_24188).resolve("pokemon").resolve(player.method_5667() + ".dat");
        return parties.computeIfAbsent(file, PlayerPartyStore::new);
    }
}
