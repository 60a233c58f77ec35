// Stand-in for Minecraft's advancements packet; the id shows the order packets reach the game in.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;

public record ClientboundUpdateAdvancementsPacket(String id) implements Packet<PacketListener> {
}
