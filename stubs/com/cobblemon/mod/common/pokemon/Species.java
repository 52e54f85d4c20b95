// Stand-in for Cobblemon's Species: display name, cobblemon:<name> id, primary type, one ability, labels.
package com.cobblemon.mod.common.pokemon;

import java.util.Set;
import net.minecraft.class_2960;

public record Species(String name, String type, String ability, Set<String> labels) {
    public String getName() { return name; }
    public class_2960 getResourceIdentifier() { return class_2960.method_60655("cobblemon", name.replace(" ", "").toLowerCase()); }
    public Set<String> getLabels() { return labels; }
    public Pokemon create(int level) { return new Pokemon(this, level); }
}
