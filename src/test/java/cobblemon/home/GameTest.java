package cobblemon.home;

import cobblemon.home.config.ModConfig;
import cobblemon.home.storage.DexCompletionTracker;

import example.ExampleHost;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.TestInfo;

/**
 * Shared set-up: the example host loads the mod once per JVM, as the game does, and each test
 * opens a fresh world in an emptied working folder (surefire's target/test-run).
 */
public abstract class GameTest {
    protected ExampleHost host;
    protected String playerName;

    @BeforeEach
    void emptyWorkingFolder(TestInfo info) throws IOException {
        for (String folder : List.of("cobblemon_home", "config", "client", "saves", "world")) {
            delete(Path.of(folder));
        }
        playerName = info.getTestMethod().orElseThrow().getName();
        playerName = playerName.substring(0, Math.min(16, playerName.length()));
        ModConfig.load();
        DexCompletionTracker.clearCache();
    }

    @AfterEach
    void closeWorld() {
        if (host != null) {
            host.stop();
        }
    }

    /** Opens a world (remote unless integrated) and lets the test's player join it. */
    protected ExampleHost start(boolean integrated) throws Exception {
        host = ExampleHost.start(integrated, "world", 42L, "Survival", playerName);
        return host;
    }

    /** Player actions, as the host's standard input takes them. */
    protected void act(String... lines) throws Exception {
        for (String line : lines) {
            host.perform(line);
        }
    }

    protected List<String> chat() {
        return host.player.chatLog;
    }

    protected String lastChat() {
        List<String> chat = chat();
        return chat.isEmpty() ? "" : chat.get(chat.size() - 1).replaceAll("§.", "");
    }

    protected static void delete(Path path) throws IOException {
        if (Files.exists(path)) {
            try (Stream<Path> files = Files.walk(path)) {
                for (Path file : files.sorted(Comparator.reverseOrder()).toList()) {
                    Files.delete(file);
                }
            }
        }
    }
}
