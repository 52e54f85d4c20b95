// Stand-in for Cobblemon's PokemonProperties: parses "species level=.. shiny held_item=.. tera_type=.. ability=..".
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.types.tera.TeraType;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import net.minecraft.*;

public class PokemonProperties {
    public static final Companion Companion = new Companion();
    static { Cobblemon.INSTANCE.getStorage(); }
    private Species species;
    /**
     * An unset level gives 50 in this stub; Cobblemon's PokemonProperties leaves the level unset,
     * so the created Pokemon keeps its own default.
     */
    private int level = 50;
    private boolean shiny;
    private class_2960 heldItem, teraType;
    private String ability;
    public Pokemon create() {
        Pokemon p = species.create(level);
        p.setShiny(shiny);
        if (heldItem != null) p.swapHeldItem(new class_1799(class_7923.field_41178.method_10223(heldItem), 1), false);
        if (teraType != null) p.setTeraType(new TeraType(teraType));
        if (ability != null) p.updateAbility(new Ability(ability));
        return p;
    }
    private static class_2960 id(String s) { return s.contains(":") ? class_2960.method_60654(s) : class_2960.method_60655("cobblemon", s); }
    public static final class Companion {
        public PokemonProperties parse(String text) {
            PokemonProperties p = new PokemonProperties();
            for (String t : text.trim().split("\\s+")) {
                int eq = t.indexOf('=');
                String k = (eq < 0 ? t : t.substring(0, eq)).toLowerCase(), v = t.substring(eq + 1);
                if (eq < 0) {
                    if (k.equals("shiny")) p.shiny = true;
                    else if (p.species == null && (p.species = PokemonSpecies.INSTANCE.getByName(k)) == null)
                        throw new IllegalArgumentException("Unknown species: " + t);
                } else switch (k) {
                    case "level" -> p.level = Integer.parseInt(v);
                    case "shiny" -> p.shiny = Boolean.parseBoolean(v);
                    case "held_item" -> p.heldItem = id(v);
                    case "tera_type" -> p.teraType = id(v);
                    case "ability" -> p.ability = v;
                    default -> { }
                }
            }
            return p;
        }
    }
}
