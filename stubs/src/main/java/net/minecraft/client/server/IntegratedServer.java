// Stand-in for the host: the server of a singleplayer world, ticked by the client.
package net.minecraft.client.server;

import net.minecraft.server.MinecraftServer;

public class IntegratedServer extends MinecraftServer {
}
