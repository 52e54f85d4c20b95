// Stand-in for Cobblemon's BattleFormat, a data class (as a record) whose copy takes exactly 5 parameters.
package com.cobblemon.mod.common.battles;

import java.util.Set;

public record BattleFormat(String mod, BattleType battleType, Set<String> ruleSet, int gen, int adjustLevel) {
    public String getMod() { return mod; }
    public BattleType getBattleType() { return battleType; }
    public Set<String> getRuleSet() { return ruleSet; }
    public int getGen() { return gen; }
    public BattleFormat copy(String mod, BattleType battleType, Set<String> ruleSet, int gen, int adjustLevel) {
        return new BattleFormat(mod, battleType, ruleSet, gen, adjustLevel);
    }
}
