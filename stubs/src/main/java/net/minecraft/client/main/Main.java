// Stand-in for the host: the launcher. Loads the mods, opens a singleplayer world and runs it until the game stops.
package net.minecraft.client.main;

import com.mojang.logging.LogUtils;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws InterruptedException {
        Path gameDir = Path.of(".");
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) {
                gameDir = Path.of(args[i + 1]);
            }
        }
        Minecraft minecraft = Minecraft.start(gameDir.toAbsolutePath());
        LogUtils.getLogger().info("Singleplayer world open in {}; running at 20 ticks a second", minecraft.gameDirectory);
        minecraft.run();
    }
}
