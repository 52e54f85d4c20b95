// Stand-in for RCT's TrainerNPC and its GimmicksMap.
package com.gitlab.srcmc.rctapi.api.trainer;

import com.cobblemon.mod.common.pokemon.Pokemon;
import com.gitlab.srcmc.rctapi.api.ai.RCTBattleAI;
import com.gitlab.srcmc.rctapi.api.models.Gimmicks;
import com.gitlab.srcmc.rctapi.api.util.Text;
import java.util.HashMap;
import net.minecraft.class_1309;

public record TrainerNPC(Text name, Pokemon[] team, GimmicksMap gimmicks, TrainerBag bag, RCTBattleAI ai, class_1309 entity) implements Trainer {
    public static class GimmicksMap extends HashMap<Pokemon, Gimmicks> {
        public GimmicksMap to(Pokemon pokemon, Gimmicks gimmicks) { put(pokemon, gimmicks); return this; }
    }
}
