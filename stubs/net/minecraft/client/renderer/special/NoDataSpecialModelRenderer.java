// Stand-in for Minecraft: net.minecraft.client.renderer.special.NoDataSpecialModelRenderer, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.special;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.MapCodec;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.world.item.ItemStack;
import org.jspecify.annotations.Nullable;

public interface NoDataSpecialModelRenderer extends SpecialModelRenderer<Void> {
    void submit(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, int overlayCoords, boolean hasFoil,
            int outlineColor);

    @Override
    default void submit(@Nullable Void argument, PoseStack poseStack, SubmitNodeCollector collector, int lightCoords,
            int overlayCoords, boolean hasFoil, int outlineColor) {
        this.submit(poseStack, collector, lightCoords, overlayCoords, hasFoil, outlineColor);
    }

    @Override
    default @Nullable Void extractArgument(ItemStack stack) {
        return null;
    }

    interface Unbaked extends SpecialModelRenderer.Unbaked {
        @Override
        MapCodec<? extends NoDataSpecialModelRenderer.Unbaked> type();

        @Override
        SpecialModelRenderer<Void> bake(SpecialModelRenderer.BakingContext context);
    }
}
