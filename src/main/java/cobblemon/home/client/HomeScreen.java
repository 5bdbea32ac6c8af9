package cobblemon.home.client;

import cobblemon.home.config.ModConfig;
import cobblemon.home.network.ClientPacketHandler;
import cobblemon.home.network.HomeSnapshotData;
import cobblemon.home.network.PartyPokemonData;
import cobblemon.home.network.RequestDepositAllPCPacket;
import cobblemon.home.network.RequestManualDepositPacket;
import cobblemon.home.network.client.RequestDepositPacket;
import cobblemon.home.network.client.RequestTransferToLocalPacket;
import cobblemon.home.network.client.RequestWithdrawPacket;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.client.render.models.blockbench.FloatingState;
import com.cobblemon.mod.common.entity.PoseType;
import com.cobblemon.mod.common.pokemon.Species;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.class_1109;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;
import net.minecraft.class_342;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_7923;

import org.joml.Quaternionf;

/**
 * All layout coordinates come from guiLeft and guiTop, which method_25426 sets so the 340 by 264
 * frame is centered in the window; every panel, button and slot is an offset from that corner, and
 * hit tests reuse the same offsets.
 */
public class HomeScreen extends class_437 {
    
    // Grid layout - 6x5 = 30 slots per page
    private static final int COLS = 6;
    /**
     * COLS * ROWS = 30 is the page size used by renderSlots, the page indicator and nextPage, so
     * changing either constant changes the slot indexing, the page count and the paging limit
     * together.
     */
    private static final int ROWS = 5;
    /**
     * Slots sit on a 36-pixel pitch (SLOT_SIZE + SLOT_PADDING), so six columns start at 0, 36, 72,
     * 108, 144 and 180 pixels from renderSlots' origin, which is placed 10 pixels inside the
     * storage box.
     */
    private static final int SLOT_SIZE = 32;
    private static final int SLOT_PADDING = 4;
    /**
     * BOX_WIDTH also places the party panel at guiLeft + BOX_WIDTH + 15 = guiLeft + 255, and the
     * storage section is drawn BOX_HEIGHT + 26 = 210 pixels tall so it covers the grid and the
     * button row above it.
     */
    private static final int BOX_WIDTH = 240;
    private static final int BOX_HEIGHT = 184;
    /**
     * method_25426 centers the frame with integer division: a 480 by 300 window gives guiLeft =
     * (480 - 340) / 2 = 70 and guiTop = (300 - 264) / 2 = 18.
     */
    private static final int GUI_WIDTH = 340;
    private static final int GUI_HEIGHT = 264;

    // Helper to create ARGB color from RGBA
    private static int color(int r, int g, int b, int a) {
        // Packs each 8-bit channel into one int with alpha in the top byte; for example color(24,
        // 32, 52, 255) gives 0xFF182034. Inputs are not masked, so each argument is expected to be
        // in the range 0 to 255.
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
    
    // Config helper for 3D models
    private boolean use3DModels() {
        // Read from the config on every call rather than stored, so toggling the model button in
        // the click handler takes effect on the very next frame without any refresh step.
        return ModConfig.get().getUse3DModels();
    }

    // Modern color palette - blue/slate theme
    private static final int PANEL_BG = color(24, 32, 52, 255);        // Dark navy blue
    private static final int HEADER_BG = color(30, 42, 68, 255);
    private static final int SECTION_BG = color(28, 38, 60, 255);
    private static final int BORDER_COLOR = color(50, 70, 110, 255);
    private static final int BORDER_HIGHLIGHT = color(70, 100, 150, 255);
    private static final int ACCENT_COLOR = color(80, 140, 220, 255);    // Bright blue
    private static final int ACCENT_SECONDARY = color(100, 200, 150, 255);
    private static final int TEXT_PRIMARY = color(220, 230, 250, 255);
    private static final int TEXT_SECONDARY = color(150, 170, 200, 255);
    private static final int TEXT_DIM = color(100, 120, 150, 255);
    
    // Slot colors
    private static final int COLOR_SLOT_EMPTY = color(35, 45, 70, 255);
    private static final int COLOR_SLOT_AVAILABLE = color(40, 70, 55, 255);     // Green for in home & available
    private static final int COLOR_SLOT_IN_WORLD = color(50, 55, 75, 255);
    private static final int COLOR_SLOT_UNAVAILABLE = color(70, 40, 45, 255);
    /**
     * drawSlotBackground uses this as the fill whenever a slot is selected, replacing both the
     * base color passed in and the hover lightening.
     */
    private static final int COLOR_SLOT_SELECTED = color(60, 90, 140, 255);
    private static final int COLOR_SLOT_HOVER = color(70, 100, 150, 255);
    private static final int COLOR_GREEN = color(120, 220, 120, 255);
    private static final int COLOR_RED = color(220, 100, 100, 255);
    private static final int COLOR_YELLOW = color(240, 200, 80, 255);
    private static final int COLOR_BLUE = color(100, 160, 240, 255);
    /**
     * Aliases of the palette above with identical values, so changing TEXT_PRIMARY, TEXT_DIM,
     * PANEL_BG, SECTION_BG or BORDER_COLOR also changes the matching COLOR_ name.
     */
    private static final int COLOR_TEXT = TEXT_PRIMARY;
    private static final int COLOR_TEXT_DIM = TEXT_DIM;
    private static final int COLOR_BG_DARK = PANEL_BG;
    private static final int COLOR_BG_PANEL = SECTION_BG;
    private static final int COLOR_BORDER = BORDER_COLOR;
    
    /**
     * Both stay zero until method_25426 runs; rendering and all hover tests are offset from them,
     * so nothing lines up before initialisation.
     */
    private int guiLeft;
    private int guiTop;
    /**
     * Zero-based page into whichever list the view shows; applyFilters resets it to 0, and
     * prevPage and nextPage only move it within 0 to totalPages - 1.
     */
    private int currentPage = 0;
    /**
     * Set when a snapshot is left-clicked for withdrawal; renderPokemonSlot compares it by
     * reference, so a different object with the same data is not shown as selected. Any filter
     * change or page change clears it.
     */
    private HomeSnapshotData selectedSnapshot = null;
    /**
     * Reset to null before renderSlots every frame and set to the snapshot under the cursor; both
     * the tooltip and the click handler read it, so it only ever names a slot drawn on the current
     * page.
     */
    private HomeSnapshotData hoveredSnapshot = null;
    
    // Search and filters
    private String searchQuery = "";
    private boolean showOnlyShiny = false;
    private int sortMode = 0; // 0=name, 1=level desc, 2=level asc, 3=recent, 4=pokedex
    private class_342 searchBox;
    /**
     * Rebuilt from scratch by applyFilters from the cached snapshots; it is emptied while the
     * missing view is on, and renderSlots and the paging code then use missingSpecies instead.
     */
    private List<HomeSnapshotData> filteredSnapshots = new ArrayList<>();
    private boolean showOnlyFavorites = false;
    
    // Missing Pokemon view
    private boolean showMissing = false;
    /**
     * Species names in the casing the species API returns; only filled while showMissing is true
     * and cleared when the view is switched off.
     */
    private List<String> missingSpecies = new ArrayList<>();
    /**
     * Set by renderSlots only for a missing-view slot under the cursor; when non-null it makes
     * method_25394 draw renderMissingTooltip.
     */
    private String hoveredMissingSpecies = null;
    
    // Party Pokemon data (received from server)
    private List<PartyPokemonData> partyPokemon = new ArrayList<>();
    /**
     * Only an occupied party slot under the cursor sets this; a left click then sends a deposit
     * request for that entry's slotIndex. The partyPokemon list above it is matched to panel slots
     * by slotIndex, not by list position.
     */
    private PartyPokemonData hoveredPartyPokemon = null;
    
    // Cross-save transfer mode
    private boolean selectionMode = false;
    /**
     * UUIDs rather than snapshot objects, so a transfer selection survives the list being rebuilt
     * by applyFilters and page changes. selectionMode decides whether a left click on a grid slot
     * toggles a UUID here or withdraws; leaving selection mode empties the set.
     */
    private Set<UUID> selectedPokemonUuids = new HashSet<>();
    
    // Button hover states
    private boolean shinyBtnHovered = false;
    /**
     * Every hover flag is reset at the start of method_25394 and reassigned by drawCustomButton in
     * the same frame; method_25402 reads the values from the latest frame, so a click acts on what
     * was last drawn under the cursor.
     */
    private boolean favBtnHovered = false;
    private boolean sortBtnHovered = false;
    private boolean missingBtnHovered = false;
    private boolean prevBtnHovered = false;
    private boolean nextBtnHovered = false;
    private boolean selectBtnHovered = false;
    private boolean transferBtnHovered = false;
    private boolean closeBtnHovered = false;
    private boolean modelToggleBtnHovered = false;
    
    // Model cache for 3D rendering
    private HashMap<String, FloatingState> pokemonModelStates = new HashMap<>();
    /**
     * Static, so the reflective lookup happens at most once per class load and all HomeScreen
     * instances share the result; null means either not yet looked up or not found.
     */
    private static Method drawProfilePokemonMethod = null;
    /**
     * Set when the lookup threw or found no matching overload, which stops the constructor from
     * searching again for every new screen.
     */
    private static boolean reflectionFailed = false;
    
    // Party panel button hover states
    private boolean depositAllBtnHovered = false;
    private boolean depositAllPCBtnHovered = false;
    private boolean sprite3DBtnHovered = false;
    private boolean spritePixelBtnHovered = false;
    
    // Deposit All PC confirmation
    private boolean showDepositPCConfirmation = false;
    /**
     * Set by renderDepositPCConfirmationDialog from the same rectangles it draws, so these two
     * flags only mean something while the dialog is showing.
     */
    private boolean confirmBtnHovered = false;
    private boolean cancelBtnHovered = false;
    
    // Button colors
    private static final int BTN_BG = color(35, 50, 80, 255);
    private static final int BTN_HOVER = color(50, 70, 110, 255);
    private static final int BTN_DISABLED = color(30, 35, 50, 255);
    private static final int BTN_ACTIVE = color(60, 100, 80, 255);
    private static final int BTN_BORDER = color(60, 85, 130, 255);
    private static final int BTN_BORDER_HOVER = color(90, 140, 200, 255);
    
    // Missing sort mode (0=name, 1=common, 2=uncommon, 3=rare, 4=ultra-rare, 5=pokedex)
    private int missingSortMode = 0;

    /**
     * Passes an empty title; the visible title is drawn by drawHeader from its own translation
     * key.
     */
    public HomeScreen() {
        super(class_2561.method_43470(""));
        // Initialize reflection for drawProfilePokemon
        if (drawProfilePokemonMethod == null && !reflectionFailed) {
            // Scans the declared methods of the utility class and takes the first one named
            // drawProfilePokemon whose first parameter is a class_2960, which is the species id
            // the argument builders put first. setAccessible lets a non-public method be invoked.
            // If nothing matches or the class cannot be loaded, reflectionFailed is set and every
            // 3D path falls back to text.
            try {
                Class<?> utilsClass = Class.forName("com.cobblemon.mod.common.client.gui.PokemonGuiUtilsKt");
                for (Method m : utilsClass.getDeclaredMethods()) {
                    if (m.getName().equals("drawProfilePokemon") && m.getParameterTypes().length > 0 && m.getParameterTypes()[0] == class_2960.class) {
                        drawProfilePokemonMethod = m;
                        drawProfilePokemonMethod.setAccessible(true);
                        break;
                    }
                }
                if (drawProfilePokemonMethod == null) {
                    reflectionFailed = true;
                }
            } catch (Exception e) {
                reflectionFailed = true;
            }
        }
    }
    
    /**
     * Set party Pokemon data received from server
     */
    public void setPartyPokemon(List<PartyPokemonData> partyData) {
        // Keeps the caller's list itself, not a copy, so later changes to that same list show up
        // in the party panel on the next frame.
        this.partyPokemon = partyData;
    }

    /**
     * Sets up the screen: it recomputes the centered origin, loads cached party data, rebuilds the
     * search box and re-applies filters, which also returns to page 0 and clears the selection.
     */
    @Override
    protected void method_25426() {
        super.method_25426();
        // On a window narrower than 340 pixels the division goes negative and the frame extends
        // past the left edge; no clamping is done.
        this.guiLeft = (this.field_22789 - GUI_WIDTH) / 2;
        this.guiTop = (this.field_22790 - GUI_HEIGHT) / 2;
        
        // Clear spawn data cache
        SpawnDataCache.clearCache();
        
        // Load party data from cache
        List<PartyPokemonData> cachedParty = ClientPacketHandler.getCachedPartyData();
        // An empty cache leaves whatever list setPartyPokemon last stored in place instead of
        // replacing it with nothing.
        if (!cachedParty.isEmpty()) {
            setPartyPokemon(cachedParty);
        }
        
        // Initialize search box
        int searchY = this.guiTop + 30;
        // The box sits 30 pixels below the frame top, on the same row as the filter buttons that
        // begin at guiLeft + 105, and is 80 pixels wide so it ends before them.
        this.searchBox = new class_342(this.field_22793, this.guiLeft + 20, searchY, 80, 14, class_2561.method_43470("Search"));
        this.searchBox.method_1880(20);
        this.searchBox.method_1858(true);
        // searchQuery keeps the text exactly as typed, since lower-casing happens only when
        // comparing; seeding the new box with it keeps the query when the screen is set up again.
        this.searchBox.method_1852(searchQuery);
        this.searchBox.method_47404(class_2561.method_43471("gui.cobblemon_home.search"));
        // Every edit updates searchQuery and re-filters at once, which also returns to page 0 and
        // drops the withdrawal highlight.
        this.searchBox.method_1863(text -> {
            this.searchQuery = text;
            applyFilters();
        });
        // Registered with the screen through method_37063; rendering, clicks, keys and characters
        // are also forwarded to it explicitly elsewhere in this class.
        this.method_37063(searchBox);
        
        // Initial filter
        applyFilters();
    }

    /**
     * Called by every handled click before it changes any state, so each accepted click gives the
     * same audible feedback.
     */
    private void playClickSound() {
        class_310.method_1551().method_1483().method_4873(class_1109.method_47978(class_3417.field_15015, 1.0f));
    }

    /**
     * Picks the translated label from missingSortMode while the missing view is on and from
     * sortMode otherwise, matching which counter the sort button advances; values outside the
     * known range show the name label.
     */
    private String getSortLabel() {
        if (showMissing) {
            return switch (missingSortMode) {
                case 0 -> class_2561.method_43471("gui.cobblemon_home.sort.name").getString();
                case 1 -> class_2561.method_43471("gui.cobblemon_home.sort.common").getString();
                case 2 -> class_2561.method_43471("gui.cobblemon_home.sort.uncommon").getString();
                case 3 -> class_2561.method_43471("gui.cobblemon_home.sort.rare").getString();
                case 4 -> class_2561.method_43471("gui.cobblemon_home.sort.ultra_rare").getString();
                case 5 -> class_2561.method_43471("gui.cobblemon_home.sort.dex").getString();
                default -> class_2561.method_43471("gui.cobblemon_home.sort.name").getString();
            };
        }
        return switch (sortMode) {
            case 0 -> class_2561.method_43471("gui.cobblemon_home.sort.name").getString();
            case 1 -> class_2561.method_43471("gui.cobblemon_home.sort.level_desc").getString();
            case 2 -> class_2561.method_43471("gui.cobblemon_home.sort.level_asc").getString();
            case 3 -> class_2561.method_43471("gui.cobblemon_home.sort.recent").getString();
            case 4 -> class_2561.method_43471("gui.cobblemon_home.sort.dex").getString();
            default -> class_2561.method_43471("gui.cobblemon_home.sort.name").getString();
        };
    }
    
    /**
     * Apply search filters and sorting
     */
    private void applyFilters() {
        // Always starts from the full cached snapshot list, so filters never stack on earlier
        // results; each call rebuilds the shown list from scratch.
        List<HomeSnapshotData> snapshots = ClientPacketHandler.getCachedSnapshots();
        
        // In the missing view the owned list is emptied so paging and slots use missingSpecies;
        // the shiny and favorites toggles have no effect there, only the search text does.
        if (showMissing) {
            // Calculate missing Pokemon
            calculateMissingSpecies(snapshots);
            filteredSnapshots = new ArrayList<>();
        } else {
            missingSpecies.clear();
            
            // Keeps a snapshot when the lower-cased query is a substring of either its display
            // name or its species name, so a nicknamed Pokémon still matches on its species. The
            // shiny and favorites filters then apply on top of that.
            filteredSnapshots = snapshots.stream()
                .filter(s -> {
                    // Filter by name/species search
                    if (!searchQuery.isEmpty()) {
                        String query = searchQuery.toLowerCase(Locale.ROOT);
                        String name = s.getDisplayName().toLowerCase(Locale.ROOT);
                        String species = s.speciesName().toLowerCase(Locale.ROOT);
                        if (!name.contains(query) && !species.contains(query)) {
                            return false;
                        }
                    }
                    
                    // Filter by shiny only
                    if (showOnlyShiny && !s.isShiny()) {
                        return false;
                    }
                    
                    // Filter by favorites only
                    if (showOnlyFavorites && !FavoritesManager.isFavorite(s.pokemonUuid())) {
                        return false;
                    }
                    
                    return true;
                })
                .sorted(getComparator())
                .collect(Collectors.toList());
        }
        
        // Any filter, sort or favorite change goes back to the first page and drops the withdrawal
        // highlight, so currentPage does not point past the end of the new, possibly shorter list.
        currentPage = 0;
        selectedSnapshot = null;
    }
    
    /**
     * Calculate which Pokemon species are missing from the player's home
     */
    private void calculateMissingSpecies(List<HomeSnapshotData> snapshots) {
        // Get all owned species (lowercase for comparison)
        Set<String> ownedSpecies = snapshots.stream()
            .map(s -> s.speciesName().toLowerCase(Locale.ROOT))
            .collect(Collectors.toSet());
        
        // Get all species from Cobblemon API using reflection
        missingSpecies = new ArrayList<>();
        // Ownership compares lower-cased names on both sides, so a snapshot's speciesName has to
        // match the API's species name apart from case for that species to count as owned.
        try {
            // getSpecies is found and invoked reflectively on PokemonSpecies.INSTANCE; any
            // failure, including a result that is not a collection of Species, ends in the catch
            // and leaves the list empty.
            Method getSpeciesMethod = PokemonSpecies.class.getMethod("getSpecies");
            Object result = getSpeciesMethod.invoke(PokemonSpecies.INSTANCE);
            
            @SuppressWarnings("unchecked")
            Collection<Species> allSpecies = (Collection<Species>) result;
            
            // The search text narrows the missing list too, by the same substring rule but on the
            // species name only.
            String searchLower = searchQuery.toLowerCase(Locale.ROOT);
            for (Species species : allSpecies) {
                String name = species.getName().toLowerCase(Locale.ROOT);
                if (!ownedSpecies.contains(name)) {
                    // Apply search filter
                    if (searchQuery.isEmpty() || name.contains(searchLower)) {
                        // The API's own casing is kept, and that name is what the slots, the
                        // tooltip and the SpawnDataCache lookups later receive.
                        missingSpecies.add(species.getName());
                    }
                }
            }
            
            // Sort missing species
            sortMissingSpecies();
            
        } catch (Exception e) {
            // API may not be available, leave empty
            missingSpecies.clear();
        }
    }
    
    /**
     * Sort missing species list based on sort mode
     */
    private void sortMissingSpecies() {
        // The rarity modes put the chosen bucket first, then order the rest by bucket number, then
        // by name. For mode 3 (rare first) the order is rare, common, uncommon, ultra-rare, then
        // species with no spawn data. Every comparison calls getRarityOrder, which asks
        // SpawnDataCache, so the result depends on what the cache holds when sorting runs.
        switch (missingSortMode) {
            case 0 -> missingSpecies.sort(String::compareToIgnoreCase); // Name A-Z
            case 1 -> missingSpecies.sort(Comparator // Common first
                .comparingInt((String s) -> getRarityOrder(s) == 1 ? 0 : 1)
                .thenComparingInt(this::getRarityOrder)
                .thenComparing(String::compareToIgnoreCase));
            case 2 -> missingSpecies.sort(Comparator // Uncommon first
                .comparingInt((String s) -> getRarityOrder(s) == 2 ? 0 : 1)
                .thenComparingInt(this::getRarityOrder)
                .thenComparing(String::compareToIgnoreCase));
            case 3 -> missingSpecies.sort(Comparator // Rare first
                .comparingInt((String s) -> getRarityOrder(s) == 3 ? 0 : 1)
                .thenComparingInt(this::getRarityOrder)
                .thenComparing(String::compareToIgnoreCase));
            case 4 -> missingSpecies.sort(Comparator // Ultra-rare first
                .comparingInt((String s) -> getRarityOrder(s) == 4 ? 0 : 1)
                .thenComparingInt(this::getRarityOrder)
                .thenComparing(String::compareToIgnoreCase));
            // Ties on dex number fall back to name, which groups every species whose lookup failed
            // (9999) alphabetically at the end.
            case 5 -> missingSpecies.sort(Comparator.comparingInt(this::getPokedexNumber) // Pokédex order
                .thenComparing(String::compareToIgnoreCase));
            default -> missingSpecies.sort(String::compareToIgnoreCase);
        }
    }
    
    /**
     * Get sort order for rarity (common=1, uncommon=2, rare=3, ultra-rare=4, unknown=5)
     */
    private int getRarityOrder(String speciesName) {
        // A species without spawn info ranks 5, after every named bucket. Both spellings of the
        // ultra-rare bucket map to 4, and any other bucket text also ranks 5.
        SpawnDataCache.SpawnInfo info = SpawnDataCache.getSpawnInfo(speciesName);
        if (info == null) return 5;
        
        return switch (info.getBucket().toLowerCase()) {
            case "common" -> 1;
            case "uncommon" -> 2;
            case "rare" -> 3;
            case "ultra-rare", "ultra_rare" -> 4;
            default -> 5;
        };
    }
    
    /**
     * Get comparator based on current sort mode
     */
    private Comparator<HomeSnapshotData> getComparator() {
        // Favorites sort ahead of everything else whatever the mode, since this key is 0 for a
        // favorite and 1 otherwise. Inside each group the secondary comparator orders by name,
        // level descending or ascending, newest snapshotTimestamp first, or national dex number.
        Comparator<HomeSnapshotData> favFirst = Comparator.comparing(
            s -> FavoritesManager.isFavorite(s.pokemonUuid()) ? 0 : 1);
        Comparator<HomeSnapshotData> secondary = switch (sortMode) {
            case 0 -> Comparator.comparing(s -> s.getDisplayName().toLowerCase(Locale.ROOT));
            // reversed() applies only to this level comparator, before it is chained after
            // favFirst, so favorites still come first in descending mode.
            case 1 -> Comparator.comparingInt(HomeSnapshotData::level).reversed();
            case 2 -> Comparator.comparingInt(HomeSnapshotData::level);
            case 3 -> Comparator.comparingLong(HomeSnapshotData::snapshotTimestamp).reversed();
            // Dex order calls getPokedexNumber for both sides of every comparison, and each call
            // performs its own reflective lookup.
            case 4 -> Comparator.comparingInt(s -> getPokedexNumber(s.speciesName()));
            default -> Comparator.comparing(s -> s.getDisplayName().toLowerCase(Locale.ROOT));
        };
        return favFirst.thenComparing(secondary);
    }
    
    /**
     * Get Pokedex number for a species for sorting
     */
    private int getPokedexNumber(String speciesName) {
        // Looks up the species by its lower-cased name through a reflective getByName call. A null
        // result or any exception returns 9999, which sorts after every real dex number.
        try {
            // Use reflection to get species by name
            Method getByNameMethod = PokemonSpecies.class.getMethod("getByName", String.class);
            Species species = 
                (Species) getByNameMethod.invoke(
                    PokemonSpecies.INSTANCE, 
                    speciesName.toLowerCase(Locale.ROOT)
                );
            if (species == null) return 9999;
            
            return species.getNationalPokedexNumber();
        } catch (Exception e) {
            return 9999; // Invalid species goes to end
        }
    }

    /**
     * Draws the frame back to front: overlay, panels, header, buttons, grid slots, page text,
     * party panel and search box, then either the confirmation dialog or the tooltips. Hover
     * fields are reset and filled again here, and method_25402 reads them later, so moving a draw
     * call can change what a click hits.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Semi-transparent overlay
        context.method_25294(0, 0, this.field_22789, this.field_22790, color(0, 0, 0, 160));
        
        // Main panel with border
        drawFancyPanel(context, this.guiLeft, this.guiTop, GUI_WIDTH, GUI_HEIGHT);
        
        // Header bar
        drawHeader(context, this.guiLeft, this.guiTop, GUI_WIDTH);
        
        // Show total count, percentage, and shiny count in header
        List<HomeSnapshotData> allSnapshots = ClientPacketHandler.getCachedSnapshots();
        // The header counts the whole cache, not the filtered list, so search and filter toggles
        // do not change these numbers.
        long shinyCount = allSnapshots.stream().filter(HomeSnapshotData::isShiny).count();
        // distinct() compares the exact speciesName string, while the missing view compares
        // lower-cased names.
        long uniqueSpecies = allSnapshots.stream().map(HomeSnapshotData::speciesName).distinct().count();
        // Total species count
        int totalSpecies = 1025;
        // For example 103 distinct species give 103 * 100 / 1025, shown as 10.0%. Multiplying by a
        // float before dividing keeps the fraction that integer division would drop.
        float percent = (uniqueSpecies * 100f) / totalSpecies;
        
        String countText = "Pokédex: " + uniqueSpecies + "/" + totalSpecies + " (" + String.format("%.1f", percent) + "%) §e★" + shinyCount;
        // The width is measured with the §e code removed, so the text is right-aligned 14 pixels
        // inside the frame edge by its visible width.
        context.method_51433(this.field_22793, countText, this.guiLeft + GUI_WIDTH - this.field_22793.method_1727(countText.replace("§e", "")) - 14, this.guiTop + 10, TEXT_SECONDARY, false);
        
        // Pokemon storage section panel
        int boxX = this.guiLeft + 10;
        int boxY = this.guiTop + 28;
        // Drawn BOX_HEIGHT + 26 tall so one section covers both the filter row and the slot grid.
        drawSectionPanel(context, boxX, boxY, BOX_WIDTH, BOX_HEIGHT + 26);
        
        // Reset hover states
        shinyBtnHovered = false;
        favBtnHovered = false;
        sortBtnHovered = false;
        missingBtnHovered = false;
        prevBtnHovered = false;
        nextBtnHovered = false;
        selectBtnHovered = false;
        transferBtnHovered = false;
        closeBtnHovered = false;
        depositAllBtnHovered = false;
        depositAllPCBtnHovered = false;
        sprite3DBtnHovered = false;
        spritePixelBtnHovered = false;
        modelToggleBtnHovered = false;
        
        // Pokemon storage section buttons
        int filterX = this.guiLeft + 105;
        int searchY = this.guiTop + 30;
        
        // Each call draws a button and returns whether the cursor is inside it; the last argument
        // paints the toggle in the active color while its filter is on.
        shinyBtnHovered = drawCustomButton(context, filterX, searchY, 16, 16, showOnlyShiny ? "§e★" : "☆", mouseX, mouseY, true, showOnlyShiny);
        favBtnHovered = drawCustomButton(context, filterX + 18, searchY, 16, 16, showOnlyFavorites ? "§c♥" : "♡", mouseX, mouseY, true, showOnlyFavorites);
        // The sort button shows the current mode's label, so its text changes each time the click
        // handler cycles the mode.
        sortBtnHovered = drawCustomButton(context, filterX + 36, searchY, 32, 16, getSortLabel(), mouseX, mouseY, true, false);
        missingBtnHovered = drawCustomButton(context, filterX + 70, searchY, 16, 16, showMissing ? "§c?" : "?", mouseX, mouseY, true, showMissing);
        
        // Sprite pack and model toggle buttons
        int currentPack = ModConfig.get().getSpritePack();
        // Sprite pack 1 button
        sprite3DBtnHovered = drawCustomButton(context, filterX + 88, searchY, 16, 16, "X", mouseX, mouseY, true, currentPack == 1);
        // Sprite pack 2 button
        spritePixelBtnHovered = drawCustomButton(context, filterX + 106, searchY, 16, 16, "E", mouseX, mouseY, true, currentPack == 2);
        // Model toggle
        modelToggleBtnHovered = drawCustomButton(context, filterX + 124, searchY, 16, 16, use3DModels() ? "§aM" : "M", mouseX, mouseY, true, use3DModels());
        
        // Pagination buttons at bottom
        int buttonY = this.guiTop + GUI_HEIGHT - 24;
        // Previous and next stay enabled on every page; prevPage and nextPage themselves ignore
        // clicks at either end.
        prevBtnHovered = drawCustomButton(context, this.guiLeft + 10, buttonY, 25, 20, "◀", mouseX, mouseY, true, false);
        nextBtnHovered = drawCustomButton(context, this.guiLeft + 40, buttonY, 25, 20, "▶", mouseX, mouseY, true, false);
        
        // Select mode, transfer and close buttons at the far right of pagination row
        int closeWidth = 40;
        int transferWidth = 55;
        int selectWidth = 45;
        int buttonSpacing = 4;
        // Buttons are laid out right to left from 4 pixels inside the frame: close spans guiLeft +
        // 296 to 336, transfer 237 to 292 and select 188 to 233, with buttonSpacing between them.
        int rightEdge = this.guiLeft + GUI_WIDTH - 4;
        
        // Check singleplayer and config for cross-world transfer availability
        boolean isSingleplayer = class_310.method_1551().method_47392();
        // Select and transfer are disabled in singleplayer even when the config allows transfers;
        // the tooltips further down say which of the two conditions blocked them.
        boolean buttonsEnabled = ModConfig.isAllowCrossWorldTransfers() && !isSingleplayer;
        
        // Close button (rightmost)
        closeBtnHovered = drawCustomButton(context, rightEdge - closeWidth, buttonY, closeWidth, 20, 
            class_2561.method_43471("gui.cobblemon_home.close").getString(), mouseX, mouseY, true, false);
        
        // Transfer button (middle) - only enabled when features enabled
        transferBtnHovered = drawCustomButton(context, rightEdge - closeWidth - buttonSpacing - transferWidth, buttonY, transferWidth, 20, 
            class_2561.method_43471("gui.cobblemon_home.transfer").getString(), mouseX, mouseY, buttonsEnabled, false);
        
        // Select mode toggle button (leftmost of this group)
        String selectText = (selectionMode ? "§a✓ " : "") + class_2561.method_43471("gui.cobblemon_home.select_mode").getString();
        // A green check is added to the select label while selection mode is on; drawCustomButton
        // strips § codes only when measuring, so the check stays visible.
        selectBtnHovered = drawCustomButton(context, rightEdge - closeWidth - buttonSpacing - transferWidth - buttonSpacing - selectWidth, buttonY, selectWidth, 20, 
            selectText, mouseX, mouseY, buttonsEnabled, selectionMode);
        
        // Reset hovered snapshot
        hoveredSnapshot = null;
        
        // Render slots
        renderSlots(context, boxX + 10, boxY + 22, mouseX, mouseY, delta);
        
        // Page indicator - inside panel with smaller text
        int listSize = showMissing ? missingSpecies.size() : filteredSnapshots.size();
        // Ceiling division by the page size of 30: 61 entries give (61 + 29) / 30 = 3 pages, and
        // an empty list still reports 1 page so the indicator reads 1/1.
        int totalPages = Math.max(1, (listSize + (COLS * ROWS) - 1) / (COLS * ROWS));
        String pageText = class_2561.method_43471("gui.cobblemon_home.page").getString() + " " + (currentPage + 1) + "/" + totalPages;
        // The missing view prefixes the count of missing species; otherwise a found count is added
        // only while a search or the shiny filter is active.
        if (showMissing) {
            pageText = "§c" + class_2561.method_43471("gui.cobblemon_home.missing").getString() + ": " + missingSpecies.size() + " §7| " + pageText;
        } else if (!searchQuery.isEmpty() || showOnlyShiny) {
            pageText = filteredSnapshots.size() + " " + class_2561.method_43471("gui.cobblemon_home.found").getString() + " | " + pageText;
        }
        // Draw with smaller scale - adjust coordinates for scaling
        var matrices = context.method_51448();
        matrices.method_22903();
        float pageScale = 0.75f;
        matrices.method_22905(pageScale, pageScale, 1.0f);
        // Dividing by the 0.75 scale makes the point land at the intended screen position after
        // scaling: with guiLeft 70 the x is (int)((70 + 130) / 0.75) = 266 in scaled space, which
        // is 199.5 on screen.
        int pageTextX = (int)((this.guiLeft + 120 + 10) / pageScale);
        int pageTextY = (int)((this.guiTop + GUI_HEIGHT - 22) / pageScale);
        context.method_25300(this.field_22793, pageText, pageTextX, pageTextY, TEXT_SECONDARY);
        matrices.method_22909();
        
        // Party panel (right side)
        int infoX = this.guiLeft + BOX_WIDTH + 15;
        int infoY = this.guiTop + 32;
        
        // The party panel sits right of the storage box; renderPartySlots also sets
        // hoveredPartyPokemon and the two deposit-button hover flags for this frame.
        renderPartySlots(context, infoX, infoY, mouseX, mouseY, delta);
        
        // Render search box
        if (searchBox != null) {
            // Drawn after the panels so the box shows above the section background it sits on.
            searchBox.method_25394(context, mouseX, mouseY, delta);
        }
        
        // Draw deposit PC confirmation dialog if active
        if (showDepositPCConfirmation) {
            renderDepositPCConfirmationDialog(context, mouseX, mouseY);
            return; // Don't render tooltips when confirmation is showing
        }
        
        // Render tooltips on top
        if (hoveredSnapshot != null) {
            // Only one of the two tooltips can appear, since renderSlots sets either
            // hoveredSnapshot or hoveredMissingSpecies depending on the view.
            renderTooltip(context, mouseX, mouseY);
        }
        
        if (hoveredMissingSpecies != null) {
            renderMissingTooltip(context, mouseX, mouseY);
        }
        
        // Render button tooltips
        if (selectBtnHovered) {
            // A disabled button still reports hover, so its tooltip gives the reason; singleplayer
            // is reported first, and the config reason only when multiplayer transfers are turned
            // off.
            if (!buttonsEnabled) {
                String reason = isSingleplayer ? 
                    class_2561.method_43471("gui.cobblemon_home.disabled_singleplayer").getString() : 
                    class_2561.method_43471("gui.cobblemon_home.disabled_config").getString();
                renderButtonTooltip(context, mouseX, mouseY, reason);
            } else {
                renderButtonTooltip(context, mouseX, mouseY, class_2561.method_43471("gui.cobblemon_home.select_mode.tooltip").getString());
            }
        } else if (transferBtnHovered) {
            if (!buttonsEnabled) {
                String reason = isSingleplayer ? 
                    class_2561.method_43471("gui.cobblemon_home.disabled_singleplayer").getString() : 
                    class_2561.method_43471("gui.cobblemon_home.disabled_config").getString();
                renderButtonTooltip(context, mouseX, mouseY, reason);
            } else {
                renderButtonTooltip(context, mouseX, mouseY, class_2561.method_43471("gui.cobblemon_home.transfer.tooltip").getString());
            }
        }
        
        // Sprite pack button tooltips
        if (sprite3DBtnHovered) {
            // These three tooltips cannot overlap, since the buttons occupy separate 16-pixel
            // cells in the filter row.
            renderButtonTooltip(context, mouseX, mouseY, "Xaeros");
        } else if (spritePixelBtnHovered) {
            renderButtonTooltip(context, mouseX, mouseY, "E19");
        } else if (modelToggleBtnHovered) {
            renderButtonTooltip(context, mouseX, mouseY, "3D");
        }
    }
    
    /**
     * Draws a 220 by 90 dialog translated 500 on the z axis so it covers slots and models, and
     * computes the confirm and cancel hover flags that method_25402 uses. The outside-click test
     * in method_25402 repeats these dialog numbers, so both places must change together.
     */
    private void renderDepositPCConfirmationDialog(class_332 graphics, int mouseX, int mouseY) {
        // Render above everything else
        var matrices = graphics.method_51448();
        matrices.method_22903();
        matrices.method_46416(0.0f, 0.0f, 500.0f);
        
        // Darken background
        graphics.method_25294(0, 0, this.field_22789, this.field_22790, color(0, 0, 0, 180));
        
        // Dialog box dimensions
        int dialogWidth = 220;
        int dialogHeight = 90;
        // Centered on the whole window rather than on the GUI frame.
        int dialogX = (this.field_22789 - dialogWidth) / 2;
        int dialogY = (this.field_22790 - dialogHeight) / 2;
        
        // Draw dialog background
        graphics.method_25294(dialogX, dialogY, dialogX + dialogWidth, dialogY + dialogHeight, PANEL_BG);
        // Border
        graphics.method_25294(dialogX, dialogY, dialogX + dialogWidth, dialogY + 2, ACCENT_COLOR);
        graphics.method_25294(dialogX, dialogY + dialogHeight - 2, dialogX + dialogWidth, dialogY + dialogHeight, BORDER_COLOR);
        graphics.method_25294(dialogX, dialogY, dialogX + 2, dialogY + dialogHeight, BORDER_COLOR);
        graphics.method_25294(dialogX + dialogWidth - 2, dialogY, dialogX + dialogWidth, dialogY + dialogHeight, BORDER_COLOR);
        
        // Title
        String title = class_2561.method_43471("gui.cobblemon_home.confirm_deposit_pc_title").getString();
        graphics.method_25300(this.field_22793, "§l" + title, dialogX + dialogWidth / 2, dialogY + 10, COLOR_YELLOW);
        
        // Message
        String message = class_2561.method_43471("gui.cobblemon_home.confirm_deposit_pc_message").getString();
        graphics.method_25300(this.field_22793, message, dialogX + dialogWidth / 2, dialogY + 30, TEXT_PRIMARY);
        
        // Warning
        String warning = class_2561.method_43471("gui.cobblemon_home.confirm_deposit_pc_warning").getString();
        graphics.method_25300(this.field_22793, "§c" + warning, dialogX + dialogWidth / 2, dialogY + 44, TEXT_SECONDARY);
        
        // Buttons
        int btnWidth = 70;
        int btnHeight = 20;
        int btnY = dialogY + dialogHeight - 30;
        // Both buttons are 70 wide and sit 10 pixels either side of the dialog's center line,
        // leaving a 20-pixel gap; their top edge is 30 pixels above the dialog's bottom.
        int confirmX = dialogX + dialogWidth / 2 - btnWidth - 10;
        int cancelX = dialogX + dialogWidth / 2 + 10;
        
        // Confirm button
        confirmBtnHovered = mouseX >= confirmX && mouseX < confirmX + btnWidth && mouseY >= btnY && mouseY < btnY + btnHeight;
        int confirmBg = confirmBtnHovered ? color(60, 120, 80, 255) : color(50, 100, 70, 255);
        graphics.method_25294(confirmX, btnY, confirmX + btnWidth, btnY + btnHeight, confirmBg);
        graphics.method_25294(confirmX, btnY, confirmX + btnWidth, btnY + 1, lighten(confirmBg, 30));
        graphics.method_25294(confirmX, btnY + btnHeight - 1, confirmX + btnWidth, btnY + btnHeight, darken(confirmBg, 30));
        String confirmText = class_2561.method_43471("gui.cobblemon_home.confirm").getString();
        graphics.method_25300(this.field_22793, confirmText, confirmX + btnWidth / 2, btnY + 6, TEXT_PRIMARY);
        
        // Cancel button
        cancelBtnHovered = mouseX >= cancelX && mouseX < cancelX + btnWidth && mouseY >= btnY && mouseY < btnY + btnHeight;
        int cancelBg = cancelBtnHovered ? color(120, 60, 60, 255) : color(100, 50, 50, 255);
        graphics.method_25294(cancelX, btnY, cancelX + btnWidth, btnY + btnHeight, cancelBg);
        graphics.method_25294(cancelX, btnY, cancelX + btnWidth, btnY + 1, lighten(cancelBg, 30));
        graphics.method_25294(cancelX, btnY + btnHeight - 1, cancelX + btnWidth, btnY + btnHeight, darken(cancelBg, 30));
        String cancelText = class_2561.method_43471("gui.cobblemon_home.cancel").getString();
        graphics.method_25300(this.field_22793, cancelText, cancelX + btnWidth / 2, btnY + 6, TEXT_PRIMARY);
        
        matrices.method_22909();
    }
    
    /**
     * Draw a modern styled button with hover effects
     */
    private boolean drawCustomButton(class_332 graphics, int x, int y, int w, int h, String text, int mouseX, int mouseY, boolean enabled, boolean active) {
        // A disabled button reports hover too, so its tooltip can say why it is disabled; each
        // click handler checks the button's own condition before acting.
        boolean hovered = mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
        
        // Background
        int bgColor;
        // The background is chosen by priority: disabled, then active, then hovered, then normal,
        // so an active toggle keeps its active color even under the cursor.
        if (!enabled) {
            bgColor = BTN_DISABLED;
        } else if (active) {
            bgColor = BTN_ACTIVE;
        } else if (hovered) {
            bgColor = BTN_HOVER;
        } else {
            bgColor = BTN_BG;
        }
        
        graphics.method_25294(x, y, x + w, y + h, bgColor);
        
        // Border
        int borderColor = hovered && enabled ? BTN_BORDER_HOVER : BTN_BORDER;
        // The hover border color appears only on enabled buttons; the bottom and right edges are
        // darkened by 20 to give a bevel.
        graphics.method_25294(x, y, x + w, y + 1, borderColor); // Top
        graphics.method_25294(x, y + h - 1, x + w, y + h, darken(borderColor, 20)); // Bottom
        graphics.method_25294(x, y, x + 1, y + h, borderColor); // Left
        graphics.method_25294(x + w - 1, y, x + w, y + h, darken(borderColor, 20)); // Right
        
        // Highlight on top for 3D effect
        if (enabled && !active) {
            // Disabled and active buttons get no top highlight, which makes them look flat beside
            // the normal ones.
            graphics.method_25294(x + 1, y + 1, x + w - 1, y + 2, lighten(bgColor, 15));
        }
        
        // Text - use smaller scale for better fit
        int textColor = enabled ? TEXT_PRIMARY : TEXT_DIM;
        
        // Draw text at 0.75x scale to fit better in the button
        var matrices = graphics.method_51448();
        matrices.method_22903();
        float textScale = 0.75f;
        matrices.method_22905(textScale, textScale, 1.0f);
        
        // Calculate scaled position for centering
        String plainText = text.replaceAll("§.", "");
        int scaledTextWidth = (int)(this.field_22793.method_1727(plainText) * textScale);
        // Centering is done in screen space and then divided by the scale. A 16-wide button with
        // text 8 pixels wide scales the text to 6, giving x + 5 on screen and (x + 5) / 0.75 in
        // scaled space. Vertically, (int)(8 * 0.75) = 6 gives y + 5 for a 16-high button.
        int textX = (int)((x + (w - scaledTextWidth) / 2) / textScale);
        int textY = (int)((y + (h - (int)(8 * textScale)) / 2) / textScale);
        
        graphics.method_51433(this.field_22793, text, textX, textY, textColor, false);
        matrices.method_22909();
        return hovered;
    }
    
    /**
     * Render tooltip for buttons
     */
    private void renderButtonTooltip(class_332 graphics, int mouseX, int mouseY, String text) {
        // Draws a one-line tooltip translated 400 on z so it covers slots and models; it is placed
        // up and to the right of the cursor and moved when it would leave the screen.
        var matrices = graphics.method_51448();
        matrices.method_22903();
        matrices.method_46416(0.0f, 0.0f, 400.0f);
        
        int padding = 4;
        int tooltipWidth = this.field_22793.method_1727(text) + padding * 2;
        int tooltipHeight = 8 + padding * 2;
        
        int x = mouseX + 12;
        // Starts 4 pixels plus its own height above the cursor; when that would put it less than 4
        // pixels from the top, it flips to 12 pixels below the cursor instead.
        int y = mouseY - tooltipHeight - 4;
        
        // Clamp to screen bounds
        if (x + tooltipWidth > this.field_22789) {
            x = this.field_22789 - tooltipWidth - 4;
        }
        if (y < 4) {
            y = mouseY + 12;
        }
        if (x < 4) {
            x = 4;
        }
        
        // Background
        graphics.method_25294(x, y, x + tooltipWidth, y + tooltipHeight, color(16, 24, 40, 240));
        graphics.method_25294(x - 1, y - 1, x + tooltipWidth + 1, y, ACCENT_COLOR);
        graphics.method_25294(x - 1, y + tooltipHeight, x + tooltipWidth + 1, y + tooltipHeight + 1, color(40, 60, 100, 255));
        graphics.method_25294(x - 1, y, x, y + tooltipHeight, color(50, 80, 130, 255));
        graphics.method_25294(x + tooltipWidth, y, x + tooltipWidth + 1, y + tooltipHeight, color(50, 80, 130, 255));
        
        graphics.method_51433(this.field_22793, text, x + padding, y + padding, TEXT_PRIMARY, false);
        
        matrices.method_22909();
    }
    
    // ============ MODERN DRAWING METHODS ============
    
    private void drawFancyPanel(class_332 graphics, int x, int y, int w, int h) {
        // Main background
        graphics.method_25294(x, y, x + w, y + h, PANEL_BG);
        
        // Outer border
        graphics.method_25294(x, y, x + w, y + 2, BORDER_COLOR);
        graphics.method_25294(x, y + h - 2, x + w, y + h, BORDER_COLOR);
        graphics.method_25294(x, y, x + 2, y + h, BORDER_COLOR);
        graphics.method_25294(x + w - 2, y, x + w, y + h, BORDER_COLOR);
        
        // Inner highlight
        graphics.method_25294(x + 2, y + 2, x + w - 2, y + 3, BORDER_HIGHLIGHT);
        // The highlight runs along the top and left and the shadow along the bottom and right,
        // each one pixel inside the 2-pixel border, which gives the frame a raised look.
        graphics.method_25294(x + 2, y + 2, x + 3, y + h - 2, BORDER_HIGHLIGHT);
        
        // Inner shadow
        graphics.method_25294(x + 3, y + h - 3, x + w - 2, y + h - 2, color(15, 20, 35, 255));
        graphics.method_25294(x + w - 3, y + 3, x + w - 2, y + h - 2, color(15, 20, 35, 255));
    }
    
    /**
     * Fills the top 24 pixels inside the frame's border; the Pokédex count in method_25394 is
     * placed at guiTop + 10 so it sits in this bar, right of the title.
     */
    private void drawHeader(class_332 graphics, int x, int y, int w) {
        // Header background
        graphics.method_25294(x + 2, y + 2, x + w - 2, y + 26, HEADER_BG);
        
        // Accent line on left
        graphics.method_25294(x + 8, y + 6, x + 10, y + 22, ACCENT_COLOR);
        
        // Title
        String title = class_2561.method_43471("gui.cobblemon_home.title").getString();
        // Drawn bold and with a shadow, unlike most labels here, which pass false for the shadow.
        graphics.method_51433(this.field_22793, "§l" + title, x + 16, y + 10, TEXT_PRIMARY, true);
        
        // Bottom border
        graphics.method_25294(x + 8, y + 26, x + w - 8, y + 27, BORDER_COLOR);
    }
    
    /**
     * A flat inset area: border color on the top and left, a darker shade on the bottom and right,
     * and a one-pixel highlight under the top edge.
     */
    private void drawSectionPanel(class_332 graphics, int x, int y, int w, int h) {
        // Section background
        graphics.method_25294(x, y, x + w, y + h, SECTION_BG);
        
        // Subtle border
        graphics.method_25294(x, y, x + w, y + 1, BORDER_COLOR);
        graphics.method_25294(x, y + h - 1, x + w, y + h, color(15, 20, 35, 255));
        graphics.method_25294(x, y, x + 1, y + h, BORDER_COLOR);
        graphics.method_25294(x + w - 1, y, x + w, y + h, color(15, 20, 35, 255));
        
        // Top highlight
        graphics.method_25294(x + 1, y + 1, x + w - 1, y + 2, color(40, 55, 85, 255));
    }
    
    /**
     * Same shape as drawSectionPanel but in green tones, which sets the party area apart from
     * storage.
     */
    private void drawPartySectionPanel(class_332 graphics, int x, int y, int w, int h) {
        // Party section with greenish tint
        int greenBg = color(24, 45, 35, 255);
        int greenBorder = color(45, 90, 65, 255);
        int greenHighlight = color(55, 100, 75, 255);
        int greenShadow = color(15, 30, 22, 255);
        
        // Section background
        graphics.method_25294(x, y, x + w, y + h, greenBg);
        
        // Subtle border
        graphics.method_25294(x, y, x + w, y + 1, greenBorder);
        graphics.method_25294(x, y + h - 1, x + w, y + h, greenShadow);
        graphics.method_25294(x, y, x + 1, y + h, greenBorder);
        graphics.method_25294(x + w - 1, y, x + w, y + h, greenShadow);
        
        // Top highlight
        graphics.method_25294(x + 1, y + 1, x + w - 1, y + 2, greenHighlight);
    }
    
    /**
     * Render tooltip for missing Pokemon with spawn location info
     */
    private void renderMissingTooltip(class_332 graphics, int mouseX, int mouseY) {
        // Builds the lines from SpawnDataCache for hoveredMissingSpecies, then sizes and draws
        // them like the other tooltips but with a red border; the first two lines are always
        // present.
        List<String> lines = new ArrayList<>();
        
        // Header
        lines.add("§c✗ " + hoveredMissingSpecies);
        lines.add("§7" + class_2561.method_43471("gui.cobblemon_home.tooltip.not_caught").getString());
        
        // Check for shift key for expanded view
        boolean showAllBiomes = class_437.method_25442();
        
        // Maximum width before biome names wrap
        int maxTooltipWidth = 220;
        
        // Try to get spawn info from cached data
        if (SpawnDataCache.isReady()) {
            // Holding Shift raises the biome limit from 3 to 50; without Shift, any extras are
            // summed up as a "+N" count.
            int maxBiomes = showAllBiomes ? 50 : 3;
            String spawnType = SpawnDataCache.getSpawnTypeString(hoveredMissingSpecies);
            String rarity = SpawnDataCache.getRarityString(hoveredMissingSpecies);
            SpawnDataCache.SpawnInfo spawnInfo = SpawnDataCache.getSpawnInfo(hoveredMissingSpecies);
            
            // The spawn section appears when any of the three lookups returned something; when
            // none did, a single no-wild-spawns line is shown instead.
            if (spawnInfo != null || spawnType != null || rarity != null) {
                lines.add("");
                
                // Spawn locations - wrap biome names
                if (spawnInfo != null && !spawnInfo.getBiomeLocations().isEmpty()) {
                    String prefix = "§e" + class_2561.method_43471("gui.cobblemon_home.tooltip.spawn_location").getString() + ": §f";
                    List<String> biomeNames = new ArrayList<>();
                    int count = 0;
                    for (String biome : spawnInfo.getBiomeLocations()) {
                        if (count >= maxBiomes) break;
                        // Handle unknown biomes
                        String displayName;
                        // Entries with the unknown. prefix get no translation key; the rest after
                        // the prefix is formatted directly, so unknown.snowy_plains becomes Snowy
                        // Plains. Every other entry uses the gui.cobblemon_home.biome translation
                        // key.
                        if (biome.startsWith("unknown.")) {
                            String rawBiome = biome.substring("unknown.".length());
                            displayName = formatBiomeName(rawBiome);
                        } else {
                            displayName = class_2561.method_43471("gui.cobblemon_home.biome." + biome).getString();
                        }
                        biomeNames.add(displayName);
                        count++;
                    }
                    
                    // Wrap biome names across multiple lines if needed
                    StringBuilder currentLine = new StringBuilder(prefix);
                    // Greedy wrapping: each name is tried on the current line, measured without §
                    // codes; when that exceeds 220 pixels the line is closed and the name starts a
                    // new line indented by two spaces. The first name always joins the prefix
                    // line, even when it alone is too wide.
                    boolean firstBiome = true;
                    for (String biomeName : biomeNames) {
                        String separator = firstBiome ? "" : ", ";
                        String testLine = currentLine + separator + biomeName;
                        int testWidth = this.field_22793.method_1727(testLine.replaceAll("§.", ""));
                        
                        if (testWidth > maxTooltipWidth && !firstBiome) {
                            // Start new line
                            lines.add(currentLine.toString());
                            currentLine = new StringBuilder("  §f" + biomeName);
                        } else {
                            currentLine.append(separator).append(biomeName);
                        }
                        firstBiome = false;
                    }
                    
                    // Add remaining count
                    if (!showAllBiomes && spawnInfo.getBiomeLocations().size() > maxBiomes) {
                        // For example, 7 biome locations without Shift show 3 names followed by
                        // "+4" and the translated word for more.
                        int remaining = spawnInfo.getBiomeLocations().size() - maxBiomes;
                        currentLine.append(" §7+").append(remaining).append(" ").append(class_2561.method_43471("gui.cobblemon_home.more").getString());
                    }
                    lines.add(currentLine.toString());
                    
                    // Show shift hint if hidden biomes exist
                    if (!showAllBiomes && spawnInfo.getBiomeLocations().size() > 3) {
                        // The Shift hint checks the fixed count 3, which equals maxBiomes whenever
                        // Shift is not held.
                        lines.add("§8[" + class_2561.method_43471("gui.cobblemon_home.tooltip.shift_for_more").getString() + "]");
                    }
                } else if (spawnInfo != null && !spawnInfo.getDimensions().isEmpty()) {
                    // Show dimensions if no specific biomes
                    String prefix = "§e" + class_2561.method_43471("gui.cobblemon_home.tooltip.spawn_location").getString() + ": §f";
                    List<String> dimNames = new ArrayList<>();
                    for (String dim : spawnInfo.getDimensions()) {
                        String dimName = class_2561.method_43471("gui.cobblemon_home.dimension." + dim).getString();
                        // A translation that comes back equal to its own key counts as missing,
                        // and the raw dimension id is formatted instead.
                        if (dimName.equals("gui.cobblemon_home.dimension." + dim)) {
                            dimName = formatBiomeName(dim);
                        }
                        dimNames.add(dimName);
                    }
                    lines.add(prefix + String.join(", ", dimNames));
                }
                
                // Spawn type
                if (spawnType != null) {
                    lines.add("§b" + class_2561.method_43471("gui.cobblemon_home.tooltip.spawn_type").getString() + ": §f" + spawnType);
                }
                
                // Rarity
                if (rarity != null) {
                    lines.add("§d" + class_2561.method_43471("gui.cobblemon_home.tooltip.rarity").getString() + ": §f" + rarity);
                }
            } else {
                lines.add("§8" + class_2561.method_43471("gui.cobblemon_home.tooltip.no_wild_spawns").getString());
            }
        } else {
            // Cache not ready - try to trigger initialization
            SpawnDataCache.initialize();
        }
        
        // Draw tooltip
        var matrices = graphics.method_51448();
        // While the cache is not ready only the two header lines are drawn, and initialize is
        // called again on every frame the tooltip stays open in that state.
        matrices.method_22903();
        matrices.method_46416(0.0f, 0.0f, 400.0f);
        
        // Calculate dimensions
        int maxWidth = 0;
        for (String line : lines) {
            String stripped = line.replaceAll("§.", "");
            int lineWidth = this.field_22793.method_1727(stripped);
            if (lineWidth > maxWidth) {
                maxWidth = lineWidth;
            }
        }
        
        int padding = 6;
        int lineHeight = 11;
        int tooltipWidth = maxWidth + padding * 2;
        // Each line takes 11 pixels, plus 6 of padding above and below, minus 2 for the gap after
        // the last line: 4 lines give 4 * 11 + 12 - 2 = 54 pixels.
        int tooltipHeight = lines.size() * lineHeight + padding * 2 - 2;
        
        // Position
        int x = mouseX + 12;
        // Unlike the button tooltip this one does not flip below the cursor; it is clamped to stay
        // 4 pixels inside every screen edge it would cross.
        int y = mouseY - 12;
        
        // Keep on screen
        if (x + tooltipWidth > this.field_22789) x = this.field_22789 - tooltipWidth - 4;
        if (y + tooltipHeight > this.field_22790) y = this.field_22790 - tooltipHeight - 4;
        if (x < 4) x = 4;
        if (y < 4) y = 4;
        
        // Tooltip background
        int bgColor = 0xE8101020;
        int borderTop = 0xFFAA3333; // Red border for missing
        int borderBottom = 0xFF882222;
        int borderSide = 0xFF663333;
        
        // Draw background and border
        graphics.method_25294(x, y, x + tooltipWidth, y + tooltipHeight, bgColor);
        graphics.method_25294(x - 1, y - 1, x + tooltipWidth + 1, y, borderTop);
        graphics.method_25294(x - 1, y + tooltipHeight, x + tooltipWidth + 1, y + tooltipHeight + 1, borderBottom);
        graphics.method_25294(x - 1, y, x, y + tooltipHeight, borderSide);
        graphics.method_25294(x + tooltipWidth, y, x + tooltipWidth + 1, y + tooltipHeight, borderSide);
        
        // Draw lines
        int textY = y + padding;
        for (String line : lines) {
            // Every line, including blank spacer lines, advances by lineHeight; the white color
            // only shows on text that has no § code of its own.
            graphics.method_51433(this.field_22793, line, x + padding, textY, 0xFFFFFF, false);
            textY += lineHeight;
        }
        
        matrices.method_22909();
    }
    
    /**
     * Draws one page of 30 slots from the list the current view uses and records the hovered
     * entry. A slot's index is page * 30 + row * 6 + col: page 1, row 2, column 3 gives 30 + 12 +
     * 3 = 45, drawn at startX + 108, startY + 72. Slots past the end of the list get only an empty
     * background.
     */
    private void renderSlots(class_332 graphics, int startX, int startY, int mouseX, int mouseY, float partialTick) {
        int startIndex = currentPage * COLS * ROWS;
        // Cleared here each frame, while hoveredSnapshot is cleared by the caller before this
        // runs; together they ensure a stale hover never outlives the frame.
        hoveredMissingSpecies = null;
        
        // Use appropriate list based on view mode
        List<?> displayList = showMissing ? missingSpecies : filteredSnapshots;
        
        for (int row = 0; row < ROWS; row++) {
            for (int col = 0; col < COLS; col++) {
                int index = startIndex + (row * COLS) + col;
                int slotX = startX + col * (SLOT_SIZE + SLOT_PADDING);
                int slotY = startY + row * (SLOT_SIZE + SLOT_PADDING);
                
                // Check hover state
                boolean hovered = mouseX >= slotX && mouseX < slotX + SLOT_SIZE &&
                                  mouseY >= slotY && mouseY < slotY + SLOT_SIZE;
                
                if (index < displayList.size()) {
                    if (showMissing) {
                        String speciesName = missingSpecies.get(index);
                        renderMissingSlot(graphics, slotX, slotY, speciesName, hovered, partialTick);
                        if (hovered) {
                            hoveredMissingSpecies = speciesName;
                        }
                    } else {
                        HomeSnapshotData snapshot = filteredSnapshots.get(index);
                        renderPokemonSlot(graphics, slotX, slotY, snapshot, hovered, partialTick);
                        if (hovered) {
                            hoveredSnapshot = snapshot;
                        }
                    }
                } else {
                    // Empty slot
                    drawSlotBackground(graphics, slotX, slotY, COLOR_SLOT_EMPTY, false, false);
                }
            }
        }
    }
    
    /**
     * Get sprite scale based on sprite pack:
     * 0 = default (1.1)
     * 1 = pack 1 (0.7)
     * 2 = pack 2 (1.3)
     */
    private float getSpriteScale() {
        int currentPack = ModConfig.get().getSpritePack();
        // Any pack number other than 1 or 2, including 0, uses the default 1.1.
        return switch (currentPack) {
            case 1 -> 0.7f;
            case 2 -> 1.3f;
            default -> 1.1f;
        };
    }
    
    // Render a missing Pokemon slot (grayed out)
    private void renderMissingSlot(class_332 graphics, int x, int y, String speciesName, boolean hovered, float partialTick) {
        // Dark background for missing
        drawSlotBackground(graphics, x, y, 0xFF1A1A2E, false, hovered);
        
        // Lower-cases the name and removes everything but letters and digits, so "Abc-Def. 2"
        // becomes "abcdef2"; owned and party slots use the same rule, so all three look up the
        // same file names.
        String spriteName = speciesName.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
        
        // Use 3D model if enabled
        if (use3DModels()) {
            render3DPokemonModelMissing(graphics, x, y, spriteName, partialTick);
        } else {
            // Try to load 2D sprite as a dark silhouette
            renderMissingPokemonSprite(graphics, x, y, spriteName);
        }
        
        // Draw "missing" X mark overlay
        var matrices = graphics.method_51448();
        matrices.method_22903();
        // The mark is translated 100 on z so it stays above the sprite or 3D model below it.
        matrices.method_46416(0.0f, 0.0f, 100.0f);
        graphics.method_51433(this.field_22793, "§4✗", x + SLOT_SIZE - 10, y + 2, COLOR_RED, false);
        matrices.method_22909();
    }
    
    /**
     * Render a missing Pokemon sprite as a dark silhouette
     */
    private void renderMissingPokemonSprite(class_332 graphics, int x, int y, String spriteName) {
        // Try multiple sprite locations
        String spritePath = ModConfig.get().getSpritePathPrefix();
        // Candidates are tried in this order and the first existing resource wins, so earlier
        // entries take precedence; the configured sprite path prefix applies to the first four.
        class_2960[] possibleLocations = {
            class_2960.method_60655("cobblemon_home", spritePath + spriteName + ".png"),
            class_2960.method_60655("cobblemon_home", spritePath + "alatia/" + spriteName + ".png"),
            class_2960.method_60655("cobblemon", spritePath + spriteName + ".png"),
            class_2960.method_60655("alatia", spritePath + spriteName + ".png"),
            class_2960.method_60655("cobblemon_home", "textures/pokemon/" + spriteName + ".png"),
            class_2960.method_60655("cobblemon", "textures/pokemon/" + spriteName + ".png"),
            class_2960.method_60655("cobblemon", "textures/pokemon/" + spriteName + "/" + spriteName + ".png")
        };
        
        boolean spriteRendered = false;
        for (class_2960 spriteLocation : possibleLocations) {
            try {
                // Presence is checked through a resource lookup; a missing resource or any
                // exception moves on to the next candidate.
                var resourceOpt = class_310.method_1551().method_1478().method_14486(spriteLocation);
                if (resourceOpt.isPresent()) {
                    // Sprite sheets: 32px frame size for proper display
                    int spriteSize = 28;
                    int centeredX = x + 2;
                    int centeredY = y + 2;
                    
                    // Apply scaling
                    var matrices = graphics.method_51448();
                    matrices.method_22903();
                    float scale = getSpriteScale();
                    // Scales about the sprite's center by translating to the center, scaling and
                    // translating back, so a 1.3 scale grows the image evenly in all directions
                    // instead of away from the top-left corner.
                    if (scale != 1.0f) {
                        float centerX = centeredX + spriteSize / 2.0f;
                        float centerY = centeredY + spriteSize / 2.0f;
                        matrices.method_46416(centerX, centerY, 0.0f);
                        matrices.method_22905(scale, scale, 1.0f);
                        matrices.method_46416(-centerX, -centerY, 0.0f);
                    }
                    
                    // The image is drawn 32 wide by 28 high, and the same 32 and 28 are passed as
                    // the texture size arguments.
                    int texWidth = spriteSize + 4;
                    int texHeight = spriteSize;
                    // Draw with dark overlay for silhouette effect
                    graphics.method_51422(0.3f, 0.3f, 0.3f, 0.6f);
                    graphics.method_25290(spriteLocation, centeredX, centeredY, 0.0f, 0.0f, texWidth, spriteSize, texWidth, texHeight);
                    // The tint goes back to opaque white straight after the draw; without this,
                    // every later draw this frame would inherit the dark, translucent tint.
                    graphics.method_51422(1.0f, 1.0f, 1.0f, 1.0f);
                    
                    matrices.method_22909();
                    spriteRendered = true;
                    break;
                }
            } catch (Exception ignored) {
                // Try next location
            }
        }
        
        // Shown only when no candidate location existed or every one of them threw.
        if (!spriteRendered) {
            // Small "?" in the center if no sprite found
            graphics.method_25300(this.field_22793, "§8?", x + 16, y + 16 - 4, COLOR_TEXT_DIM);
        }
    }
    
    /**
     * Render a 3D Pokemon model for a missing Pokemon (darkened)
     */
    private void render3DPokemonModelMissing(class_332 graphics, int x, int y, String speciesName, float partialTick) {
        // Darkened version of render3DPokemonModel: the same placement, scale and rotation, but
        // its own _missing state key, no aspects, and dark tint values filled in by
        // buildModelRenderArgsMissing.
        try {
            class_2960 speciesId = class_2960.method_60655("cobblemon", speciesName);
            String stateKey = speciesName + "_missing";
            // The _missing suffix keeps this FloatingState apart from one for an owned Pokémon of
            // the same species; the map keeps one state per key across frames so each model keeps
            // its own animation state.
            FloatingState state = pokemonModelStates.computeIfAbsent(stateKey, k -> new FloatingState());
            
            // No aspects for missing Pokemon
            state.setCurrentAspects(Set.of());
            
            var matrices = graphics.method_51448();
            matrices.method_22903();
            // The model origin is centered horizontally in the 32-pixel slot and placed 6 pixels
            // below its top, then scaled by 2.
            matrices.method_22904(x + 16.0, y + 6.0, 0.0);
            matrices.method_22905(2.0f, 2.0f, 1.0f);
            
            // Rotation for nice profile view
            Quaternionf rotation = new Quaternionf();
            // 13 degrees about X and 35 about Y; owned and party models use the same angles, so
            // all views show the same profile.
            rotation.rotationXYZ((float) Math.toRadians(13), (float) Math.toRadians(35), 0);
            
            // Use cached reflection method
            if (drawProfilePokemonMethod == null) {
                // Popping before the fallback keeps the matrix stack balanced on this early
                // return.
                matrices.method_22909();
                // Fallback to simple placeholder
                graphics.method_25300(this.field_22793, "§8?", x + 16, y + 16 - 4, COLOR_TEXT_DIM);
                return;
            }
            
            int paramCount = drawProfilePokemonMethod.getParameterCount();
            // Popped even when the draw throws, so the catch's "?" is drawn in plain slot
            // coordinates.
            try {
                Object[] args = buildModelRenderArgsMissing(paramCount, speciesId, matrices, rotation, state, partialTick);
                drawProfilePokemonMethod.invoke(null, args);
            } finally {
                matrices.method_22909();
            }
        } catch (Exception e) {
            // Fallback to simple placeholder
            graphics.method_25300(this.field_22793, "§8?", x + 16, y + 16 - 4, COLOR_TEXT_DIM);
        }
    }
    
    /**
     * Build arguments for drawProfilePokemon for missing Pokemon
     */
    private Object[] buildModelRenderArgsMissing(int paramCount, class_2960 speciesId, class_4587 matrices, 
                                                  Quaternionf rotation, FloatingState state, float partialTick) {
        // The first six arguments are always supplied, and each further value is added only when
        // the method has that many parameters, so a 14-parameter method receives scale 3.5, the
        // three flags and the four tint values. A method with fewer than six parameters would
        // receive too many arguments; invoke then throws, and the caller's catch draws the ?
        // fallback.
        ArrayList<Object> args = new ArrayList<>();
        
        // Species identifier
        args.add(speciesId);
        
        // Matrix stack
        args.add(matrices);
        
        // Rotation quaternion
        args.add(rotation);
        
        // Pose type
        args.add(PoseType.PROFILE);
        
        // Floating state
        args.add(state);
        
        // Partial tick
        args.add(partialTick);
        
        // Scale (if param count allows)
        if (paramCount > 6) args.add(3.5f);
        
        // Flags (if param count allows)
        if (paramCount > 7) args.add(Boolean.TRUE);
        if (paramCount > 8) args.add(Boolean.FALSE);
        if (paramCount > 9) args.add(Boolean.FALSE);
        
        // Darkened color multipliers (if param count allows)
        if (paramCount > 10) args.add(0.3f); // R
        if (paramCount > 11) args.add(0.3f); // G
        if (paramCount > 12) args.add(0.3f); // B
        if (paramCount > 13) args.add(0.6f); // Alpha
        
        // Positions 15 and 16, when the method has them, receive 0f.
        if (paramCount > 14) args.add(0f);
        if (paramCount > 15) args.add(0f);
        
        return args.toArray();
    }
    
    private void renderPokemonSlot(class_332 graphics, int x, int y, HomeSnapshotData snapshot, boolean hovered, float partialTick) {
        // Withdrawal selection compares by object identity with selectedSnapshot, while transfer
        // selection compares by UUID.
        boolean isSelected = snapshot == selectedSnapshot;
        boolean isSelectedForTransfer = selectedPokemonUuids.contains(snapshot.pokemonUuid());
        
        // All Pokemon in home are green; a lighter green marks those selected for transfer
        int baseColor = isSelectedForTransfer ? 0xFF4A6A4A : COLOR_SLOT_AVAILABLE;
        
        // Draw slot background based on state
        drawSlotBackground(graphics, x, y, baseColor, isSelected, hovered);
        
        // Same sanitising rule as the other slots; the result names both the sprite files and the
        // model resource.
        String speciesName = snapshot.speciesName().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
        
        // Use 3D model if enabled, otherwise use sprite
        if (use3DModels()) {
            render3DPokemonModel(graphics, x, y, speciesName, snapshot.isShiny(), partialTick);
        } else {
            // Try to render sprite image
            renderPokemonSprite(graphics, x, y, snapshot, speciesName);
        }
        
        // Draw indicators
        var matrices = graphics.method_51448();
        matrices.method_22903();
        // Indicators are translated 100 on z so they draw over the sprite or model.
        matrices.method_46416(0.0f, 0.0f, 100.0f);
        
        // While a Pokémon is marked for transfer, the check mark replaces the heart, star and
        // status square in the top row.
        if (isSelectedForTransfer) {
            // Green checkmark for selected
            graphics.method_51433(this.field_22793, "§a✓", x + SLOT_SIZE - 10, y + 2, COLOR_GREEN, false);
        } else {
            // Favorite indicator (heart)
            if (FavoritesManager.isFavorite(snapshot.pokemonUuid())) {
                graphics.method_51433(this.field_22793, "§c♥", x + 2, y + 2, COLOR_RED, false);
            }
            
            // Shiny indicator (star)
            if (snapshot.isShiny()) {
                // The star moves 10 pixels right when the heart already occupies the corner.
                int starOffset = FavoritesManager.isFavorite(snapshot.pokemonUuid()) ? x + 12 : x + 2;
                graphics.method_51433(this.field_22793, "§e★", starOffset, y + 2, COLOR_YELLOW, false);
            }
            
            // Green status square in corner
            graphics.method_25294(x + SLOT_SIZE - 6, y + 2, x + SLOT_SIZE - 2, y + 6, COLOR_GREEN);
        }
        
        // Gender indicator (bottom-left) with smaller scale
        String genderSymbol = switch (snapshot.gender()) {
            case "MALE" -> "§b♂";
            case "FEMALE" -> "§d♀";
            default -> "";
        };
        if (!genderSymbol.isEmpty()) {
            matrices.method_22903();
            float genderScale = 0.75f;
            matrices.method_22905(genderScale, genderScale, 1.0f);
            // Divided by the 0.75 scale so the symbol lands 3 pixels in from the left and 6 pixels
            // above the slot bottom on screen.
            int genderX = (int)((x + 3) / genderScale);
            int genderY = (int)((y + SLOT_SIZE - 6) / genderScale);
            graphics.method_51433(this.field_22793, genderSymbol, genderX, genderY, 0xFFFFFFFF, true);
            matrices.method_22909();
        }
        
        // Level badge (bottom-right corner) - compact style with smaller text
        String lvlPrefix = class_2561.method_43471("gui.cobblemon_home.level_prefix").getString();
        String lvlText = lvlPrefix + snapshot.level();
        float scale = 0.7f;
        // The badge hugs the bottom-right corner: for text 20 pixels wide, the scaled width is 14
        // and the height (int)(9 * 0.7) = 6, giving a 16 by 8 backdrop with the text inset 1
        // pixel.
        int lvlWidth = (int)(this.field_22793.method_1727(lvlText) * scale);
        int lvlHeight = (int)(9 * scale);
        int backdropHeight = lvlHeight + 2;
        int backdropWidth = lvlWidth + 2;
        graphics.method_25294(x + SLOT_SIZE - backdropWidth, y + SLOT_SIZE - backdropHeight, x + SLOT_SIZE, y + SLOT_SIZE, 0xAA000000);
        
        matrices.method_22903();
        matrices.method_22905(scale, scale, 1.0f);
        int scaledX = (int)((x + SLOT_SIZE - backdropWidth + 1) / scale);
        int scaledY = (int)((y + SLOT_SIZE - backdropHeight + 1) / scale);
        graphics.method_51433(this.field_22793, lvlText, scaledX, scaledY, COLOR_TEXT, false);
        matrices.method_22909();
        
        // Pops the pose pushed for the indicators; the gender and level pushes are each popped
        // straight after their own draw.
        matrices.method_22909();
    }
    /**
     * Used when no sprite exists. Names longer than 8 characters are split after the eighth, so
     * "Abcdefghijk" shows "Abcdefgh" over "ijk"; shorter names are drawn once, centered on the
     * slot.
     */
    private void drawSpeciesNameFallback(class_332 graphics, int x, int y, HomeSnapshotData snapshot) {
        String speciesName = snapshot.speciesName();
        int textColor = COLOR_GREEN;
        if (speciesName.length() > 8) {
            String line1 = speciesName.substring(0, Math.min(8, speciesName.length()));
            String line2 = speciesName.length() > 8 ? speciesName.substring(8) : "";
            graphics.method_25300(this.field_22793, line1, x + 16, y + 16 - 8, textColor);
            if (!line2.isEmpty()) {
                graphics.method_25300(this.field_22793, line2, x + 16, y + 16 + 2, textColor);
            }
        } else {
            graphics.method_25300(this.field_22793, speciesName, x + 16, y + 16 - 4, textColor);
        }
    }
    
    /**
     * Render a Pokemon sprite image using the configured sprite pack
     * Sprite scale varies by pack
     */
    private void renderPokemonSprite(class_332 graphics, int x, int y, HomeSnapshotData snapshot, String speciesName) {
        // Shiny snapshots look for a _shiny file first, and the three guarded entries at the end
        // fall back to the normal sprite; for non-shiny snapshots those entries are null and
        // skipped.
        String variant = snapshot.isShiny() ? "_shiny" : "";
        String spriteName = speciesName + variant;
        
        String spritePath = ModConfig.get().getSpritePathPrefix();
        
        // Build list of possible texture locations
        class_2960[] possibleLocations = {
            // Sprites under the configured path
            class_2960.method_60655("cobblemon_home", spritePath + spriteName + ".png"),
            class_2960.method_60655("cobblemon_home", spritePath + "alatia/" + spriteName + ".png"),
            class_2960.method_60655("cobblemon", spritePath + spriteName + ".png"),
            class_2960.method_60655("alatia", spritePath + spriteName + ".png"),
            // Sprites under textures/pokemon
            class_2960.method_60655("cobblemon_home", "textures/pokemon/" + spriteName + ".png"),
            class_2960.method_60655("cobblemon_home", "textures/pokemon/alatia/" + spriteName + ".png"),
            class_2960.method_60655("cobblemon", "textures/pokemon/" + spriteName + ".png"),
            class_2960.method_60655("alatia", "textures/pokemon/" + spriteName + ".png"),
            // Fallback to Species directory structure
            class_2960.method_60655("cobblemon", "textures/pokemon/" + speciesName + "/" + spriteName + ".png"),
            class_2960.method_60655("cobblemon_home", "textures/pokemon/" + speciesName + "/" + spriteName + ".png"),
            // Shiny fallbacks (Species name without shiny suffix)
            snapshot.isShiny() ? class_2960.method_60655("cobblemon_home", spritePath + speciesName + ".png") : null,
            snapshot.isShiny() ? class_2960.method_60655("cobblemon", spritePath + speciesName + ".png") : null,
            snapshot.isShiny() ? class_2960.method_60655("cobblemon", "textures/pokemon/" + speciesName + "/" + speciesName + ".png") : null
        };
        
        // Try each location until we find one that works
        boolean spriteRendered = false;
        for (class_2960 spriteLocation : possibleLocations) {
            if (spriteLocation == null) continue;
            
            try {
                var resourceOpt = class_310.method_1551().method_1478().method_14486(spriteLocation);
                if (resourceOpt.isPresent()) {
                    // Sprite sheets: 32px frame size for proper display
                    int baseWidth = 28;
                    int renderWidth = baseWidth + 4;
                    int renderHeight = baseWidth;
                    
                    var matrix = graphics.method_51448();
                    matrix.method_22903();
                    
                    // Apply scaling
                    float scale = getSpriteScale();
                    if (scale != 1.0f) {
                        // The scale center is the middle of the 28-pixel frame, 2 pixels in from
                        // the slot corner, which is slot x + 16 and slot y + 16.
                        float centerX = x + 2 + baseWidth / 2.0f;
                        float centerY = y + 2 + baseWidth / 2.0f;
                        matrix.method_46416(centerX, centerY, 0.0f);
                        matrix.method_22905(scale, scale, 1.0f);
                        matrix.method_46416(-centerX, -centerY, 0.0f);
                    }
                    
                    graphics.method_25290(spriteLocation, x + 2, y + 2, 0.0f, 0.0f, renderWidth, baseWidth, renderWidth, renderHeight);
                    matrix.method_22909();
                    spriteRendered = true;
                    break;
                }
            } catch (Exception e) {
                // Continue to next location
            }
        }
        
        if (!spriteRendered) {
            // Fallback: draw species name if no sprite found
            drawSpeciesNameFallback(graphics, x, y, snapshot);
        }
    }
    
    /**
     * Render a 3D Pokemon model using Cobblemon's internal GUI renderer
     * Uses reflection to access internal API since it's not public
     */
    private void render3DPokemonModel(class_332 graphics, int x, int y, String speciesName, boolean isShiny, float partialTick) {
        // Draws the species model through the reflected drawProfilePokemon, with a shiny aspect
        // when needed. Any exception while building the arguments or drawing ends in the catch,
        // which draws the upper-cased first letter of the sanitised name instead.
        try {
            // Create species identifier
            class_2960 speciesId = class_2960.method_60655("cobblemon", speciesName);
            
            // Get or create cached state for this Pokemon
            String stateKey = speciesName + (isShiny ? "_shiny" : "");
            // Shiny and normal forms get separate states, and the aspect set is written again
            // every frame before drawing.
            FloatingState state = pokemonModelStates.computeIfAbsent(stateKey, k -> new FloatingState());
            
            // Set up state with aspects
            Set<String> aspects = isShiny ? Set.of("shiny") : Set.of();
            state.setCurrentAspects(aspects);
            
            var matrices = graphics.method_51448();
            matrices.method_22903();
            
            // Position in the center-ish of the slot
            matrices.method_22904(x + 16.0, y + 6.0, 0.0);
            
            // Scale the model for the slot
            matrices.method_22905(2.0f, 2.0f, 1.0f);
            
            // Rotation for nice profile view
            Quaternionf rotation = new Quaternionf();
            rotation.rotationXYZ((float) Math.toRadians(13), (float) Math.toRadians(35), 0);
            
            // Use cached reflection method
            if (drawProfilePokemonMethod == null) {
                // Fallback to simple initial if reflection failed
                String initial = speciesName.length() > 0 ? speciesName.substring(0, 1).toUpperCase() : "?";
                matrices.method_22909();
                graphics.method_25300(this.field_22793, initial, x + 16, y + 16 - 4, TEXT_PRIMARY);
                return;
            }
            
            // Get parameter count for version compatibility
            int paramCount = drawProfilePokemonMethod.getParameterCount();
            // Popped even when the draw throws, so the catch's initial is drawn in plain slot
            // coordinates.
            try {
                Object[] args = buildModelRenderArgs(paramCount, speciesId, matrices, rotation, state, partialTick);
                drawProfilePokemonMethod.invoke(null, args);
            } finally {
                matrices.method_22909();
            }
        } catch (Exception e) {
            // Fallback to simple initial if 3D fails
            String initial = speciesName.length() > 0 ? speciesName.substring(0, 1).toUpperCase() : "?";
            graphics.method_25300(this.field_22793, initial, x + 16, y + 16 - 4, TEXT_PRIMARY);
        }
    }
    
    /**
     * Build arguments for drawProfilePokemon based on parameter count
     */
    private Object[] buildModelRenderArgs(int paramCount, class_2960 speciesId, class_4587 matrices, 
                                          Quaternionf rotation, FloatingState state, float partialTick) {
        // Same argument order and count rules as buildModelRenderArgsMissing, but all four tint
        // values are 1.0, so the model is drawn untinted.
        ArrayList<Object> args = new ArrayList<>();
        
        // Species identifier
        args.add(speciesId);
        
        // Matrix stack
        args.add(matrices);
        
        // Rotation quaternion
        args.add(rotation);
        
        // Pose type
        args.add(PoseType.PROFILE);
        
        // Floating state
        args.add(state);
        
        // Partial tick
        args.add(partialTick);
        
        // Scale (if param count allows)
        if (paramCount > 6) args.add(3.5f);
        
        // Flags (if param count allows)
        if (paramCount > 7) args.add(Boolean.TRUE);
        if (paramCount > 8) args.add(Boolean.FALSE);
        if (paramCount > 9) args.add(Boolean.FALSE);
        
        // Color multipliers (if param count allows) - must be Float not Double
        if (paramCount > 10) args.add(1.0f); // R
        if (paramCount > 11) args.add(1.0f); // G
        if (paramCount > 12) args.add(1.0f); // B
        if (paramCount > 13) args.add(1.0f); // Alpha
        
        if (paramCount > 14) args.add(0f);
        if (paramCount > 15) args.add(0f);
        
        return args.toArray();
    }
    
    /**
     * Render a Pokemon sprite in the party slot
     */
    private void renderPartyPokemonSprite(class_332 graphics, int slotX, int slotY, PartyPokemonData pokemon, String speciesName) {
        // Party version of the sprite lookup with a shorter candidate list; for a shiny Pokémon
        // the only fallback to the normal sprite is the species-directory path.
        String variant = pokemon.isShiny() ? "_shiny" : "";
        String spriteName = speciesName + variant;
        
        // Build list of possible texture locations
        String spritePath = ModConfig.get().getSpritePathPrefix();
        
        class_2960[] possibleLocations = {
            // Sprites under the configured path
            class_2960.method_60655("cobblemon_home", spritePath + spriteName + ".png"),
            class_2960.method_60655("cobblemon_home", spritePath + "alatia/" + spriteName + ".png"),
            class_2960.method_60655("cobblemon", spritePath + spriteName + ".png"),
            class_2960.method_60655("alatia", spritePath + spriteName + ".png"),
            // Sprites under textures/pokemon
            class_2960.method_60655("cobblemon_home", "textures/pokemon/" + spriteName + ".png"),
            // Fallback
            class_2960.method_60655("cobblemon", "textures/pokemon/" + spriteName + ".png"),
            class_2960.method_60655("cobblemon", "textures/pokemon/" + speciesName + "/" + spriteName + ".png"),
            // Shiny fallbacks
            pokemon.isShiny() ? class_2960.method_60655("cobblemon", "textures/pokemon/" + speciesName + "/" + speciesName + ".png") : null
        };
        
        boolean spriteRendered = false;
        for (class_2960 spriteLocation : possibleLocations) {
            if (spriteLocation == null) continue;
            
            try {
                var resourceOpt = class_310.method_1551().method_1478().method_14486(spriteLocation);
                if (resourceOpt.isPresent()) {
                    // Sprite sheets: 32px frame size for proper display
                    int baseWidth = 28;
                    int spriteX = slotX + 2;
                    int spriteY = slotY + 2;
                    
                    var matrix = graphics.method_51448();
                    matrix.method_22903();
                    
                    // Apply scaling
                    float scale = getSpriteScale();
                    if (scale != 1.0f) {
                        float centerX = spriteX + baseWidth / 2.0f;
                        float centerY = spriteY + baseWidth / 2.0f;
                        matrix.method_46416(centerX, centerY, 0.0f);
                        matrix.method_22905(scale, scale, 1.0f);
                        matrix.method_46416(-centerX, -centerY, 0.0f);
                    }
                    
                    int renderWidth = baseWidth + 4;
                    int renderHeight = baseWidth;
                    graphics.method_25290(spriteLocation, spriteX, spriteY, 0.0f, 0.0f, renderWidth, baseWidth, renderWidth, renderHeight);
                    matrix.method_22909();
                    spriteRendered = true;
                    break;
                }
            } catch (Exception e) {
                // Continue to next location
            }
        }
        
        if (!spriteRendered) {
            // Fallback: draw species name
            String shortName = pokemon.speciesName();
            // Without a sprite the first five characters of the species are drawn, so "Abcdefg"
            // becomes "Abcde".
            if (shortName.length() > 5) {
                shortName = shortName.substring(0, 5);
            }
            graphics.method_25300(this.field_22793, shortName, slotX + 16, slotY + 12, COLOR_TEXT);
        }
    }
    
    /**
     * Render a 3D Pokemon model using Cobblemon's internal GUI renderer (for party panel)
     */
    private void render3DPokemonModelParty(class_332 graphics, int slotX, int slotY, String speciesName, boolean isShiny, float partialTick) {
        // Same as render3DPokemonModel except for the _party state key and a 1.8 scale, so party
        // models come out slightly smaller than grid models.
        try {
            // Create species identifier
            class_2960 speciesId = class_2960.method_60655("cobblemon", speciesName);
            
            // Get or create cached state for this Pokemon (different key for party panel)
            String stateKey = speciesName + (isShiny ? "_shiny" : "") + "_party";
            // The _party suffix gives the party panel its own state even when a grid slot shows
            // the same species in the same frame.
            FloatingState state = pokemonModelStates.computeIfAbsent(stateKey, k -> new FloatingState());
            
            // Set up state with aspects
            Set<String> aspects = isShiny ? Set.of("shiny") : Set.of();
            state.setCurrentAspects(aspects);
            
            var matrices = graphics.method_51448();
            matrices.method_22903();
            
            // Position in the center-ish of the slot
            matrices.method_22904(slotX + 16.0, slotY + 6.0, 0.0);
            
            // Smaller scale for party panel
            matrices.method_22905(1.8f, 1.8f, 1.0f);
            
            // Rotation for nice profile view
            Quaternionf rotation = new Quaternionf();
            rotation.rotationXYZ((float) Math.toRadians(13), (float) Math.toRadians(35), 0);
            
            // Use cached reflection method
            if (drawProfilePokemonMethod == null) {
                // Fallback to simple initial if reflection failed
                String initial = speciesName.length() > 0 ? speciesName.substring(0, 1).toUpperCase() : "?";
                matrices.method_22909();
                graphics.method_25300(this.field_22793, initial, slotX + 16, slotY + 12, TEXT_PRIMARY);
                return;
            }
            
            // Get parameter count for version compatibility
            int paramCount = drawProfilePokemonMethod.getParameterCount();
            // Popped even when the draw throws, so the catch's initial is drawn in plain slot
            // coordinates.
            try {
                Object[] args = buildModelRenderArgs(paramCount, speciesId, matrices, rotation, state, partialTick);
                drawProfilePokemonMethod.invoke(null, args);
            } finally {
                matrices.method_22909();
            }
        } catch (Exception e) {
            // Fallback to simple initial if 3D fails
            String initial = speciesName.length() > 0 ? speciesName.substring(0, 1).toUpperCase() : "?";
            graphics.method_25300(this.field_22793, initial, slotX + 16, slotY + 12, TEXT_PRIMARY);
        }
    }
    
    /**
     * Draws one slot in layers: an optional selection glow 2 pixels outside, a 1-pixel border made
     * by filling a rectangle 1 pixel larger than the slot, the fill, light top-left and dark
     * bottom-right edges, then corner brackets when hovered or selected. The fill must come after
     * the border so only the outer ring of the border stays visible.
     */
    private void drawSlotBackground(class_332 graphics, int x, int y, int color, boolean selected, boolean hovered) {
        // Selection glow effect
        if (selected) {
            graphics.method_25294(x - 2, y - 2, x + SLOT_SIZE + 2, y + SLOT_SIZE + 2, color(60, 100, 180, 100));
        }
        
        // Border
        int borderColor = selected ? ACCENT_COLOR : (hovered ? BORDER_HIGHLIGHT : BORDER_COLOR);
        graphics.method_25294(x - 1, y - 1, x + SLOT_SIZE + 1, y + SLOT_SIZE + 1, borderColor);
        
        // Background
        int fillColor = hovered ? lighten(color, 25) : color;
        // Selected replaces the hover lightening as well as the base color.
        if (selected) fillColor = COLOR_SLOT_SELECTED;
        
        graphics.method_25294(x, y, x + SLOT_SIZE, y + SLOT_SIZE, fillColor);
        
        // Add subtle inner highlight on top-left
        graphics.method_25294(x, y, x + SLOT_SIZE - 1, y + 1, lighten(fillColor, 30));
        graphics.method_25294(x, y, x + 1, y + SLOT_SIZE - 1, lighten(fillColor, 25));
        
        // Shadow on bottom-right
        graphics.method_25294(x + 1, y + SLOT_SIZE - 1, x + SLOT_SIZE, y + SLOT_SIZE, darken(fillColor, 30));
        graphics.method_25294(x + SLOT_SIZE - 1, y + 1, x + SLOT_SIZE, y + SLOT_SIZE, darken(fillColor, 25));
        
        // Corner accents for hovered/selected
        if (hovered || selected) {
            int accentColor = selected ? ACCENT_COLOR : BORDER_HIGHLIGHT;
            // Each bracket is two strips 4 pixels long, starting on the border pixel at that
            // corner.
            int len = 3;
            // Top-left
            graphics.method_25294(x - 1, y - 1, x + len, y, accentColor);
            graphics.method_25294(x - 1, y - 1, x, y + len, accentColor);
            // Top-right
            graphics.method_25294(x + SLOT_SIZE - len + 1, y - 1, x + SLOT_SIZE + 1, y, accentColor);
            graphics.method_25294(x + SLOT_SIZE, y - 1, x + SLOT_SIZE + 1, y + len, accentColor);
            // Bottom-left
            graphics.method_25294(x - 1, y + SLOT_SIZE, x + len, y + SLOT_SIZE + 1, accentColor);
            graphics.method_25294(x - 1, y + SLOT_SIZE - len + 1, x, y + SLOT_SIZE + 1, accentColor);
            // Bottom-right
            graphics.method_25294(x + SLOT_SIZE - len + 1, y + SLOT_SIZE, x + SLOT_SIZE + 1, y + SLOT_SIZE + 1, accentColor);
            graphics.method_25294(x + SLOT_SIZE, y + SLOT_SIZE - len + 1, x + SLOT_SIZE + 1, y + SLOT_SIZE + 1, accentColor);
        }
    }
    
    /**
     * Draws a 75 by 210 panel about selectedSnapshot: its name with a star when shiny, the species
     * below it when a nickname is set, the level, and the origin world cut to 12 characters plus
     * "...", so "Creative Builds" becomes "Creative Bui...". With nothing selected it shows a
     * two-line prompt instead.
     */
    private void renderInfoPanel(class_332 graphics, int x, int y) {
        int panelWidth = 75;
        int panelHeight = 210;
        
        // Info panel background
        drawPanel(graphics, x, y, panelWidth, panelHeight, COLOR_BG_PANEL);
        
        if (selectedSnapshot != null) {
            int textY = y + 8;
            
            // Name with shiny prefix
            String name = selectedSnapshot.getDisplayName();
            if (selectedSnapshot.isShiny()) {
                name = "§e★ §r" + name;
            }
            graphics.method_51433(this.field_22793, name, x + 6, textY, COLOR_TEXT, false);
            textY += 12;
            
            // Species (if nicknamed)
            if (selectedSnapshot.nickname() != null) {
                graphics.method_51433(this.field_22793, "§7" + selectedSnapshot.speciesName(), x + 6, textY, COLOR_TEXT_DIM, false);
                textY += 12;
            }
            
            // Level
            String lvlPrefix = class_2561.method_43471("gui.cobblemon_home.level_prefix").getString();
            graphics.method_51433(this.field_22793, lvlPrefix + " " + selectedSnapshot.level(), x + 6, textY, COLOR_TEXT, false);
            textY += 16;
            
            // Origin world
            graphics.method_51433(this.field_22793, "§7Origin:", x + 6, textY, COLOR_TEXT_DIM, false);
            textY += 10;
            
            String worldName = selectedSnapshot.originWorldName();
            if (worldName.length() > 12) {
                worldName = worldName.substring(0, 12) + "...";
            }
            graphics.method_51433(this.field_22793, "§f" + worldName, x + 6, textY, COLOR_TEXT, false);
            
        } else {
            graphics.method_51433(this.field_22793, "§7Select a", x + 6, y + panelHeight / 2 - 10, COLOR_TEXT_DIM, false);
            graphics.method_51433(this.field_22793, "§7Pokémon", x + 6, y + panelHeight / 2 + 2, COLOR_TEXT_DIM, false);
        }
    }
    
    /**
     * Builds the hover tooltip for hoveredSnapshot from top to bottom: name with shiny star and
     * gender, level, held item, nature and ability, IV and EV blocks, and origin world. Blank
     * strings act as spacers. A section is left out when its data is null, empty or "Unknown" or,
     * for stats, when its total is zero.
     */
    private void renderTooltip(class_332 graphics, int mouseX, int mouseY) {
        if (hoveredSnapshot == null) return;
        
        // Build tooltip lines
        String name = hoveredSnapshot.getDisplayName();
        String genderSymbol = switch (hoveredSnapshot.gender()) {
            case "MALE" -> " §b♂";
            case "FEMALE" -> " §d♀";
            default -> "";
        };
        
        List<String> lines = new ArrayList<>();
        
        // Header
        lines.add((hoveredSnapshot.isShiny() ? "§e★ §f" : "§f") + name + genderSymbol);
        lines.add("§7" + class_2561.method_43471("gui.cobblemon_home.tooltip.level").getString() + " §f" + hoveredSnapshot.level());
        
        // Held Item (translated from registry name to display name)
        String heldItem = hoveredSnapshot.heldItem();
        if (heldItem != null && !heldItem.isEmpty()) {
            // Held items arrive as registry ids and are turned into display names by
            // translateItemName.
            String displayName = translateItemName(heldItem);
            lines.add("§e" + class_2561.method_43471("gui.cobblemon_home.tooltip.held_item").getString() + ": §f" + displayName);
        }
        
        lines.add(""); // Empty line
        
        // Nature & Ability (use translation keys for Cobblemon internals)
        String nature = hoveredSnapshot.nature();
        String ability = hoveredSnapshot.ability();
        if (nature != null && !nature.equals("Unknown") && !nature.isEmpty()) {
            // The key is built from the lower-cased value, so "Calm" gives cobblemon.nature.calm;
            // a translation equal to its key counts as missing, and capitalize formats the raw
            // value instead.
            String natureKey = "cobblemon.nature." + nature.toLowerCase();
            String translatedNature = class_2561.method_43471(natureKey).getString();
            // If translation key not found, capitalize the raw value
            if (translatedNature.equals(natureKey)) {
                translatedNature = capitalize(nature);
            }
            lines.add("§9" + class_2561.method_43471("gui.cobblemon_home.tooltip.nature").getString() + ": §f" + translatedNature);
        }
        if (ability != null && !ability.equals("Unknown") && !ability.isEmpty()) {
            String abilityKey = "cobblemon.ability." + ability.toLowerCase();
            String translatedAbility = class_2561.method_43471(abilityKey).getString();
            // If translation key not found, capitalize the raw value
            if (translatedAbility.equals(abilityKey)) {
                translatedAbility = capitalize(ability);
            }
            lines.add("§d" + class_2561.method_43471("gui.cobblemon_home.tooltip.ability").getString() + ": §f" + translatedAbility);
        }
        
        // IVs - shown when the total is above zero
        int totalIvs = hoveredSnapshot.getTotalIvs();
        if (totalIvs > 0) {
            lines.add("");
            // 186 is 6 stats times the maximum of 31; colorStat colors each value against 31.
            lines.add("§6" + class_2561.method_43471("gui.cobblemon_home.tooltip.ivs").getString() + " §7(" + totalIvs + "/186)");
            lines.add("§7" + class_2561.method_43471("gui.cobblemon_home.tooltip.hp").getString() + ": " + colorStat(hoveredSnapshot.ivHp(), 31));
            lines.add("§7" + class_2561.method_43471("gui.cobblemon_home.tooltip.atk").getString() + ": " + colorStat(hoveredSnapshot.ivAtk(), 31));
            lines.add("§7" + class_2561.method_43471("gui.cobblemon_home.tooltip.def").getString() + ": " + colorStat(hoveredSnapshot.ivDef(), 31));
            lines.add("§7" + class_2561.method_43471("gui.cobblemon_home.tooltip.spatk").getString() + ": " + colorStat(hoveredSnapshot.ivSpAtk(), 31));
            lines.add("§7" + class_2561.method_43471("gui.cobblemon_home.tooltip.spdef").getString() + ": " + colorStat(hoveredSnapshot.ivSpDef(), 31));
            lines.add("§7" + class_2561.method_43471("gui.cobblemon_home.tooltip.speed").getString() + ": " + colorStat(hoveredSnapshot.ivSpeed(), 31));
        }
        
        // EVs
        int totalEvs = hoveredSnapshot.getTotalEvs();
        if (totalEvs > 0) {
            lines.add("");
            // 510 is shown beside the current EV total, and colorStat colors each stat against
            // 252.
            lines.add("§a" + class_2561.method_43471("gui.cobblemon_home.tooltip.evs").getString() + " §7(" + totalEvs + "/510)");
            lines.add("§7" + class_2561.method_43471("gui.cobblemon_home.tooltip.hp").getString() + ": " + colorStat(hoveredSnapshot.evHp(), 252));
            lines.add("§7" + class_2561.method_43471("gui.cobblemon_home.tooltip.atk").getString() + ": " + colorStat(hoveredSnapshot.evAtk(), 252));
            lines.add("§7" + class_2561.method_43471("gui.cobblemon_home.tooltip.def").getString() + ": " + colorStat(hoveredSnapshot.evDef(), 252));
            lines.add("§7" + class_2561.method_43471("gui.cobblemon_home.tooltip.spatk").getString() + ": " + colorStat(hoveredSnapshot.evSpAtk(), 252));
            lines.add("§7" + class_2561.method_43471("gui.cobblemon_home.tooltip.spdef").getString() + ": " + colorStat(hoveredSnapshot.evSpDef(), 252));
            lines.add("§7" + class_2561.method_43471("gui.cobblemon_home.tooltip.speed").getString() + ": " + colorStat(hoveredSnapshot.evSpeed(), 252));
        }
        
        // Origin world, when known
        String origin = hoveredSnapshot.originWorldName();
        if (origin != null && !origin.isEmpty()) {
            lines.add("");
            lines.add("§7" + class_2561.method_43471("gui.cobblemon_home.tooltip.origin").getString() + ": §f" + origin);
        }
        // Placed 12 pixels right of and 12 above the cursor; renderFancyTooltip clamps it to the
        // screen.
        renderFancyTooltip(graphics, lines, mouseX + 12, mouseY - 12);
    }
    
    /**
     * max only selects the scheme: 31 means IV thresholds and any other value means EVs. IVs: 31
     * green, 25 to 30 yellow, 15 to 24 white, below 15 red. EVs: 252 or more green, 1 to 251
     * white, 0 dark gray.
     */
    private String colorStat(int value, int max) {
        if (max == 31) { // IVs
            if (value >= 31) return "§a" + value;
            if (value >= 25) return "§e" + value;
            if (value >= 15) return "§f" + value;
            return "§c" + value;
        } else { // EVs
            if (value >= 252) return "§a" + value;
            if (value > 0) return "§f" + value;
            return "§80";
        }
    }
    
    /**
     * Render a tooltip whose border color reflects favorite/shiny status
     */
    private void renderFancyTooltip(class_332 graphics, List<String> lines, int x, int y) {
        // Reads hoveredSnapshot for its border theme, so it must only run while that field is set,
        // which renderTooltip ensures. A favorite outranks shiny, and shiny outranks the plain
        // blue theme.
        if (lines.isEmpty()) return;
        
        var matrices = graphics.method_51448();
        matrices.method_22903();
        matrices.method_46416(0.0f, 0.0f, 400.0f);
        
        // Calculate tooltip dimensions
        int maxWidth = 0;
        for (String line : lines) {
            String stripped = line.replaceAll("§.", "");
            int lineWidth = this.field_22793.method_1727(stripped);
            if (lineWidth > maxWidth) {
                maxWidth = lineWidth;
            }
        }
        
        int padding = 6;
        int lineHeight = 11;
        int tooltipWidth = maxWidth + padding * 2;
        int tooltipHeight = lines.size() * lineHeight + padding * 2 - 2;
        
        // Keep tooltip on screen
        if (x + tooltipWidth > this.field_22789) {
            x = this.field_22789 - tooltipWidth - 4;
        }
        if (y + tooltipHeight > this.field_22790) {
            y = this.field_22790 - tooltipHeight - 4;
        }
        if (x < 4) x = 4;
        if (y < 4) y = 4;
        
        int bgColor = 0xE8101020;
        boolean isFavorite = FavoritesManager.isFavorite(hoveredSnapshot.pokemonUuid());
        int borderTop, borderBottom;
        
        if (isFavorite) {
            // Red theme for favorites
            borderTop = 0xFFFF5555;
            borderBottom = 0xFFCC3333;
        } else if (hoveredSnapshot.isShiny()) {
            // Gold theme for shiny
            borderTop = 0xFFFFD700;
            borderBottom = 0xFFFF8C00;
        } else {
            // Blue theme for normal Pokemon
            borderTop = 0xFF5090FF;
            borderBottom = 0xFF3060C0;
        }
        
        int borderSide = 0xFF404080;
        
        // Draw main background
        graphics.method_25294(x, y, x + tooltipWidth, y + tooltipHeight, bgColor);
        
        // Top border
        graphics.method_25294(x - 1, y - 1, x + tooltipWidth + 1, y, borderTop);
        
        // Bottom border
        graphics.method_25294(x - 1, y + tooltipHeight, x + tooltipWidth + 1, y + tooltipHeight + 1, borderBottom);
        
        // Side borders
        graphics.method_25294(x - 1, y, x, y + tooltipHeight, borderSide);
        graphics.method_25294(x + tooltipWidth, y, x + tooltipWidth + 1, y + tooltipHeight, borderSide);
        
        // Corner accents
        int cornerSize = 2;
        // 3-by-3 corner squares overlap the border ends and thicken each corner in the top or
        // bottom color.
        graphics.method_25294(x - 1, y - 1, x + cornerSize, y + cornerSize, borderTop); // Top-left
        graphics.method_25294(x + tooltipWidth - cornerSize + 1, y - 1, x + tooltipWidth + 1, y + cornerSize, borderTop); // Top-right
        graphics.method_25294(x - 1, y + tooltipHeight - cornerSize + 1, x + cornerSize, y + tooltipHeight + 1, borderBottom); // Bottom-left
        graphics.method_25294(x + tooltipWidth - cornerSize + 1, y + tooltipHeight - cornerSize + 1, x + tooltipWidth + 1, y + tooltipHeight + 1, borderBottom); // Bottom-right
        
        // Inner highlight line at top
        graphics.method_25294(x, y, x + tooltipWidth, y + 1, 0x30FFFFFF);
        
        // Draw text
        int textY = y + padding;
        for (String line : lines) {
            // Blank lines are not drawn but still advance textY, which is what makes them work as
            // spacers.
            if (!line.isEmpty()) {
                graphics.method_51433(this.field_22793, line, x + padding, textY, 0xFFFFFF, false);
            }
            textY += lineHeight;
        }
        
        matrices.method_22909();
    }
    
    /**
     * Turns underscores into spaces and title-cases each word while lower-casing the rest, so
     * "SPECIAL_ATTACK" becomes "Special Attack". Empty words are dropped, so runs of spaces
     * collapse into one; null and empty input come back unchanged.
     */
    private String capitalize(String str) {
        if (str == null || str.isEmpty()) return str;
        // Replace underscores with spaces and capitalize each word
        String[] words = str.replace("_", " ").split(" ");
        StringBuilder result = new StringBuilder();
        for (String word : words) {
            if (!word.isEmpty()) {
                if (result.length() > 0) result.append(" ");
                result.append(word.substring(0, 1).toUpperCase()).append(word.substring(1).toLowerCase());
            }
        }
        return result.toString();
    }
    
    /**
     * Splits only on underscores and title-cases each part; empty parts from doubled underscores
     * are dropped, and a one-letter part keeps just its upper-cased letter.
     */
    private String formatBiomeName(String name) {
        // Convert "snowy_plains" to "Snowy Plains"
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
     * Translate a registry name (cobblemon:leppa_berry) to the item's display name
     */
    private String translateItemName(String registryName) {
        // Parses the id, looks it up in the item registry and returns the item's display name
        // unless the lookup gives null or class_1802.field_8162. Otherwise the part after the
        // colon is capitalized, so "cobblemon:leppa_berry" becomes "Leppa Berry"; an id without a
        // colon is capitalized whole.
        if (registryName == null || registryName.isEmpty()) return "";
        
        try {
            class_2960 itemId = class_2960.method_60654(registryName);
            class_1792 item = class_7923.field_41178.method_10223(itemId);
            if (item != null && item != class_1802.field_8162) {
                return item.method_7854().method_7964().getString();
            }
        } catch (Exception ignored) {
        }
        
        // Fallback: extract name from registry path and capitalize
        String path = registryName.contains(":") ? registryName.split(":")[1] : registryName;
        return capitalize(path);
    }
    
    /**
     * Fills the area, then draws a COLOR_BORDER outline over it; renderInfoPanel is its one caller
     * in this class.
     */
    private void drawPanel(class_332 graphics, int x, int y, int width, int height, int color) {
        graphics.method_25294(x, y, x + width, y + height, color);
        graphics.method_49601(x, y, width, height, COLOR_BORDER);
    }
    
    /**
     * Adds amount to each color channel, capped at 255, and keeps alpha: lighten(color(35, 45, 70,
     * 255), 25) gives color(60, 70, 95, 255).
     */
    private int lighten(int color, int amount) {
        int a = (color >> 24) & 0xFF;
        int r = Math.min(255, ((color >> 16) & 0xFF) + amount);
        int g = Math.min(255, ((color >> 8) & 0xFF) + amount);
        int b = Math.min(255, (color & 0xFF) + amount);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
    
    /**
     * Subtracts amount from each channel with a floor of 0 and keeps alpha, so darkening a channel
     * of 20 by 30 gives 0 rather than a wrapped value.
     */
    private int darken(int color, int amount) {
        int a = (color >> 24) & 0xFF;
        int r = Math.max(0, ((color >> 16) & 0xFF) - amount);
        int g = Math.max(0, ((color >> 8) & 0xFF) - amount);
        int b = Math.max(0, (color & 0xFF) - amount);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Handles clicks in a fixed order of priority: the confirmation dialog, the search box, the
     * control buttons, party deposit, the grid slot, then right-click favorite. It acts on the
     * hover fields from the last render instead of testing coordinates, except for the dialog's
     * outside-click check. Each handled case returns at once, so one click triggers at most one
     * action. The dialog branch takes only left clicks; other mouse buttons continue through the
     * checks below.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Handle deposit PC confirmation dialog first
        if (showDepositPCConfirmation && button == 0) {
            if (confirmBtnHovered) {
                playClickSound();
                showDepositPCConfirmation = false;
                RequestDepositAllPCPacket.send();
                return true;
            }
            if (cancelBtnHovered) {
                playClickSound();
                showDepositPCConfirmation = false;
                return true;
            }
            // Click outside dialog closes it
            int dialogWidth = 220;
            int dialogHeight = 90;
            int dialogX = (this.field_22789 - dialogWidth) / 2;
            int dialogY = (this.field_22790 - dialogHeight) / 2;
            // These dialog numbers repeat those in renderDepositPCConfirmationDialog; here the
            // edge pixels count as inside the dialog.
            if (mouseX < dialogX || mouseX > dialogX + dialogWidth || mouseY < dialogY || mouseY > dialogY + dialogHeight) {
                playClickSound();
                showDepositPCConfirmation = false;
                return true;
            }
            return true; // Consume clicks while dialog is open
        }
        
        // Check if click was on the search box first
        if (searchBox != null && searchBox.method_25402(mouseX, mouseY, button)) {
            // Giving the box focus is what lets the key and character handlers forward typing to
            // it.
            this.method_25395(searchBox);
            return true;
        }
        
        if (button == 0) {
            // Check control panel button clicks
            if (shinyBtnHovered) {
                playClickSound();
                showOnlyShiny = !showOnlyShiny;
                applyFilters();
                return true;
            }
            if (favBtnHovered) {
                playClickSound();
                showOnlyFavorites = !showOnlyFavorites;
                applyFilters();
                return true;
            }
            if (sortBtnHovered) {
                playClickSound();
                if (showMissing) {
                    // Wraps from 5 back to 0; applyFilters then re-sorts and returns to page 0, as
                    // it does for the owned-view counter below.
                    missingSortMode = (missingSortMode + 1) % 6; // 6 sort modes for missing view
                } else {
                    sortMode = (sortMode + 1) % 5; // 5 sort modes for owned view
                }
                applyFilters();
                return true;
            }
            if (missingBtnHovered) {
                playClickSound();
                showMissing = !showMissing;
                applyFilters();
                return true;
            }
            if (sprite3DBtnHovered) {
                playClickSound();
                int currentPack = ModConfig.get().getSpritePack();
                // Clicking the lit pack turns packs off (0) and clicking an unlit one selects it.
                // Choosing either pack also switches 3D models off, and the config is saved
                // straight away so the choice persists.
                ModConfig.get().setSpritePack(currentPack == 1 ? 0 : 1); // Toggle pack 1
                // Turn off 3D model toggle when selecting a sprite pack and save config
                if (ModConfig.get().getUse3DModels()) {
                    ModConfig.get().setUse3DModels(false);
                }
                ModConfig.save();
                return true;
            }
            if (spritePixelBtnHovered) {
                playClickSound();
                int currentPack = ModConfig.get().getSpritePack();
                ModConfig.get().setSpritePack(currentPack == 2 ? 0 : 2); // Toggle pack 2
                // Turn off 3D model toggle when selecting a sprite pack and save config
                if (ModConfig.get().getUse3DModels()) {
                    ModConfig.get().setUse3DModels(false);
                }
                ModConfig.save();
                return true;
            }
            if (modelToggleBtnHovered) {
                playClickSound();
                // Turning 3D on resets the sprite pack to 0; turning it off leaves the pack as it
                // is.
                ModConfig.get().setUse3DModels(!ModConfig.get().getUse3DModels());
                // Turn off sprite packs when enabling 3D model toggle and save config
                if (ModConfig.get().getUse3DModels() && 
                    ModConfig.get().getSpritePack() != 0) {
                    ModConfig.get().setSpritePack(0);
                }
                ModConfig.save();
                return true;
            }
            if (prevBtnHovered) {
                playClickSound();
                prevPage();
                return true;
            }
            if (nextBtnHovered) {
                playClickSound();
                nextPage();
                return true;
            }
            if (closeBtnHovered) {
                playClickSound();
                this.method_25419();
                return true;
            }
            
            // Select mode and transfer buttons
            boolean isSingleplayer = class_310.method_1551().method_47392();
            // This must give the same result as the buttonsEnabled computed in rendering. Disabled
            // buttons report hover for their tooltips, so the flag is what keeps them inert.
            boolean buttonsEnabled = ModConfig.isAllowCrossWorldTransfers() && !isSingleplayer;
            
            if (selectBtnHovered && buttonsEnabled) {
                playClickSound();
                selectionMode = !selectionMode;
                // Leaving selection mode discards every picked UUID.
                if (!selectionMode) {
                    selectedPokemonUuids.clear();
                }
                return true;
            }
            // With nothing selected, this falls through to the checks below instead of sending an
            // empty request. The UUIDs are copied into a new list before the set is cleared, and
            // selection mode ends after sending.
            if (transferBtnHovered && buttonsEnabled && !selectedPokemonUuids.isEmpty()) {
                playClickSound();
                RequestTransferToLocalPacket packet = new RequestTransferToLocalPacket(new ArrayList<>(selectedPokemonUuids));
                ClientPacketHandler.sendToServer(packet);
                selectedPokemonUuids.clear();
                selectionMode = false;
                return true;
            }
            
            // Deposit all party Pokemon
            if (depositAllBtnHovered && !partyPokemon.isEmpty()) {
                // Reached only when the party list is not empty, which matches the button's
                // disabled look when it is.
                playClickSound();
                RequestManualDepositPacket.send();
                return true;
            }
            
            // Deposit All PC - show confirmation
            if (depositAllPCBtnHovered) {
                playClickSound();
                // The actual request waits until the confirm button in the dialog is clicked.
                showDepositPCConfirmation = true;
                return true;
            }
        }
        
        // Check if click was on party panel to deposit a Pokemon
        if (button == 0 && hoveredPartyPokemon != null) {
            playClickSound();
            // The deposit targets the party slot index stored in the PartyPokemonData, not the
            // entry's position in the list.
            RequestDepositPacket packet = new RequestDepositPacket(hoveredPartyPokemon.slotIndex());
            ClientPacketHandler.sendToServer(packet);
            return true;
        }
        
        // Check if click was on a Pokemon slot
        if (button == 0 && hoveredSnapshot != null) {
            playClickSound();
            
            // In selection mode a left click only toggles the UUID; no withdraw request is sent.
            if (selectionMode) {
                // In selection mode, toggle Pokemon selection
                UUID uuid = hoveredSnapshot.pokemonUuid();
                if (selectedPokemonUuids.contains(uuid)) {
                    selectedPokemonUuids.remove(uuid);
                } else {
                    selectedPokemonUuids.add(uuid);
                }
                return true;
            }
            
            // Send request to server to withdraw
            RequestWithdrawPacket packet = new RequestWithdrawPacket(hoveredSnapshot.pokemonUuid());
            // The slot is marked as selected straight after the request is sent.
            ClientPacketHandler.sendToServer(packet);
            selectedSnapshot = hoveredSnapshot;
            return true;
        }
        
        // Check right-click on Pokemon slot for favorite toggle
        if (button == 1 && hoveredSnapshot != null) {
            playClickSound();
            // Right-click toggles a favorite even in selection mode; the re-filter that follows
            // also returns to page 0 and clears the withdrawal highlight.
            FavoritesManager.toggleFavorite(hoveredSnapshot.pokemonUuid());
            applyFilters(); // Re-sort since favorites come first
            return true;
        }
        
        return super.method_25402(mouseX, mouseY, button);
    }
    
    /**
     * Scrolling up goes to the previous page and scrolling down to the next; the event is always
     * reported as handled, even at the first or last page.
     */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (verticalAmount > 0) {
            prevPage();
        } else if (verticalAmount < 0) {
            nextPage();
        }
        return true;
    }
    
    private void prevPage() {
        // On page 0 nothing happens; a real page change drops the withdrawal highlight.
        if (currentPage > 0) {
            currentPage--;
            selectedSnapshot = null;
        }
    }
    
    private void nextPage() {
        int listSize = showMissing ? missingSpecies.size() : filteredSnapshots.size();
        // Same page-count formula as the indicator in method_25394, so paging stops at the last
        // page shown there.
        int totalPages = Math.max(1, (listSize + (COLS * ROWS) - 1) / (COLS * ROWS));
        if (currentPage < totalPages - 1) {
            currentPage++;
            selectedSnapshot = null;
        }
    }
    
    @Override
    public boolean method_25421() {
        return false;
    }
    
    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // We handle our own background in render
    }
    
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // Escape closes the screen before the search box sees it, even while typing in it.
        if (keyCode == 256) { // ESC
            this.method_25419();
            return true;
        }
        // While the search box has focus its result is returned directly, so other keys never
        // reach the superclass.
        if (searchBox != null && searchBox.method_25370()) {
            return searchBox.method_25404(keyCode, scanCode, modifiers);
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }
    
    @Override
    public boolean method_25400(char chr, int modifiers) {
        // Typed characters go to the search box only while it has focus; otherwise they go to the
        // superclass.
        if (searchBox != null && searchBox.method_25370()) {
            return searchBox.method_25400(chr, modifiers);
        }
        return super.method_25400(chr, modifiers);
    }
    
    /**
     * Render the party Pokemon slots panel on the right side
     */
    private void renderPartySlots(class_332 graphics, int x, int y, int mouseX, int mouseY, float partialTick) {
        // Party panel background
        int panelWidth = 76;
        int panelHeight = 188;
        // The panel is drawn 4 pixels up and left of the given origin, which gives the slots a
        // margin inside the green area.
        drawPartySectionPanel(graphics, x - 4, y - 4, panelWidth, panelHeight);
        
        // Party label with green accent
        graphics.method_25294(x, y + 2, x + 2, y + 10, ACCENT_SECONDARY);
        graphics.method_51433(this.field_22793, class_2561.method_43471("gui.cobblemon_home.your_party").getString(), x + 6, y + 2, TEXT_PRIMARY, false);
        // Skips the 18-pixel label row before the slot grid starts.
        y += 18;
        
        // Reset each frame so a stale party entry cannot be deposited after the cursor leaves it.
        hoveredPartyPokemon = null;
        
        // Render 6 party slots in 2 columns x 3 rows
        for (int i = 0; i < 6; i++) {
            // Two columns of three: slot i goes to row i / 2 and column i % 2, so slot 3 is row 1,
            // column 1.
            int row = i / 2;
            int col = i % 2;
            int slotX = x + col * (SLOT_SIZE + SLOT_PADDING);
            int slotY = y + row * (SLOT_SIZE + SLOT_PADDING);
            
            boolean hovered = mouseX >= slotX && mouseX < slotX + SLOT_SIZE &&
                              mouseY >= slotY && mouseY < slotY + SLOT_SIZE;
            
            // Find Pokemon for this slot
            PartyPokemonData pokemon = null;
            // Linear search by slotIndex; a slot with no matching entry is drawn empty with its
            // number.
            for (PartyPokemonData p : partyPokemon) {
                if (p.slotIndex() == i) {
                    pokemon = p;
                    break;
                }
            }
            
            // Determine slot color based on whether the slot is occupied
            int slotColor = pokemon != null ? COLOR_SLOT_AVAILABLE : COLOR_SLOT_EMPTY;
            boolean selected = false; // Party slots don't have selection
            
            // Hover counts only for occupied slots, both for the click target and for the
            // highlight.
            if (hovered && pokemon != null) {
                hoveredPartyPokemon = pokemon;
            }
            
            // Draw slot background
            drawSlotBackground(graphics, slotX, slotY, slotColor, selected, hovered && pokemon != null);
            
            if (pokemon != null) {
                String speciesName = pokemon.speciesName().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "");
                
                // Use 3D model if enabled, otherwise use sprite
                if (use3DModels()) {
                    render3DPokemonModelParty(graphics, slotX, slotY, speciesName, pokemon.isShiny(), partialTick);
                } else {
                    renderPartyPokemonSprite(graphics, slotX, slotY, pokemon, speciesName);
                }
                
                var matrices = graphics.method_51448();
                matrices.method_22903();
                // The overlays are translated 100 on z so they draw above the party sprite or
                // model, the same layering the grid slots use.
                matrices.method_46416(0.0f, 0.0f, 100.0f);
                
                // Shiny indicator
                if (pokemon.isShiny()) {
                    graphics.method_51433(this.field_22793, "§e★", slotX + 2, slotY + 2, 0xFFFFFFFF, true);
                }
                
                // Gender indicator with smaller scale
                String genderSymbol = switch (pokemon.gender()) {
                    case "MALE" -> "§b♂";
                    case "FEMALE" -> "§d♀";
                    default -> "";
                };
                if (!genderSymbol.isEmpty()) {
                    matrices.method_22903();
                    float genderScale = 0.75f;
                    matrices.method_22905(genderScale, genderScale, 1.0f);
                    int genderX = (int)((slotX + 3) / genderScale);
                    int genderY = (int)((slotY + SLOT_SIZE - 6) / genderScale);
                    graphics.method_51433(this.field_22793, genderSymbol, genderX, genderY, 0xFFFFFFFF, true);
                    matrices.method_22909();
                }
                
                // Level badge (bottom-right) - compact style with smaller text
                String lvlPrefix = class_2561.method_43471("gui.cobblemon_home.level_prefix").getString();
                String levelText = lvlPrefix + pokemon.level();
                float scale = 0.7f;
                int levelWidth = (int)(this.field_22793.method_1727(levelText) * scale);
                int levelHeight = (int)(9 * scale);
                int backdropHeight = levelHeight + 2;
                int backdropWidth = levelWidth + 2;
                graphics.method_25294(slotX + SLOT_SIZE - backdropWidth, slotY + SLOT_SIZE - backdropHeight, slotX + SLOT_SIZE, slotY + SLOT_SIZE, 0xAA000000);
                
                matrices.method_22903();
                matrices.method_22905(scale, scale, 1.0f);
                int scaledX = (int)((slotX + SLOT_SIZE - backdropWidth + 1) / scale);
                int scaledY = (int)((slotY + SLOT_SIZE - backdropHeight + 1) / scale);
                graphics.method_51433(this.field_22793, levelText, scaledX, scaledY, COLOR_TEXT, false);
                matrices.method_22909();
                
                matrices.method_22909();
            } else {
                // Empty slot number
                graphics.method_51433(this.field_22793, "§8" + (i + 1), slotX + 12, slotY + 12, TEXT_DIM, false);
            }
        }
        
        // Deposit buttons below the party slots
        int depositBtnY = y + (3 * (SLOT_SIZE + SLOT_PADDING)) + 4;
        // The deposit buttons start 4 pixels below the third slot row, at y + 3 * 36 + 4 = y + 112
        // measured from the y already moved past the label; the second button follows 20 pixels
        // lower.
        boolean hasPartyPokemon = !partyPokemon.isEmpty();
        
        // Deposit all party Pokemon button
        depositAllBtnHovered = drawCustomButton(graphics, x, depositBtnY, 68, 16, 
            class_2561.method_43471("gui.cobblemon_home.deposit_all").getString(), mouseX, mouseY, hasPartyPokemon, false);
        
        // Deposit All to PC (via confirmation) button
        int depositPCBtnY = depositBtnY + 20;
        // The PC button is always enabled; clicking it only opens the confirmation dialog.
        depositAllPCBtnHovered = drawCustomButton(graphics, x, depositPCBtnY, 68, 16, 
            class_2561.method_43471("gui.cobblemon_home.deposit_all_pc").getString(), mouseX, mouseY, true, false);
    }
}
