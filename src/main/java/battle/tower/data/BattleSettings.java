/*
 * Holds the choices for one tower battle: level cap, whether legendaries are allowed, battle
 * format and team mode. The fields are mutable and start at LEVEL_50, no legendaries, SINGLES and
 * NORMAL. toNbt writes each enum by its constant name, plus the boolean, under four fixed keys,
 * and fromNbt reads the same keys back, so the key strings in both methods must match. A stored
 * name that no longer matches a constant is read back as that field's starting default.
 */
package battle.tower.data;

import net.minecraft.class_2487;

/**
 * Battle settings for a tower battle
 */
public class BattleSettings {

    /**
     * Level mode enum
     */
    public enum LevelMode {
        LEVEL_50(50, "Level 50"),
        LEVEL_100(100, "Level 100");

        private final int level;
        private final String displayName;

        LevelMode(int level, String displayName) {
            this.level = level;
            this.displayName = displayName;
        }

        public int getLevel() { return level; }
        public String getDisplayName() { return displayName; }
        public boolean isForced() { return level > 0; }
    }

    /**
     * Battle format enum
     */
    public enum BattleMode {
        /**
         * The second and third arguments are stored as minPokemon and maxPokemon; for COOP_DOUBLES
         * both are 3.
         */
        SINGLES("Singles", 1, 6),
        DOUBLES("Doubles", 2, 6),
        COOP_DOUBLES("Co-Op Doubles", 3, 3);

        private final String displayName;
        private final int minPokemon;
        private final int maxPokemon; // Max Pokemon you can have

        BattleMode(String displayName, int minPokemon, int maxPokemon) {
            this.displayName = displayName;
            this.minPokemon = minPokemon;
            this.maxPokemon = maxPokemon;
        }

        public String getDisplayName() { return displayName; }
        public int getMinPokemon() { return minPokemon; }
        public int getMaxPokemon() { return maxPokemon; }
        /**
         * Only COOP_DOUBLES counts as co-op; DOUBLES returns false.
         */
        public boolean isCoop() { return this == COOP_DOUBLES; }
    }

    /**
     * Team mode enum
     */
    public enum TeamMode {
        NORMAL("Normal"),
        RANDOM("Random");

        private final String displayName;

        TeamMode(String displayName) {
            this.displayName = displayName;
        }

        public String getDisplayName() { return displayName; }
    }

    // Fields
    private LevelMode levelMode = LevelMode.LEVEL_50;
    private boolean allowLegendaries = false;
    private BattleMode battleMode = BattleMode.SINGLES;
    private TeamMode teamMode = TeamMode.NORMAL;

    // Getters
    public LevelMode getLevelMode() { return levelMode; }
    public boolean isAllowLegendaries() { return allowLegendaries; }
    public BattleMode getBattleMode() { return battleMode; }
    public TeamMode getTeamMode() { return teamMode; }

    // Setters
    public void setLevelMode(LevelMode mode) { this.levelMode = mode; }
    public void setAllowLegendaries(boolean allow) { this.allowLegendaries = allow; }
    public void setBattleMode(BattleMode mode) { this.battleMode = mode; }
    public void setTeamMode(TeamMode mode) { this.teamMode = mode; }

    /**
     * Gets the BP multiplier for current settings
     * Legendaries = 25% BP (x0.25)
     * Normal = 100% BP (x1.0)
     */
    public float getBPMultiplier() {
        // The multiplier depends only on allowLegendaries, so an award of 100 BP becomes 25 BP
        // with legendaries allowed and stays 100 BP without them.
        return allowLegendaries ? 0.25f : 1.0f;
    }

    /**
     * Serialize to NBT
     */
    public class_2487 toNbt() {
        class_2487 nbt = new class_2487();
        // Enums are written with name(), which is the exact string that valueOf in fromNbt needs;
        // renaming a constant breaks reading of older saved data.
        nbt.method_10582("levelMode", levelMode.name());
        nbt.method_10556("allowLegendaries", allowLegendaries);
        nbt.method_10582("battleMode", battleMode.name());
        nbt.method_10582("teamMode", teamMode.name());
        return nbt;
    }

    /**
     * Deserialize from NBT
     */
    public static BattleSettings fromNbt(class_2487 nbt) {
        BattleSettings settings = new BattleSettings();

        // valueOf throws IllegalArgumentException for any string that is not an exact constant
        // name, and the catch then falls back to the field's starting default.
        try {
            settings.levelMode = LevelMode.valueOf(nbt.method_10558("levelMode"));
        } catch (IllegalArgumentException e) {
            settings.levelMode = LevelMode.LEVEL_50;
        }

        // The boolean is read directly, with no fallback branch, unlike the three enum fields.
        settings.allowLegendaries = nbt.method_10577("allowLegendaries");

        try {
            settings.battleMode = BattleMode.valueOf(nbt.method_10558("battleMode"));
        } catch (IllegalArgumentException e) {
            settings.battleMode = BattleMode.SINGLES;
        }

        // The team mode falls back to NORMAL in the same way as the other two enums.
        try {
            settings.teamMode = TeamMode.valueOf(nbt.method_10558("teamMode"));
        } catch (IllegalArgumentException e) {
            settings.teamMode = TeamMode.NORMAL;
        }

        return settings;
    }

    /**
     * Create default settings
     */
    public static BattleSettings createDefault() {
        // This gives the same values as the field initialisers, since no setter is called.
        return new BattleSettings();
    }
}
