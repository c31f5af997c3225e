/*
 * Starts the game client in a separate JVM with the same classpath and the essencemorph.e2e flag,
 * in a temporary game directory. It then checks the exit code, the result file and the saved
 * screenshot.
 */
package dev.melberel.essencemorph;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EndToEndTest {
    @Test
    void theLauncherInEndToEndModePasses(@TempDir Path gameDir) throws Exception {
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Dessencemorph.e2e=true", "-Djava.awt.headless=true", "-cp", System.getProperty("java.class.path"),
                "net.minecraft.client.main.Main", "--gameDir", gameDir.toString())
                .inheritIO().start();
        // waitFor returns false after the timeout, which fails here before exitValue could throw.
        assertTrue(game.waitFor(10, TimeUnit.MINUTES));
        assertEquals(0, game.exitValue());
        assertTrue(Files.readString(gameDir.resolve("e2e-result.txt")).startsWith("PASS"));
        assertTrue(Files.exists(gameDir.resolve("screenshots/02_menu_after_kills.png")));
    }
}
