// Stand-in for the host: a player's connection on the server; vanilla packets sent are recorded.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.protocol.Packet;

public class ServerGamePacketListenerImpl {
    public final List<Packet> sent = new ArrayList<>();

    /**
     * Only records; nothing reaches a client.
     */
    public void send(Packet packet) {
        sent.add(packet);
    }
}
