/*
 * Builds a per-species summary of Pokemon spawns by walking Cobblemon's world spawn pool once,
 * then formats it as tooltip strings. loadFromSpawnPool sends each PokemonSpawnDetail to
 * processPokemonSpawnDetail. That method merges spawn types, bucket, biomes or dimensions, and
 * level range into one SpawnInfo per lower-cased species name in SPAWN_CACHE. Every public
 * formatter goes through getSpawnInfo, which runs initialize lazily while the initialized flag is
 * false, then turns the SpawnInfo into text using keys under gui.cobblemon_home. getBiomeKey maps
 * raw biome IDs or tags to those keys, and adds an "unknown." prefix to unmatched ones so that
 * getSpawnLocationsString formats them with formatBiomeName instead of translating them.
 */
package cobblemon.home.client;

import com.cobblemon.mod.common.api.spawning.CobblemonSpawnPools;
import com.cobblemon.mod.common.api.spawning.detail.PokemonSpawnDetail;
import com.cobblemon.mod.common.api.spawning.detail.SpawnDetail;
import com.cobblemon.mod.common.api.spawning.detail.SpawnPool;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.ranges.IntRange;

import net.minecraft.class_2561;
import net.minecraft.class_2960;

/**
 * Caches Pokemon spawn location data from Cobblemon's spawn pool.
 */
public class SpawnDataCache {
    
    /**
     * Keyed by the species string from each spawn detail, lower-cased only. An entry is created
     * the first time a species is seen, and later details for the same species merge into it.
     */
    private static final Map<String, SpawnInfo> SPAWN_CACHE = new ConcurrentHashMap<>();
    /**
     * Set only after loadFromSpawnPool returns without throwing; clearCache and reload reset it so
     * the next lookup reloads.
     */
    private static boolean initialized = false;
    
    // Biome tag mappings (tag -> translation key)
    private static final Map<String, String> BIOME_TAG_KEYS = new LinkedHashMap<>();
    /**
     * Exact biome paths, checked before any tag rule. Insertion order of BIOME_TAG_KEYS matters
     * because its substring scan in getBiomeKey stops at the first hit.
     */
    private static final Map<String, String> BIOME_ID_KEYS = new LinkedHashMap<>();
    
    static {
        // Biome tag mappings
        BIOME_TAG_KEYS.put("is_forest", "forest");
        // Order in this map decides substring fallbacks: a tag path like "is_snowy_forest" is not
        // listed, so the scan reaches the "forest" pattern before "snowy" and resolves to
        // "forest".
        BIOME_TAG_KEYS.put("is_taiga", "taiga");
        BIOME_TAG_KEYS.put("is_jungle", "jungle");
        BIOME_TAG_KEYS.put("is_plains", "plains");
        BIOME_TAG_KEYS.put("is_grassland", "grassland");
        BIOME_TAG_KEYS.put("is_savanna", "savanna");
        BIOME_TAG_KEYS.put("is_mountain", "mountain");
        BIOME_TAG_KEYS.put("is_peak", "peak");
        BIOME_TAG_KEYS.put("is_hills", "hills");
        BIOME_TAG_KEYS.put("is_desert", "desert");
        BIOME_TAG_KEYS.put("is_badlands", "badlands");
        BIOME_TAG_KEYS.put("is_sandy", "sandy");
        BIOME_TAG_KEYS.put("is_arid", "arid");
        BIOME_TAG_KEYS.put("is_snowy", "snowy");
        BIOME_TAG_KEYS.put("is_freezing", "freezing");
        BIOME_TAG_KEYS.put("is_glacial", "glacial");
        BIOME_TAG_KEYS.put("is_tundra", "tundra");
        BIOME_TAG_KEYS.put("is_cold", "cold");
        BIOME_TAG_KEYS.put("is_ocean", "ocean");
        BIOME_TAG_KEYS.put("is_deep_ocean", "deep_ocean");
        BIOME_TAG_KEYS.put("is_coast", "coast");
        BIOME_TAG_KEYS.put("is_beach", "beach");
        BIOME_TAG_KEYS.put("is_river", "river");
        BIOME_TAG_KEYS.put("is_freshwater", "freshwater");
        BIOME_TAG_KEYS.put("is_thermal", "thermal");
        BIOME_TAG_KEYS.put("is_swamp", "swamp");
        BIOME_TAG_KEYS.put("is_mangrove", "mangrove");
        BIOME_TAG_KEYS.put("is_marsh", "marsh");
        BIOME_TAG_KEYS.put("is_cave", "cave");
        BIOME_TAG_KEYS.put("is_dripstone", "dripstone");
        BIOME_TAG_KEYS.put("is_lush", "lush");
        BIOME_TAG_KEYS.put("is_underground", "underground");
        BIOME_TAG_KEYS.put("is_nether", "nether");
        BIOME_TAG_KEYS.put("is_nether_forest", "nether_forest");
        BIOME_TAG_KEYS.put("is_nether_wasteland", "nether_wasteland");
        BIOME_TAG_KEYS.put("is_basalt", "basalt");
        BIOME_TAG_KEYS.put("is_soul_sand", "soul_sand");
        BIOME_TAG_KEYS.put("is_end", "end");
        BIOME_TAG_KEYS.put("is_end_highlands", "end_highlands");
        BIOME_TAG_KEYS.put("is_spooky", "spooky");
        BIOME_TAG_KEYS.put("is_magical", "magical");
        BIOME_TAG_KEYS.put("is_floral", "floral");
        BIOME_TAG_KEYS.put("is_mushroom", "mushroom");
        BIOME_TAG_KEYS.put("is_volcanic", "volcanic");
        BIOME_TAG_KEYS.put("is_tropical", "tropical");
        BIOME_TAG_KEYS.put("is_tropical_island", "tropical_island");
        BIOME_TAG_KEYS.put("is_cherry_blossom", "cherry_blossom");
        BIOME_TAG_KEYS.put("is_bamboo", "bamboo");
        BIOME_TAG_KEYS.put("is_sky", "sky");
        
        // Vanilla biome ID mappings
        BIOME_ID_KEYS.put("forest", "forest");
        // Each vanilla path maps to itself, so a plain ID such as "minecraft:flower_forest" keeps
        // its specific key rather than falling into the broader "forest" tag match.
        BIOME_ID_KEYS.put("flower_forest", "flower_forest");
        BIOME_ID_KEYS.put("birch_forest", "birch_forest");
        BIOME_ID_KEYS.put("old_growth_birch_forest", "old_growth_birch_forest");
        BIOME_ID_KEYS.put("dark_forest", "dark_forest");
        BIOME_ID_KEYS.put("grove", "grove");
        BIOME_ID_KEYS.put("cherry_grove", "cherry_grove");
        BIOME_ID_KEYS.put("plains", "plains");
        BIOME_ID_KEYS.put("sunflower_plains", "sunflower_plains");
        BIOME_ID_KEYS.put("meadow", "meadow");
        BIOME_ID_KEYS.put("taiga", "taiga");
        BIOME_ID_KEYS.put("snowy_taiga", "snowy_taiga");
        BIOME_ID_KEYS.put("old_growth_pine_taiga", "old_growth_pine_taiga");
        BIOME_ID_KEYS.put("old_growth_spruce_taiga", "old_growth_spruce_taiga");
        BIOME_ID_KEYS.put("jungle", "jungle");
        BIOME_ID_KEYS.put("sparse_jungle", "sparse_jungle");
        BIOME_ID_KEYS.put("bamboo_jungle", "bamboo_jungle");
        BIOME_ID_KEYS.put("savanna", "savanna");
        BIOME_ID_KEYS.put("savanna_plateau", "savanna_plateau");
        BIOME_ID_KEYS.put("windswept_savanna", "windswept_savanna");
        BIOME_ID_KEYS.put("desert", "desert");
        BIOME_ID_KEYS.put("badlands", "badlands");
        BIOME_ID_KEYS.put("eroded_badlands", "eroded_badlands");
        BIOME_ID_KEYS.put("wooded_badlands", "wooded_badlands");
        BIOME_ID_KEYS.put("snowy_plains", "snowy_plains");
        BIOME_ID_KEYS.put("ice_spikes", "ice_spikes");
        BIOME_ID_KEYS.put("frozen_peaks", "frozen_peaks");
        BIOME_ID_KEYS.put("snowy_slopes", "snowy_slopes");
        BIOME_ID_KEYS.put("frozen_river", "frozen_river");
        BIOME_ID_KEYS.put("windswept_hills", "windswept_hills");
        BIOME_ID_KEYS.put("windswept_gravelly_hills", "windswept_gravelly_hills");
        BIOME_ID_KEYS.put("windswept_forest", "windswept_forest");
        BIOME_ID_KEYS.put("stony_peaks", "stony_peaks");
        BIOME_ID_KEYS.put("jagged_peaks", "jagged_peaks");
        BIOME_ID_KEYS.put("stony_shore", "stony_shore");
        BIOME_ID_KEYS.put("ocean", "ocean");
        BIOME_ID_KEYS.put("deep_ocean", "deep_ocean");
        BIOME_ID_KEYS.put("warm_ocean", "warm_ocean");
        BIOME_ID_KEYS.put("lukewarm_ocean", "lukewarm_ocean");
        BIOME_ID_KEYS.put("deep_lukewarm_ocean", "deep_lukewarm_ocean");
        BIOME_ID_KEYS.put("cold_ocean", "cold_ocean");
        BIOME_ID_KEYS.put("deep_cold_ocean", "deep_cold_ocean");
        BIOME_ID_KEYS.put("frozen_ocean", "frozen_ocean");
        BIOME_ID_KEYS.put("deep_frozen_ocean", "deep_frozen_ocean");
        BIOME_ID_KEYS.put("beach", "beach");
        BIOME_ID_KEYS.put("snowy_beach", "snowy_beach");
        BIOME_ID_KEYS.put("river", "river");
        BIOME_ID_KEYS.put("swamp", "swamp");
        BIOME_ID_KEYS.put("mangrove_swamp", "mangrove_swamp");
        BIOME_ID_KEYS.put("dripstone_caves", "dripstone_caves");
        BIOME_ID_KEYS.put("lush_caves", "lush_caves");
        BIOME_ID_KEYS.put("deep_dark", "deep_dark");
        BIOME_ID_KEYS.put("mushroom_fields", "mushroom_fields");
        BIOME_ID_KEYS.put("nether_wastes", "nether_wastes");
        BIOME_ID_KEYS.put("soul_sand_valley", "soul_sand_valley");
        BIOME_ID_KEYS.put("crimson_forest", "crimson_forest");
        BIOME_ID_KEYS.put("warped_forest", "warped_forest");
        BIOME_ID_KEYS.put("basalt_deltas", "basalt_deltas");
        BIOME_ID_KEYS.put("the_end", "the_end");
        BIOME_ID_KEYS.put("end_highlands", "end_highlands");
        BIOME_ID_KEYS.put("end_midlands", "end_midlands");
        BIOME_ID_KEYS.put("small_end_islands", "small_end_islands");
        BIOME_ID_KEYS.put("end_barrens", "end_barrens");
    }
    
    /**
     * Gets the translated biome name.
     */
    private static String getTranslatedBiome(String biomeKey) {
        // The key is the fixed prefix plus the biome key from getBiomeKey; the resulting string is
        // used as-is for display.
        return class_2561.method_43471("gui.cobblemon_home.biome." + biomeKey).getString();
    }
    
    /**
     * Gets the translated spawn type name (grass, water, cave, etc.)
     */
    private static String getTranslatedSpawnType(String type) {
        // Called with the spawn type already lower-cased by getSpawnTypeString.
        return class_2561.method_43471("gui.cobblemon_home.spawn_type." + type).getString();
    }
    
    /**
     * Gets the translated rarity name (common, uncommon, rare, etc.)
     */
    private static String getTranslatedRarity(String rarity) {
        // Called with the bucket lower-cased and with hyphens turned into underscores, such as
        // "ultra_rare".
        return class_2561.method_43471("gui.cobblemon_home.rarity." + rarity).getString();
    }
    
    /**
     * Spawn information for a Pokemon species
     */
    public static class SpawnInfo {
        /**
         * Linked sets drop duplicates from repeated spawn details and keep first-seen order, which
         * is the order the tooltip lists entries in.
         */
        private final Set<String> biomeLocations = new LinkedHashSet<>();
        private final Set<String> spawnTypes = new LinkedHashSet<>();
        private final Set<String> dimensions = new LinkedHashSet<>();
        /**
         * Defaults to "common" when no detail yields a bucket; otherwise setBucket overwrites it,
         * so the last processed detail wins.
         */
        private String bucket = "common";
        /**
         * Starting with min 100 and max 1 makes the first setLevelRange replace both: a range of
         * 5..20 gives 5..20, and a later 10..30 widens it to 5..30. With no range ever set, the
         * getters return 100 and 1, and min never rises above 100.
         */
        private int minLevel = 100;
        private int maxLevel = 1;
        
        /**
         * Each getter returns the live set, so anything a caller adds or removes changes the
         * cached entry.
         */
        public Set<String> getBiomeLocations() { return biomeLocations; }
        public Set<String> getSpawnTypes() { return spawnTypes; }
        public Set<String> getDimensions() { return dimensions; }
        public String getBucket() { return bucket; }
        public int getMinLevel() { return minLevel; }
        public int getMaxLevel() { return maxLevel; }
        
        public void addBiomeLocation(String biome) {
            this.biomeLocations.add(biome);
        }
        
        public void addSpawnType(String type) {
            this.spawnTypes.add(type);
        }
        
        public void addDimension(String dim) {
            this.dimensions.add(dim);
        }
        
        /**
         * Replaces the previous bucket instead of merging, unlike the sets and the level range.
         */
        public void setBucket(String bucket) {
            this.bucket = bucket;
        }
        
        /**
         * Widens the stored range only, so the result is the union span of all details' ranges.
         */
        public void setLevelRange(int min, int max) {
            this.minLevel = Math.min(this.minLevel, min);
            this.maxLevel = Math.max(this.maxLevel, max);
        }
    }
    
    /**
     * Initializes the cache from Cobblemon's spawn pool.
     */
    public static void initialize() {
        // Repeat calls after a successful load do nothing; reload or clearCache must reset the
        // flag first.
        if (initialized) return;
        
        try {
            loadFromSpawnPool();
            // loadFromSpawnPool catches its own exceptions, so a failure inside it still reaches
            // this line and marks the cache ready with whatever was loaded.
            initialized = true;
            System.out.println("[Cobblemon HOME] Loaded spawn data for " + SPAWN_CACHE.size() + " species from Cobblemon spawn pool");
        } catch (Exception e) {
            System.err.println("[Cobblemon HOME] Failed to load spawn data: " + e.getMessage());
            e.printStackTrace();
        }
    }
    
    /**
     * Clears the spawn cache
     */
    public static void clearCache() {
        // No reload happens here; the next getSpawnInfo call triggers initialize lazily.
        initialized = false;
        SPAWN_CACHE.clear();
    }
    
    /**
     * Reloads the spawn cache from scratch.
     */
    public static void reload() {
        // Unlike clearCache, rebuilds immediately instead of waiting for the next lookup.
        initialized = false;
        SPAWN_CACHE.clear();
        initialize();
    }
    
    /**
     * Gets spawn info for a Pokemon species
     */
    public static SpawnInfo getSpawnInfo(String speciesName) {
        // Lazy loading: if initialize keeps failing through its catch, every lookup tries again.
        if (!initialized) {
            initialize();
        }
        // Lower-cases, then strips whitespace and hyphens, so "Mr-Mime Galar" becomes
        // "mrmimegalar". A lookup matches only when the stored lower-cased species string also has
        // no spaces or hyphens.
        String normalizedName = speciesName.toLowerCase(Locale.ROOT)
                .replaceAll("[\\s-]", ""); // Remove spaces and hyphens
        // Returns null for species absent from the pool, which each public formatter checks before
        // using the info.
        return SPAWN_CACHE.get(normalizedName);
    }
    
    /**
     * Checks if the cache is initialized
     */
    public static boolean isReady() {
        return initialized;
    }
    
    /**
     * Loads spawn data from Cobblemon's spawn pool
     */
    private static void loadFromSpawnPool() {
        try {
            // Access the spawn pool
            SpawnPool spawnPool = CobblemonSpawnPools.INSTANCE.getWORLD_SPAWN_POOL();
            
            // Iterate through all spawn details
            for (SpawnDetail detail : spawnPool.getDetails()) {
                // The pool can hold non-Pokemon details; only PokemonSpawnDetail carries the
                // species needed for a cache key.
                if (!(detail instanceof PokemonSpawnDetail pokemonDetail)) {
                    continue;
                }
                
                processPokemonSpawnDetail(pokemonDetail);
            }
        } catch (Exception e) {
            // Errors are logged and swallowed, so species processed before the failure stay cached
            // and initialize still sets its flag.
            System.err.println("[Cobblemon HOME] Error accessing spawn pool: " + e.getMessage());
        }
    }
    
    /**
     * Processes a single Pokemon spawn detail and extracts relevant information
     */
    private static void processPokemonSpawnDetail(PokemonSpawnDetail detail) {
        // Any unexpected failure drops only this detail, and the loop moves on to the next one.
        try {
            // Get species name from pokemon properties
            String species = detail.getPokemon().getSpecies();
            // Details without a species are skipped, since there would be no key to file them
            // under.
            if (species == null) return;
            
            String speciesName = species.toLowerCase(Locale.ROOT);
            // Several details for the same species share one SpawnInfo, which is why its sets and
            // level range accumulate.
            SpawnInfo info = SPAWN_CACHE.computeIfAbsent(speciesName, k -> new SpawnInfo());
            
            // Private fields of SpawnDetail are read via reflection
            try {
                // Spawn type
                var posTypeField = SpawnDetail.class.getDeclaredField("spawnablePositionType");
                // Every reflective step below shares the catch at the end of this block. If any
                // field is missing or a call fails, the later steps (bucket, biomes, conditions)
                // are skipped for this detail, but the level range is still read.
                posTypeField.setAccessible(true);
                Object posType = posTypeField.get(detail);
                if (posType != null) {
                    // getName is looked up on the value's runtime class, and the returned raw name
                    // is stored unchanged; getSpawnTypeString lower-cases it later.
                    var getNameMethod = posType.getClass().getMethod("getName");
                    String spawnType = (String) getNameMethod.invoke(posType);
                    info.addSpawnType(spawnType);
                }
                
                // Bucket (common, uncommon, rare, ultra-rare)
                var bucketField = SpawnDetail.class.getDeclaredField("bucket");
                bucketField.setAccessible(true);
                Object bucket = bucketField.get(detail);
                if (bucket != null) {
                    var getBucketNameMethod = bucket.getClass().getMethod("getName");
                    String bucketName = (String) getBucketNameMethod.invoke(bucket);
                    // Overwrites any bucket set by an earlier detail of the same species.
                    info.setBucket(bucketName);
                }
                
                // Try to get valid biomes set directly
                var biomesField = SpawnDetail.class.getDeclaredField("validBiomes");
                // When this set is non-empty the conditions fallback below is skipped entirely, so
                // no dimensions are collected for such a detail.
                biomesField.setAccessible(true);
                @SuppressWarnings("unchecked")
                Set<class_2960> validBiomes = (Set<class_2960>) biomesField.get(detail);
                
                if (validBiomes != null && !validBiomes.isEmpty()) {
                    for (class_2960 biome : validBiomes) {
                        // Each element's string form, such as a namespaced ID or a "#"-prefixed
                        // tag, goes through getBiomeKey.
                        String biomeKey = getBiomeKey(biome.toString());
                        if (biomeKey != null) {
                            info.addBiomeLocation(biomeKey);
                        }
                    }
                } else {
                    // Fallback: check conditions
                    var conditionsField = SpawnDetail.class.getDeclaredField("conditions");
                    // Only reached when validBiomes is null or empty; biomes and dimensions then
                    // come from each condition object instead.
                    conditionsField.setAccessible(true);
                    @SuppressWarnings("unchecked")
                    List<Object> conditions = (List<Object>) conditionsField.get(detail);
                    
                    if (conditions != null) {
                        for (Object condition : conditions) {
                            try {
                                // getDeclaredField finds only fields declared on the condition's
                                // own class. A class without a "biomes" field raises
                                // NoSuchFieldException, which skips just this part, and dimensions
                                // are still checked.
                                var conditionBiomesField = condition.getClass().getDeclaredField("biomes");
                                conditionBiomesField.setAccessible(true);
                                @SuppressWarnings("unchecked")
                                List<Object> biomeConditions = (List<Object>) conditionBiomesField.get(condition);
                                
                                if (biomeConditions != null) {
                                    for (Object biomeCondition : biomeConditions) {
                                        // Each biome condition is turned into a string and
                                        // resolved the same way as validBiomes entries.
                                        String biomeStr = biomeCondition.toString();
                                        String biomeKey = getBiomeKey(biomeStr);
                                        if (biomeKey != null) {
                                            info.addBiomeLocation(biomeKey);
                                        }
                                    }
                                }
                            } catch (NoSuchFieldException ignored) {}
                            
                            // Check for dimensions
                            try {
                                // Dimensions are only recorded on this fallback path;
                                // getSpawnLocationsString shows them only when the species has no
                                // biome locations.
                                var dimensionsField = condition.getClass().getDeclaredField("dimensions");
                                dimensionsField.setAccessible(true);
                                @SuppressWarnings("unchecked")
                                List<Object> dimensionConditions = (List<Object>) dimensionsField.get(condition);
                                
                                if (dimensionConditions != null && !dimensionConditions.isEmpty()) {
                                    for (Object dimCondition : dimensionConditions) {
                                        String dimStr = dimCondition.toString();
                                        // Keeps the text after the last colon, so
                                        // "minecraft:the_nether" becomes "the_nether"; a string
                                        // without a colon is kept whole.
                                        String dimName = dimStr.contains(":") ? 
                                            dimStr.substring(dimStr.lastIndexOf(':') + 1) : dimStr;
                                        info.addDimension(dimName);
                                    }
                                }
                            } catch (NoSuchFieldException ignored) {}
                        }
                    }
                }
            } catch (Exception ignored) {}
            
            // Level range
            IntRange levelRange = detail.getLevelRange();
            // Both range ends are inclusive and feed setLevelRange, which widens the species'
            // span.
            if (levelRange != null) {
                info.setLevelRange(levelRange.getStart(), levelRange.getEndInclusive());
            }
            
        } catch (Exception ignored) {
            // Continue processing other entries
        }
    }
    
    /**
     * Converts a biome ID to its translation key
     */
    private static String getBiomeKey(String biome) {
        // Tags are written with a leading "#": "#cobblemon:is_forest" becomes
        // "cobblemon:is_forest", then the path "is_forest", which matches the tag map exactly and
        // returns "forest".
        if (biome.startsWith("#")) {
            biome = biome.substring(1); // Remove # prefix for tags
        }
        
        // Extract just the biome path
        String biomePath;
        // Keeps the text after the last colon, dropping the namespace, so "minecraft:warm_ocean"
        // gives "warm_ocean".
        if (biome.contains(":")) {
            biomePath = biome.substring(biome.lastIndexOf(':') + 1);
        } else {
            biomePath = biome;
        }
        
        // Check ID keys first
        if (BIOME_ID_KEYS.containsKey(biomePath)) {
            return BIOME_ID_KEYS.get(biomePath);
        }
        
        // A tag of the map gives its own value; other tags are matched by substring
        if (BIOME_TAG_KEYS.containsKey(biomePath)) {
            // A listed tag returns its own value before the looser substring scan could match a
            // shorter pattern first.
            return BIOME_TAG_KEYS.get(biomePath);
        }
        for (Map.Entry<String, String> entry : BIOME_TAG_KEYS.entrySet()) {
            // Removes "is_" to get a bare pattern, and the first pattern contained in the path
            // wins. For example "birch_forest_hills" hits "forest" before "hills" and returns
            // "forest".
            String tagPattern = entry.getKey().replace("is_", "");
            if (biomePath.contains(tagPattern)) {
                return entry.getValue();
            }
        }
        
        // Unknown biome - prefixed so the raw name gets formatted instead of translated
        return "unknown." + biomePath.toLowerCase().replace(" ", "_");
    }
    
    /**
     * Splits on underscores, upper-cases each word's first letter and lower-cases the rest, so
     * "sakura_grove" gives "Sakura Grove". Empty pieces from doubled underscores are skipped, and
     * an empty input yields "".
     */
    private static String formatBiomeName(String name) {
        // Convert underscore to space and capitalize
        String[] words = name.split("_");
        StringBuilder result = new StringBuilder();
        for (String word : words) {
            if (!word.isEmpty()) {
                if (result.length() > 0) result.append(" ");
                result.append(Character.toUpperCase(word.charAt(0)));
                if (word.length() > 1) {
                    result.append(word.substring(1).toLowerCase());
                }
            }
        }
        return result.toString();
    }
    
    /**
     * Gets formatted spawn locations for tooltip display
     */
    public static String getSpawnLocationsString(String speciesName, int maxLocations) {
        // Returns null when the species is unknown or has neither biomes nor dimensions.
        SpawnInfo info = getSpawnInfo(speciesName);
        if (info == null) return null;
        
        Set<String> locationKeys = info.getBiomeLocations();
        List<String> translatedLocations = new ArrayList<>();
        
        // If no biome locations but has dimensions, show dimensions instead
        if (locationKeys.isEmpty() && !info.getDimensions().isEmpty()) {
            // Dimensions are shown only when no biome was resolved, and only the fallback path
            // records them.
            for (String dim : info.getDimensions()) {
                // Try to translate dimension name
                String translatedDim = class_2561.method_43471("gui.cobblemon_home.dimension." + dim).getString();
                // A result equal to the key itself is treated as a missing translation, so the
                // name is formatted instead, e.g. "the_nether" becomes "The Nether".
                if (translatedDim.equals("gui.cobblemon_home.dimension." + dim)) {
                    // Not found, use formatted name
                    translatedDim = formatBiomeName(dim);
                }
                translatedLocations.add(translatedDim);
            }
        } else {
            // Translate all biome locations
            for (String key : locationKeys) {
                // The prefix "unknown." is 8 characters long, so substring(8) recovers the raw
                // path: "unknown.sakura_grove" displays as "Sakura Grove".
                if (key.startsWith("unknown.")) {
                    // Unknown biome - use formatted raw name
                    translatedLocations.add(formatBiomeName(key.substring(8)));
                } else {
                    translatedLocations.add(getTranslatedBiome(key));
                }
            }
        }
        
        // Only reachable with no biomes and no dimensions, since either branch adds one entry per
        // stored value.
        if (translatedLocations.isEmpty()) return null;
        
        // Show at most maxLocations entries, then a "+N more" suffix
        if (translatedLocations.size() <= maxLocations) {
            return String.join(", ", translatedLocations);
        } else {
            // With 5 locations and maxLocations 3, the first three are joined and " +2 " plus the
            // translated "more" text is appended. A maxLocations of 0 shows only the suffix, and a
            // negative value makes subList throw.
            List<String> shown = translatedLocations.subList(0, maxLocations);
            int remaining = translatedLocations.size() - maxLocations;
            return String.join(", ", shown) + " +" + remaining + " " + class_2561.method_43471("gui.cobblemon_home.more").getString();
        }
    }
    
    /**
     * Gets formatted spawn type string for tooltip display
     */
    public static String getSpawnTypeString(String speciesName) {
        SpawnInfo info = getSpawnInfo(speciesName);
        // Null when the species is unknown or no detail yielded a spawn type.
        if (info == null || info.getSpawnTypes().isEmpty()) return null;
        
        // Join all spawn types with "/" separator and translate each
        Set<String> types = info.getSpawnTypes();
        List<String> formatted = new ArrayList<>();
        for (String type : types) {
            // Raw type names are lower-cased to match the translation keys; entries are joined
            // with "/" in first-seen order.
            formatted.add(getTranslatedSpawnType(type.toLowerCase()));
        }
        
        return String.join("/", formatted);
    }
    
    /**
     * Gets rarity string with percentage for tooltip display
     */
    public static String getRarityString(String speciesName) {
        SpawnInfo info = getSpawnInfo(speciesName);
        if (info == null) return null;
        
        String bucket = info.getBucket();
        // Turns "ultra-rare" into "ultra_rare" so it matches both the translation key and the
        // switch below.
        String normalizedBucket = bucket.toLowerCase().replace("-", "_");
        
        // Get translated rarity name
        String translatedRarity = getTranslatedRarity(normalizedBucket);
        String percentage;
        
        switch (normalizedBucket) {
            // Fixed per-bucket percentage strings. Any other bucket name gets an empty string, and
            // the rarity is shown without a percentage.
            case "common": percentage = "93.8%"; break;
            case "uncommon": percentage = "5.0%"; break;
            case "rare": percentage = "1.0%"; break;
            case "ultra_rare": percentage = "0.2%"; break;
            default: percentage = ""; break;
        }
        
        if (!percentage.isEmpty()) {
            // The section-sign formatting code before the parenthesis changes how the percentage
            // part is styled in the tooltip.
            return translatedRarity + " \u00a77(" + percentage + ")";
        }
        
        return translatedRarity;
    }
    
    /**
     * Gets the rarity bucket for filtering purposes
     */
    public static String getRawBucket(String speciesName) {
        SpawnInfo info = getSpawnInfo(speciesName);
        // Returns "unknown" rather than null for missing species, and otherwise applies the same
        // bucket normalization as getRarityString.
        if (info == null) return "unknown";
        return info.getBucket().toLowerCase().replace("-", "_");
    }
}
