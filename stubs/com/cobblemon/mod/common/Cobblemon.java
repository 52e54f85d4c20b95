// Stand-in for Cobblemon's main object (Kotlin object Cobblemon); creating it registers the stub's items.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.storage.PokemonStoreManager;
import net.minecraft.*;

public final class Cobblemon {
    public static final Cobblemon INSTANCE = new Cobblemon();
    private final PokemonStoreManager storage = new PokemonStoreManager();
    private Cobblemon() {
        for (String n : ("leftovers choice_band choice_scarf choice_specs life_orb focus_sash assault_vest rocky_helmet"
                + " sitrus_berry lum_berry rare_candy exp_candy_l ability_capsule bottle_cap gold_bottle_cap master_ball poke_ball").split(" "))
            class_2378.method_10230(class_7923.field_41178, class_2960.method_60655("cobblemon", n), new class_1792(new class_1792.class_1793()));
    }
    public PokemonStoreManager getStorage() { return storage; }
}
