// Stand-in for Minecraft's packet listener: the game side of a connection.
package net.minecraft.network;

import net.minecraft.network.protocol.Packet;

public interface PacketListener {
    void handle(Packet<?> packet);
}
