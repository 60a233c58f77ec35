/*
 * Hooks Minecraft's network connection to screen incoming packets and delay advancement updates.
 * Explosion and particle packets whose values are out of range or NaN are cancelled before the
 * game handles them. Advancement update packets are cancelled on arrival and stored in a bounded
 * queue. The tick hook later replays them to the current packet listener, but only once three
 * seconds pass with no new one. The queue and the arrival timestamp are shared between the packet
 * hook and the tick hook, which is why they use a concurrent queue and a volatile field.
 */
package ru.zalsavex.anticrasher.mixin;

import io.netty.channel.ChannelHandlerContext;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.network.Connection;
import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundExplodePacket;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateAdvancementsPacket;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Connection.class)
public class ConnectionMixin {

    /**
     * Shared bound for coordinates, knockback and particle spread; any absolute value above 1e9
     * or NaN marks the packet as malicious.
     */
    private static final double LIMIT = 1e9;
    /**
     * Largest allowed absolute particle speed; a NaN speed also fails the check.
     */
    private static final double SPEED_LIMIT = 1000;
    /**
     * Particle counts above this are rejected; exactly 1000 still passes.
     */
    private static final int COUNT_LIMIT = 1000;

    @Shadow
    private PacketListener packetListener;

    /**
     * Cap on buffered advancement packets; once full, the oldest is dropped before each add.
     */
    private static final int ADVANCEMENT_QUEUE_LIMIT = 1600;

    /**
     * Replay waits until this many milliseconds have passed since the newest advancement packet
     * arrived.
     */
    private static final long ADVANCEMENT_QUIET_PERIOD_MS = 3000;

    private final Queue<Packet<?>> anticrasher$pendingAdvancementPackets = new ConcurrentLinkedQueue<>();

    /**
     * Arrival time of the newest queued advancement packet; only read while the queue is
     * non-empty, so the initial 0 is never compared.
     */
    private volatile long anticrasher$lastAdvancementPacketTime = 0;


    @Inject(
            method = "channelRead0(Lio/netty/channel/ChannelHandlerContext;Lnet/minecraft/network/protocol/Packet;)V",
            at = @At("HEAD"),
            cancellable = true
    )
    private void anticrasher$onPacket(ChannelHandlerContext ctx, Packet<?> packet, CallbackInfo ci) {

        if (packet instanceof ClientboundExplodePacket explode) {

            if (isMalicious(explode)) {
                ci.cancel();
                return;
            }

        }

        if (packet instanceof ClientboundLevelParticlesPacket particles) {

            if (isMalicious(particles)) {
                ci.cancel();
                return;
            }

        }

        // Advancement packets are buffered (oldest dropped past the limit) and replayed from tick()
        if (packet instanceof ClientboundUpdateAdvancementsPacket) {

            // With 1600 queued, one poll leaves 1599 and the add restores 1600, so the queue never
            // exceeds the limit.
            while (anticrasher$pendingAdvancementPackets.size() >= ADVANCEMENT_QUEUE_LIMIT) {
                anticrasher$pendingAdvancementPackets.poll();
            }
            anticrasher$pendingAdvancementPackets.add(packet);
            anticrasher$lastAdvancementPacketTime = System.currentTimeMillis();
            // Cancelling stops the normal handler, so the replay in tick is the only delivery of
            // this packet.
            ci.cancel();

        }
    }

    @Inject(
            method = "tick",
            at = @At("HEAD")
    )
    private void anticrasher$flushAdvancementPacket(CallbackInfo ci) {

        // Without a listener the packets stay queued until a later tick finds one.
        if (packetListener != null && !anticrasher$pendingAdvancementPackets.isEmpty()) {
            // Wait until no advancement packet has arrived for the quiet period
            if (System.currentTimeMillis() - anticrasher$lastAdvancementPacketTime
                    < ADVANCEMENT_QUIET_PERIOD_MS) return;

            Packet<?> packet;
            // Drains until poll returns null, so packets added during the drain are delivered in
            // the same pass.
            while ((packet = anticrasher$pendingAdvancementPackets.poll()) != null) {
                anticrasher$handle(packet, packetListener);
            }
        }
    }

    /**
     * A raw type lets the wildcard packet be passed to handle without matching its listener type
     * at compile time.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void anticrasher$handle(Packet packet, PacketListener listener) {
        packet.handle(listener);
    }


    private static boolean isMalicious(ClientboundExplodePacket packet) {

        Vec3 center = packet.center();
        Vec3 knockback = packet.playerKnockback().orElse(Vec3.ZERO);

        // Negated <= instead of > so a NaN makes the comparison false and flags the packet: NaN <=
        // 1e9 is false, so the method returns true. An absent knockback becomes zero, which
        // passes.
        return !(Math.abs(center.x) <= LIMIT) ||
                !(Math.abs(center.y) <= LIMIT) ||
                !(Math.abs(center.z) <= LIMIT) ||

                !(Math.abs(knockback.x) <= LIMIT) ||
                !(Math.abs(knockback.y) <= LIMIT) ||
                !(Math.abs(knockback.z) <= LIMIT);
    }

    private static boolean isMalicious(ClientboundLevelParticlesPacket packet) {

        // Uses the same NaN-safe form, except for count, which is an int compared with >: a count
        // of 1001 is rejected.
        return !(Math.abs(packet.getX()) <= LIMIT) ||
                !(Math.abs(packet.getY()) <= LIMIT) ||
                !(Math.abs(packet.getZ()) <= LIMIT) ||

                packet.getCount() > COUNT_LIMIT ||
                !(Math.abs(packet.getMaxSpeed()) <= SPEED_LIMIT) ||

                !(Math.abs(packet.getXDist()) <= LIMIT) ||
                !(Math.abs(packet.getYDist()) <= LIMIT) ||
                !(Math.abs(packet.getZDist()) <= LIMIT);
    }
}
