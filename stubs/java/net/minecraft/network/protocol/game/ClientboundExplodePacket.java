// Stand-in for Minecraft's explosion packet.
package net.minecraft.network.protocol.game;

import java.util.Optional;
import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.phys.Vec3;

public record ClientboundExplodePacket(Vec3 center, Optional<Vec3> playerKnockback) implements Packet<PacketListener> {
}
