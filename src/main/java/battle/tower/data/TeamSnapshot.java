package battle.tower.data;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2520;
import net.minecraft.class_5455;

/**
 * Copies of a player's locked-in team, so later changes to the party don't alter it.
 */
public class TeamSnapshot {
    private final List<Pokemon> team = new ArrayList<>();
    private UUID owner;

    /**
     * Keeps copies (same UUIDs) of the given Pokemon as the owner's team.
     */
    public void captureTeam(List<Pokemon> pokemon, UUID owner) {
        this.owner = owner;
        team.clear();
        // Each Pokemon is cloned, and the given list itself is not kept.
        for (Pokemon mon : pokemon) team.add(mon.clone(true, null));
    }

    /**
     * The captured team.
     */
    public List<Pokemon> getOriginalTeam() {
        // A read-only view of the live list, so it reflects a later captureTeam.
        return Collections.unmodifiableList(team);
    }

    /**
     * The captured team if it belongs to this player, else an empty list.
     */
    public List<Pokemon> getTeam(UUID player) {
        // With no owner set, every player gets an empty list. A null player throws.
        return player.equals(owner) ? getOriginalTeam() : List.of();
    }

    class_2487 toNbt(class_5455 registries) {
        class_2487 nbt = new class_2487();
        nbt.method_25927("owner", owner);
        class_2499 list = new class_2499();
        for (Pokemon mon : team) list.add(mon.saveToNBT(registries, new class_2487()));
        nbt.method_10566("team", list);
        return nbt;
    }

    static TeamSnapshot fromNbt(class_2487 nbt, class_5455 registries) {
        TeamSnapshot snapshot = new TeamSnapshot();
        snapshot.owner = nbt.method_25926("owner");
        class_2499 list = nbt.method_10554("team", class_2520.field_33260);
        // Pokemon load in their saved order, so the party order survives a restart.
        for (int i = 0; i < list.size(); i++) snapshot.team.add(Pokemon.Companion.loadFromNBT(registries, list.method_10602(i)));
        return snapshot;
    }
}
