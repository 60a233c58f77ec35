// Stand-in for Minecraft's packet.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
    default void handle(T listener) {
        listener.handle(this);
    }
}
