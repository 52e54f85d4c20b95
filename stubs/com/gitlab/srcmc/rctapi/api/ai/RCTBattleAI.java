// Stand-in for RCT's battle AI.
package com.gitlab.srcmc.rctapi.api.ai;

import com.gitlab.srcmc.rctapi.api.ai.config.RCTBattleAIConfig;

public record RCTBattleAI(RCTBattleAIConfig config) {
}
