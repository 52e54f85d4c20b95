// Stand-in for Cobblemon's PlayerPartyStore: 6 slots, read from its file on creation, written on every change.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.pokemon.Pokemon;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.UUID;
import net.minecraft.class_2487;
import net.minecraft.class_2507;

public class PlayerPartyStore {
    private final Pokemon[] slots = new Pokemon[6];
    private final Path file;
    public PlayerPartyStore(Path file) {
        this.file = file;
        try {
            class_2487 nbt = class_2507.method_10633(file);
            if (nbt != null) for (int i = 0; i < 6; i++)
                if (nbt.method_10545("" + i)) slots[i] = Pokemon.Companion.loadFromNBT(null, nbt.method_10562("" + i));
        } catch (Exception e) { throw new RuntimeException(e); }
    }
    public int size() { return 6; }
    public Pokemon get(int slot) { return slots[slot]; }
    public Pokemon get(UUID uuid) {
        for (Pokemon p : slots) if (p != null && p.getUuid().equals(uuid)) return p;
        return null;
    }
    /**
     * A full party makes add return false here; Cobblemon's player party sends the Pokemon to the
     * player's PC instead.
     */
    public boolean add(Pokemon pokemon) {
        for (int i = 0; i < 6; i++) if (slots[i] == null) { set(i, pokemon); return true; }
        return false;
    }
    public void set(int slot, Pokemon pokemon) { slots[slot] = pokemon; save(); }
    public boolean remove(Pokemon pokemon) {
        for (int i = 0; i < 6; i++) if (slots[i] != null && slots[i].getUuid().equals(pokemon.getUuid())) { set(i, null); return true; }
        return false;
    }
    public void clearParty() { Arrays.fill(slots, null); save(); }
    private void save() {
        class_2487 nbt = new class_2487();
        for (int i = 0; i < 6; i++) if (slots[i] != null) nbt.method_10566("" + i, slots[i].saveToNBT(null, new class_2487()));
        try {
            Files.createDirectories(file.getParent());
            class_2507.method_10630(nbt, file);
        } catch (Exception e) { throw new RuntimeException(e); }
    }
}
