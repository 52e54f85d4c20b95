// Stand-in for RCT's TrainerPlayer.
package com.gitlab.srcmc.rctapi.api.trainer;

import net.minecraft.class_3222;

public record TrainerPlayer(class_3222 player) implements Trainer {
}
