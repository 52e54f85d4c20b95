// Stand-in for RCT's BattleFormat: each constant carries a Cobblemon battle format.
package com.gitlab.srcmc.rctapi.api.battle;

import com.cobblemon.mod.common.battles.BattleType;
import java.util.Set;

public enum BattleFormat {
    GEN_9_SINGLES(BattleType.SINGLES), GEN_9_DOUBLES(BattleType.DOUBLES), GEN_9_MULTI(BattleType.MULTI);
    private final com.cobblemon.mod.common.battles.BattleFormat format;
    BattleFormat(BattleType type) { format = new com.cobblemon.mod.common.battles.BattleFormat("cobblemon", type, Set.of(), 9, 0); }
    public com.cobblemon.mod.common.battles.BattleFormat getCobblemonBattleFormat() { return format; }
}
