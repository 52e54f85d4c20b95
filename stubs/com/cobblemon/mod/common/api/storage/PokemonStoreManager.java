// Stand-in for Cobblemon's PokemonStoreManager: one party store per player, saved under <world>/pokemon.
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.class_5455;

public class PokemonStoreManager {
    private final Map<Path, PlayerPartyStore> parties = new HashMap<>();
    // The world's pokemon folder, taken from the last player looked up (the game keeps its server instead).
    private Path folder;
    public PlayerPartyStore getParty(class_3222 player) {
        folder = player.method_5682().method_27050(class_5218.field_24188).resolve("pokemon");
        return getParty(player.method_5667(), player.method_5682().method_30611());
    }
    /** Also for players who are offline: their party is read from its file. */
    public PlayerPartyStore getParty(UUID playerID, class_5455 registryAccess) {
        return parties.computeIfAbsent(folder.resolve(playerID + ".dat"), PlayerPartyStore::new);
    }
}
