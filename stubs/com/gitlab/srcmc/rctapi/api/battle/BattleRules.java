// Stand-in for RCT's BattleRules and its Builder.
package com.gitlab.srcmc.rctapi.api.battle;

public record BattleRules(int maxItemUses, boolean adjustPlayerLevels, boolean adjustNPCLevels) {
    public static class Builder {
        private int maxItemUses;
        private boolean adjustPlayerLevels, adjustNPCLevels;
        public Builder withMaxItemUses(int v) { maxItemUses = v; return this; }
        public Builder withAdjustPlayerLevels(boolean v) { adjustPlayerLevels = v; return this; }
        public Builder withAdjustNPCLevels(boolean v) { adjustNPCLevels = v; return this; }
        public BattleRules build() { return new BattleRules(maxItemUses, adjustPlayerLevels, adjustNPCLevels); }
    }
}
