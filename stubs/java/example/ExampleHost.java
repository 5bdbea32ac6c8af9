// Example host, a stand-in for the game and Fabric's loader: it loads the mod through the entry
// points of fabric.mod.json, starts a server and a client with one player, fires the lifecycle
// events, and then takes one player action a line from standard input.
package example;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.UUID;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1132;
import net.minecraft.class_1269;
import net.minecraft.class_1750;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2350;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_642;
import net.minecraft.class_746;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public final class ExampleHost {
    public static final int WIDTH = 480;
    public static final int HEIGHT = 300;

    private static ModMenuApi modMenu;

    public MinecraftServer server;
    public class_310 client;
    public class_3222 player;
    public CommandDispatcher<class_2168> dispatcher;
    public class_2680 terminal;
    public int mouseX;
    public int mouseY;
    private int chatPrinted;

    /**
     * Usage: ExampleHost dedicated|integrated [world-folder] [seed] [level-name] [player-name]
     */
    public static void main(String[] args) throws Exception {
        boolean integrated = args.length > 0 && args[0].equals("integrated");
        String folder = args.length > 1 ? args[1] : "world";
        long seed = args.length > 2 ? Long.parseLong(args[2]) : 0L;
        String levelName = args.length > 3 ? args[3] : folder;
        String playerName = args.length > 4 ? args[4] : "Player";
        ExampleHost host = start(integrated, folder, seed, levelName, playerName);
        System.out.println("Ready: " + (integrated ? "singleplayer" : "remote server") + " world '" + levelName
            + "' (folder " + folder + ", seed " + seed + "), player " + playerName + ". Type actions, one a line.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            if (line.equals("quit")) {
                break;
            }
            try {
                host.perform(line);
            } catch (Exception e) {
                System.out.println("! " + e);
            }
            host.printChat();
        }
        host.stop();
    }

    /** Loads the mod once, as Fabric does, then starts a world and lets the player join it. */
    public static ExampleHost start(boolean integrated, String folder, long seed, String levelName, String playerName) throws Exception {
        if (modMenu == null) {
            JsonObject mod = new Gson().fromJson(new InputStreamReader(
                ExampleHost.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8), JsonObject.class);
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            ((ModInitializer) create(entrypoints, "main")).onInitialize();
            ((ClientModInitializer) create(entrypoints, "client")).onInitializeClient();
            modMenu = (ModMenuApi) create(entrypoints, "modmenu");
        }
        ExampleHost host = new ExampleHost();
        host.server = integrated
            ? new class_1132(Path.of("saves", folder), levelName, seed)
            : new MinecraftServer(Path.of(folder), levelName, seed, true);
        host.dispatcher = new CommandDispatcher<>();
        CommandRegistrationCallback.EVENT.invoker().register(host.dispatcher, new net.minecraft.class_7157() {
        }, integrated ? class_2170.class_5364.field_25421 : class_2170.class_5364.field_25420);
        Cobblemon.INSTANCE.setServer(host.server);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(host.server);
        host.client = new class_310(integrated ? new File(".") : new File("client"), WIDTH, HEIGHT);
        if (integrated) {
            host.client.integratedServer = (class_1132) host.server;
        } else {
            host.client.currentServerEntry = new class_642();
        }
        host.client.connectedServer = host.server;
        host.join(playerName);
        class_2248 block = class_7923.field_41175.method_10223(class_2960.method_60655("cobblemon_home", "home_storage_terminal"));
        host.terminal = block.method_9605(new class_1750(class_2350.field_11043));
        return host;
    }

    private static Object create(JsonObject entrypoints, String key) throws Exception {
        // Only the first class listed under a key is created, and only from a plain string entry;
        // Fabric's loader creates every entry of a key and also accepts object entries that name
        // an adapter.
        String className = entrypoints.getAsJsonArray(key).get(0).getAsString();
        return Class.forName(className).getDeclaredConstructor().newInstance();
    }

    /** A player joins with an offline-mode UUID, taking the client over from the one before. */
    public void join(String name) {
        if (player != null) {
            server.method_3760().method_14571().remove(player);
            client.method_1507(null);
        }
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        class_3222 joined = server.method_3760().method_14602(uuid);
        player = joined != null ? joined : new class_3222(server, uuid, name);
        server.method_3760().method_14571().add(player);
        server.method_3760().knownProfiles.put(name.toLowerCase(java.util.Locale.ROOT), new GameProfile(uuid, name));
        client.field_1724 = new class_746(uuid, name);
        client.field_1724.permissionLevel = player.permissionLevel;
        chatPrinted = player.chatLog.size();
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(new class_3244(player), payload -> ServerPlayNetworking.send(player, payload), server);
    }

    /** Server stopping: the world closes. */
    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        Cobblemon.INSTANCE.setServer(null);
    }

    /** One player action; see the README for the list. */
    public void perform(String line) throws Exception {
        tick();
        String[] a = line.split("\\s+");
        class_437 screen = client.field_1755;
        switch (a[0]) {
            case "give", "pc" -> {
                StringBuilder properties = new StringBuilder(a[1]);
                if (a.length > 2) properties.append(" level=").append(a[2]);
                if (a.length > 3 && a[3].equals("shiny")) properties.append(" shiny=true");
                Pokemon pokemon = PokemonProperties.Companion.parse(properties.toString()).create();
                boolean added = a[0].equals("give")
                    ? Cobblemon.INSTANCE.getStorage().getParty(player).add(pokemon)
                    : Cobblemon.INSTANCE.getStorage().getPC(player).add(pokemon);
                System.out.println((added ? "Added " : "No room for ") + pokemon.getSpecies().getName() + " Lv." + pokemon.getLevel()
                    + (pokemon.getShiny() ? " (shiny)" : "") + " to the " + (a[0].equals("give") ? "party" : "PC"));
            }
            case "use" -> System.out.println(terminal.method_26204().use(terminal, server.method_3847(class_1937.field_25179),
                new class_2338(), player) == class_1269.field_5814 ? "The HOME terminal refused" : "Used the HOME terminal");
            case "battle" -> Cobblemon.INSTANCE.getBattleRegistry().setInBattle(player, a[1].equals("on"));
            case "shift" -> class_437.shiftDown = a[1].equals("on");
            case "op" -> {
                player.permissionLevel = Integer.parseInt(a[1]);
                client.field_1724.permissionLevel = player.permissionLevel;
            }
            case "login" -> join(a[1]);
            case "move" -> moveMouse(a);
            case "click" -> {
                moveMouse(a);
                render();
                screen.method_25402(mouseX, mouseY, a.length > 3 ? Integer.parseInt(a[3]) : 0);
            }
            case "scroll" -> screen.method_25401(mouseX, mouseY, 0, Double.parseDouble(a[1]));
            case "type" -> line.substring(5).chars().forEach(c -> screen.method_25400((char) c, 0));
            case "key" -> screen.method_25404(Integer.parseInt(a[1]), 0, 0);
            case "screen" -> System.out.println(screen == null ? "No screen open"
                : screen.getClass().getSimpleName() + ": " + String.join(" | ", render().drawnText));
            case "shot" -> {
                File file = new File(a[1]);
                ImageIO.write(render().image(), "png", file);
                System.out.println("Saved " + file.getAbsolutePath());
            }
            case "config" -> client.method_1507(modMenu.getModConfigScreenFactory().create(screen));
            case "wait" -> {
                long end = System.currentTimeMillis() + (long) (Double.parseDouble(a[1]) * 1000);
                while (System.currentTimeMillis() < end) {
                    Thread.sleep(50);
                    tick();
                }
            }
            default -> {
                if (!line.startsWith("/")) {
                    throw new IllegalArgumentException("Unknown action: " + a[0]);
                }
                try {
                    dispatcher.execute(line, new class_2168(server, player));
                } catch (CommandSyntaxException e) {
                    player.method_43496(class_2561.method_43470("§c" + e.getMessage()));
                }
            }
        }
        tick();
    }

    private void moveMouse(String[] a) {
        mouseX = Integer.parseInt(a[1]);
        mouseY = Integer.parseInt(a[2]);
    }

    /** One frame of the open screen at the mouse position. */
    public class_332 render() {
        class_332 context = new class_332(client, WIDTH, HEIGHT);
        if (client.field_1755 != null) {
            client.field_1755.method_25394(context, mouseX, mouseY, 0f);
        }
        return context;
    }

    /** One game tick: the tasks other threads queued for the server and the client. */
    public void tick() {
        // The game ticks every 50 ms on its own thread, but here a tick happens only before and
        // after each action and in wait's 50 ms loop, so work queued from other threads waits
        // until then.
        server.runTasks();
        client.runTasks();
    }

    private void printChat() {
        while (chatPrinted < player.chatLog.size()) {
            System.out.println("[chat] " + player.chatLog.get(chatPrinted++).replaceAll("§.", ""));
        }
    }
}
