/*
 * Builds opponent teams in two ways. Trainer teams come from a JSON resource that is parsed once
 * into four tiers and cached; the floor chooses a tier, and TeamTracker's per-player set of met
 * trainer names steers each pick away from repeats. Random teams shuffle every implemented species
 * and keep the first six that pass the restriction check. Any failure in the trainer path is
 * logged and yields an empty team with an empty name.
 */
package battle.tower.data;

import battle.tower.BattleTower;
import battle.tower.battle.LegendaryChecker;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Opponent teams: trainers of the floor's tier from the team file shipped in the jar, or random species.
 */
public class BattleTowerTeams {
    private static final String TEAM_FILE = "/data/cobblemon_battle_tower/battle_tower_teams.json";
    private static final Random RANDOM = new Random();
    private static List<List<TrainerDef>> tiers;

    private record TrainerDef(String name, List<String> team) {}

    /** An opponent: six Pokemon and the trainer's name. */
    public static class TeamResult {
        public final Pokemon[] team;
        public final String trainerName;

        TeamResult(Pokemon[] team, String trainerName) {
            this.team = team;
            this.trainerName = trainerName;
        }
    }

    /**
     * A trainer of the floor's tier (1-5, 6-10, 11-20, 21+) that this player has not met in this run;
     * when all of the tier are met, they are met again. An empty team when the file can't be used.
     */
    public static TeamResult getTeamForFloor(int floor, UUID uuid) {
        try {
            // Tier index from the floor: floor 7 gives index 1, floor 20 gives 2, floor 21 and
            // above give 3.
            List<TrainerDef> tier = tiers().get(floor <= 5 ? 0 : floor <= 10 ? 1 : floor <= 20 ? 2 : 3);
            Set<String> used = TeamTracker.getUsedTeams(uuid);
            // Matching is by trainer name, so trainers sharing a name in the file count as met
            // together.
            List<TrainerDef> fresh = tier.stream().filter(t -> !used.contains(t.name())).toList();
            if (fresh.isEmpty()) {
                // Only this tier's names are forgotten; trainers met on other tiers stay excluded.
                tier.forEach(t -> used.remove(t.name()));
                fresh = tier;
            }
            TrainerDef trainer = fresh.get(RANDOM.nextInt(fresh.size()));
            // This adds to the live set held by TeamTracker, so it lasts until clearUsedTeams is
            // called.
            used.add(trainer.name());
            // A team string that PokemonProperties cannot turn into a Pokemon throws and falls to
            // the catch below.
            Pokemon[] team = trainer.team().stream().map(p -> PokemonProperties.Companion.parse(p).create()).toArray(Pokemon[]::new);
            return new TeamResult(team, trainer.name());
        } catch (Exception e) {
            BattleTower.LOGGER.error("Failed to build a team for floor {}: {}", floor, e.getMessage());
            return new TeamResult(new Pokemon[0], "");
        }
    }

    /**
     * Six different random species at level 50, leaving out restricted ones unless allowed.
     */
    public static TeamResult getRandomTeamForFloor(int floor, UUID uuid, boolean allowLegendaries) {
        List<Species> pool = new ArrayList<>(PokemonSpecies.INSTANCE.getImplemented());
        Collections.shuffle(pool, RANDOM);
        List<Pokemon> team = new ArrayList<>();
        for (Species species : pool) {
            // If fewer than six species pass the check, the team comes out shorter than six.
            if (team.size() == 6) break;
            Pokemon pokemon = species.create(50);
            if (allowLegendaries || !LegendaryChecker.isRestricted(pokemon)) team.add(pokemon);
        }
        return new TeamResult(team.toArray(new Pokemon[0]), "Tower Trainer");
    }

    private static List<List<TrainerDef>> tiers() throws Exception {
        // The cache is set only after a full parse succeeds, so a failed read is retried on the
        // next call.
        if (tiers != null) return tiers;
        // A missing resource makes the reader constructor throw, which getTeamForFloor catches and
        // logs.
        try (Reader reader = new InputStreamReader(BattleTowerTeams.class.getResourceAsStream(TEAM_FILE), StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            List<List<TrainerDef>> loaded = new ArrayList<>();
            // Keys tier1 to tier4 fill list indices 0 to 3; a missing key throws.
            for (int i = 1; i <= 4; i++) {
                List<TrainerDef> tier = new ArrayList<>();
                for (JsonElement e : json.getAsJsonArray("tier" + i)) {
                    JsonObject t = e.getAsJsonObject();
                    List<String> team = new ArrayList<>();
                    t.getAsJsonArray("team").forEach(p -> team.add(p.getAsString()));
                    tier.add(new TrainerDef(t.get("name").getAsString(), team));
                }
                loaded.add(tier);
            }
            return tiers = loaded;
        }
    }
}
