// Stand-in for the host: sends payloads from the client.
package net.neoforged.neoforge.client.network;

import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPacketDistributor {
    private ClientPacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload) {
        // Reaches only the integrated server; the host sends over the client's connection.
        Minecraft.getInstance().getSingleplayerServer().connection().sendToServer(payload);
    }
}
