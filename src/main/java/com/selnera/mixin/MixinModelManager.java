/*
 * Hooks block model loading. The block-state model map is passed through SectionedModel.prepare,
 * SectionedModel.publish runs as apply begins, and section geometry is reloaded once apply
 * returns.
 */
package com.selnera.mixin;

import com.selnera.client.model.SectionGeometry;
import com.selnera.client.model.SectionedModel;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import java.util.Map;

import net.minecraft.client.renderer.block.dispatch.BlockStateModel;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ModelManager.class)
public class MixinModelManager {
    /**
     * The map the game uses is whatever prepare returns in place of the vanilla map.
     */
    @ModifyReturnValue(method = "createBlockStateToModelDispatch", at = @At("RETURN"))
    private static Map<BlockState, BlockStateModel> hbm$sectionModels(final Map<BlockState, BlockStateModel> models) {
        return SectionedModel.prepare(models);
    }

    /**
     * Injected at the head of the method, so publishing finishes before any of vanilla's apply
     * body runs.
     */
    @Inject(method = "apply", at = @At("HEAD"))
    private void hbm$publish(final CallbackInfo ci) {
        SectionedModel.publish();
    }

    /**
     * Reloads the section geometry once {@code apply} has finished.
     */
    @Inject(method = "apply", at = @At("RETURN"))
    private void hbm$reloadSections(final CallbackInfo ci) {
        SectionGeometry.reload();
    }
}
