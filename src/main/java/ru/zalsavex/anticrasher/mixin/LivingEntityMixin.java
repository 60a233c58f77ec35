/*
 * Caps the stuck-arrow count returned by LivingEntity.getArrowCount at 50 by rewriting the result
 * after the original method has computed it.
 */
package ru.zalsavex.anticrasher.mixin;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public class LivingEntityMixin {

    private static final int MAX_STUCK_ARROWS = 50;

    @Inject(method = "getArrowCount", at = @At("RETURN"), cancellable = true)
    private void anticrasher$clampStuckArrowCount(CallbackInfoReturnable<Integer> cir) {
        int count = cir.getReturnValueI();
        // For example, 300 becomes 50, while 50 or less is returned unchanged.
        if (count > MAX_STUCK_ARROWS) {
            cir.setReturnValue(MAX_STUCK_ARROWS);
        }
    }
}
