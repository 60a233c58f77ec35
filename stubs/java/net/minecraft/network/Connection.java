// Stand-in for Minecraft's network connection: hands each packet read to the game's listener.
package net.minecraft.network;

import io.netty.channel.ChannelHandlerContext;
import net.minecraft.network.protocol.Packet;

public class Connection {
    private PacketListener packetListener;

    public Connection(PacketListener packetListener) {
        this.packetListener = packetListener;
    }

    public void channelRead0(ChannelHandlerContext context, Packet<?> packet) {
        packetListener.handle(packet);
    }

    public void tick() {
    }
}
