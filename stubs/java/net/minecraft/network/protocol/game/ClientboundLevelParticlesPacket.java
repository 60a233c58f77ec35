// Stand-in for Minecraft's particles packet.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;

public record ClientboundLevelParticlesPacket(double getX, double getY, double getZ, float getXDist, float getYDist,
        float getZDist, float getMaxSpeed, int getCount) implements Packet<PacketListener> {
}
