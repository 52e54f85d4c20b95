// Stand-in for Cobblemon's TeraType (only its id, e.g. cobblemon:fire).
package com.cobblemon.mod.common.api.types.tera;

import net.minecraft.class_2960;

public record TeraType(class_2960 id) {
    public class_2960 getId() { return id; }
}
