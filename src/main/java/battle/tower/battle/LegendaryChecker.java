package battle.tower.battle;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.Set;

/**
 * Finds Pokemon that are restricted unless legendaries are allowed, by their species' labels.
 */
public class LegendaryChecker {
    /**
     * LABELS and REASONS are parallel arrays. Keep them the same length and order.
     */
    private static final String[] LABELS = {"legendary", "mythical", "ultra_beast", "paradox"};
    private static final String[] REASONS = {"Legendary", "Mythical", "Ultra Beast", "Paradox"};

    /**
     * Whether the Pokemon is legendary, mythical, an ultra beast or a paradox Pokemon.
     */
    public static boolean isRestricted(Pokemon pokemon) {
        return getRestrictionReason(pokemon) != null;
    }

    /**
     * The restriction's name ("Legendary", "Mythical", "Ultra Beast", "Paradox"), or null.
     */
    public static String getRestrictionReason(Pokemon pokemon) {
        Set<String> labels = pokemon.getSpecies().getLabels();
        // The first match in array order wins: a species labelled both legendary and paradox
        // reports "Legendary".
        for (int i = 0; i < LABELS.length; i++) {
            if (labels.contains(LABELS[i])) return REASONS[i];
        }
        return null;
    }
}
