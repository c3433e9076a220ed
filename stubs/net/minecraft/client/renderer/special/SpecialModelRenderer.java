// Stand-in for Minecraft: net.minecraft.client.renderer.special.SpecialModelRenderer, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.special;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.serialization.MapCodec;
import java.util.function.Consumer;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.resources.model.sprite.MaterialBaker;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3fc;
import org.jspecify.annotations.Nullable;

public interface SpecialModelRenderer<T> {
    void submit(@Nullable T argument, PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, int overlayCoords,
            boolean hasFoil, int outlineColor);

    void getExtents(Consumer<Vector3fc> output);

    @Nullable T extractArgument(ItemStack stack);

    record BakingContext(EntityModelSet entityModelSet, MaterialBaker materials) {
    }

    interface Unbaked {
        MapCodec<? extends Unbaked> type();

        @Nullable SpecialModelRenderer<?> bake(BakingContext context);
    }
}
