// Stand-in for Minecraft's living entity, made with its count of stuck arrows.
package net.minecraft.world.entity;

public class LivingEntity {
    private final int arrowCount;

    public LivingEntity(int arrowCount) {
        this.arrowCount = arrowCount;
    }

    public int getArrowCount() {
        return arrowCount;
    }
}
