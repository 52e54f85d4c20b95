// Stand-in for Cobblemon's Ability (only its name).
package com.cobblemon.mod.common.api.abilities;

public record Ability(String name) {
    public String getName() { return name; }
}
