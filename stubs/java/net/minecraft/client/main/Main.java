// Stand-in for the Minecraft client: turns lines typed into packets and entities.
package net.minecraft.client.main;

import java.util.Optional;
import java.util.Scanner;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.*;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class Main {
    public static void main(String[] args) throws InterruptedException {
        Connection connection = new Connection(packet -> System.out.println("handled " + packet));
        Scanner lines = new Scanner(System.in);
        while (lines.hasNextLine()) {
            Scanner in = new Scanner(lines.nextLine());
            switch (in.hasNext() ? in.next() : "") {
                case "explode" -> connection.channelRead0(null, new ClientboundExplodePacket(vec3(in),
                        in.hasNextDouble() ? Optional.of(vec3(in)) : Optional.empty()));
                case "particles" -> connection.channelRead0(null, new ClientboundLevelParticlesPacket(in.nextDouble(),
                        in.nextDouble(), in.nextDouble(), in.nextFloat(), in.nextFloat(), in.nextFloat(),
                        in.nextFloat(), in.nextInt()));
                case "advancements" -> connection.channelRead0(null, new ClientboundUpdateAdvancementsPacket(in.next()));
                case "arrows" -> System.out.println("arrows " + new LivingEntity(in.nextInt()).getArrowCount());
                case "wait" -> Thread.sleep(in.nextLong());
            }
            connection.tick();
        }
    }

    private static Vec3 vec3(Scanner in) {
        return new Vec3(in.nextDouble(), in.nextDouble(), in.nextDouble());
    }
}
