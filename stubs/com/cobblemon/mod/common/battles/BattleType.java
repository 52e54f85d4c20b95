// Stand-in for Cobblemon's BattleType (with BattleTypes' values flattened into an enum).
package com.cobblemon.mod.common.battles;

public enum BattleType { SINGLES, DOUBLES, MULTI }
