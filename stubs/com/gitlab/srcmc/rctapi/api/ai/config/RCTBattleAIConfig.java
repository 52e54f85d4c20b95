// Stand-in for RCT's RCTBattleAIConfig and its Builder.
package com.gitlab.srcmc.rctapi.api.ai.config;

public record RCTBattleAIConfig(double moveBias, double statusMoveBias, double switchBias, double itemBias, double maxSelectMargin) {
    public static class Builder {
        private double moveBias, statusMoveBias, switchBias, itemBias, maxSelectMargin;
        public Builder withMoveBias(double v) { moveBias = v; return this; }
        public Builder withStatusMoveBias(double v) { statusMoveBias = v; return this; }
        public Builder withSwitchBias(double v) { switchBias = v; return this; }
        public Builder withItemBias(double v) { itemBias = v; return this; }
        public Builder withMaxSelectMargin(double v) { maxSelectMargin = v; return this; }
        public RCTBattleAIConfig build() { return new RCTBattleAIConfig(moveBias, statusMoveBias, switchBias, itemBias, maxSelectMargin); }
    }
}
