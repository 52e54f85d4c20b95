// Stand-in for Cobblemon's Pokemon: level, health, held item, shiny, ball, ability, tera type; NBT round-trip.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.types.tera.TeraType;
import com.cobblemon.mod.common.pokeball.PokeBall;
import java.util.UUID;
import net.minecraft.*;

public class Pokemon {
    public static final Companion Companion = new Companion();
    static { Cobblemon.INSTANCE.getStorage(); }
    private UUID uuid = UUID.randomUUID();
    private final Species species;
    private int level, health;
    private class_1799 heldItem = class_1799.field_8037;
    private boolean shiny;
    private PokeBall caughtBall = new PokeBall(class_2960.method_60655("cobblemon", "poke_ball"));
    private Ability ability;
    private TeraType teraType;
    Pokemon(Species species, int level) {
        this.species = species;
        ability = new Ability(species.ability());
        teraType = new TeraType(class_2960.method_60655("cobblemon", species.type()));
        setLevel(level);
        heal();
    }
    public UUID getUuid() { return uuid; }
    public Species getSpecies() { return species; }
    public int getLevel() { return level; }
    public void setLevel(int level) { this.level = Math.max(1, Math.min(100, level)); health = Math.min(health, getMaxHealth()); }
    /**
     * Max health is just 2 × level + 10 here (level 50 gives 110); Cobblemon computes it from the
     * species' base HP, IVs and EVs as well.
     */
    public int getMaxHealth() { return 2 * level + 10; }
    /**
     * Restores only health here; Cobblemon's heal also restores move PP and clears status.
     */
    public void heal() { health = getMaxHealth(); }
    public boolean isFainted() { return health <= 0; }
    public class_1799 heldItem() { return heldItem; }
    /**
     * decrement is ignored and the whole stack is copied here; Cobblemon keeps a single item and,
     * when decrement is true, takes it from the given stack.
     */
    public class_1799 swapHeldItem(class_1799 stack, boolean decrement) {
        class_1799 old = heldItem;
        heldItem = stack.method_7972();
        return old;
    }
    public boolean getShiny() { return shiny; }
    public void setShiny(boolean shiny) { this.shiny = shiny; }
    public PokeBall getCaughtBall() { return caughtBall; }
    public Ability getAbility() { return ability; }
    public void updateAbility(Ability ability) { this.ability = ability; }
    public TeraType getTeraType() { return teraType; }
    public void setTeraType(TeraType teraType) { this.teraType = teraType; }
    public Pokemon clone(boolean useJSON, class_5455 registryAccess) {
        return Companion.loadFromNBT(registryAccess, saveToNBT(registryAccess, new class_2487()));
    }
    public class_2487 saveToNBT(class_5455 registryAccess, class_2487 nbt) {
        nbt.method_25927("UUID", uuid);
        nbt.method_10582("Species", species.getResourceIdentifier().method_12832());
        nbt.method_10569("Level", level);
        nbt.method_10569("Health", health);
        nbt.method_10556("Shiny", shiny);
        if (!heldItem.method_7960()) nbt.method_10582("HeldItem", class_7923.field_41178.method_10221(heldItem.method_7909()).toString());
        nbt.method_10582("Ball", caughtBall.getName().toString());
        nbt.method_10582("Ability", ability.getName());
        nbt.method_10582("TeraType", teraType.getId().toString());
        return nbt;
    }
    public static final class Companion {
        public Pokemon loadFromNBT(class_5455 registryAccess, class_2487 nbt) {
            Pokemon p = new Pokemon(PokemonSpecies.INSTANCE.getByName(nbt.method_10558("Species")), nbt.method_10550("Level"));
            p.uuid = nbt.method_25926("UUID");
            p.health = nbt.method_10550("Health");
            p.shiny = nbt.method_10577("Shiny");
            String item = nbt.method_10558("HeldItem");
            if (!item.isEmpty()) p.heldItem = new class_1799(class_7923.field_41178.method_10223(class_2960.method_60654(item)), 1);
            p.caughtBall = new PokeBall(class_2960.method_60654(nbt.method_10558("Ball")));
            p.ability = new Ability(nbt.method_10558("Ability"));
            p.teraType = new TeraType(class_2960.method_60654(nbt.method_10558("TeraType")));
            return p;
        }
    }
}
