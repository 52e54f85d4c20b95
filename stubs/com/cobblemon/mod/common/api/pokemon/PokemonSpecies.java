// Stand-in for Cobblemon's PokemonSpecies registry (Kotlin object) with a small built-in species list.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Species;
import java.util.*;

public final class PokemonSpecies {
    public static final PokemonSpecies INSTANCE = new PokemonSpecies();
    private final Map<String, Species> species = new LinkedHashMap<>();
    private PokemonSpecies() {
        for (String e : ("Bulbasaur 1 grass overgrow,Charizard 1 fire blaze,Blastoise 1 water torrent,Pikachu 1 electric static,"
                + "Alakazam 1 psychic synchronize,Machamp 1 fighting guts,Gengar 1 ghost cursedbody,Gyarados 1 water intimidate,"
                + "Lapras 1 water waterabsorb,Snorlax 1 normal thickfat,Dragonite 1 dragon innerfocus,Arcanine 1 fire intimidate,"
                + "Scizor 2 bug technician,Heracross 2 bug guts,Tyranitar 2 rock sandstream,Gardevoir 3 psychic trace,"
                + "Salamence 3 dragon intimidate,Metagross 3 steel clearbody,Garchomp 4 dragon roughskin,Lucario 4 fighting innerfocus,"
                + "Togekiss 4 fairy serenegrace,Rotom 4 electric levitate,Excadrill 5 ground moldbreaker,Ferrothorn 5 grass ironbarbs,"
                + "Hydreigon 5 dark levitate,Volcarona 5 bug flamebody,Aegislash 6 steel stancechange,Greninja 6 water torrent,"
                + "Toxapex 7 poison regenerator,Corviknight 8 flying pressure,Dragapult 8 dragon infiltrator,Kingambit 9 dark supremeoverlord,"
                + "Mewtwo 1 psychic pressure legendary,Mew 1 psychic synchronize mythical,Rayquaza 3 dragon airlock legendary,"
                + "Koraidon 9 fighting orichalcumpulse legendary,Nihilego 7 rock beastboost ultra_beast,"
                + "Great_Tusk 9 ground protosynthesis paradox,Iron_Valiant 9 fairy quarkdrive paradox").split(",")) {
            String[] f = e.split(" ");
            Set<String> labels = new HashSet<>(Arrays.asList(f).subList(4, f.length));
            labels.add("gen" + f[1]);
            Species s = new Species(f[0].replace('_', ' '), f[2], f[3], labels);
            species.put(s.getResourceIdentifier().method_12832(), s);
        }
    }
    /**
     * Lists only the built-in species here; Cobblemon's registry returns every loaded species that
     * is implemented.
     */
    public List<Species> getImplemented() { return List.copyOf(species.values()); }
    public Species getByName(String name) { return species.get(name); }
}
