/*
 * Draws a bomb's whole OBJ model with one cutout texture. setup fixes the order of transforms;
 * extract picks only the yaw each frame. The yaw comes from an optional integer facing property on
 * the block, looked up in a four-entry table. A block without that property, or a renderer built
 * with a null property, draws the bomb unturned.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;

import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * A bomb drawn whole from its model, centred in the block, turned by the yaw its block's facing
 * value (2 to 5: north, south, west, east) is given and then shifted in its own frame.
 */
public class BombObjRenderer<T extends BlockEntity> extends GemBER<T, MachineRenderState> {

    private final WavefrontObj model;
    private final Surface surface;
    private final float scale;
    /**
     * Null means the bomb is never turned.
     */
    private final @Nullable Property<Integer> facing;
    private final float x, y, z;
    /** Yaw for facing values 2, 3, 4 and 5. */
    private final float[] yaws;

    /** A bomb that does not turn. */
    public BombObjRenderer(Identifier obj, Identifier texture, float scale) {
        // With no property and every yaw at zero, extract always yields 0.
        this(obj, texture, scale, null, 0F, 0F, 0F, 0F, 0F, 0F, 0F);
    }

    public BombObjRenderer(Identifier obj, Identifier texture, float scale, @Nullable Property<Integer> facing,
            float x, float y, float z, float north, float south, float west, float east) {
        this.model = WavefrontObj.load(obj);
        this.surface = Surface.cutout(texture.toString());
        this.scale = scale;
        this.facing = facing;
        this.x = x;
        this.y = y;
        this.z = z;
        // The array order is north, south, west, east, which matches facing values 2 to 5 minus 2.
        this.yaws = new float[] {north, south, west, east};
    }

    @Override
    protected void setup(Gem.Model<MachineRenderState> declaration) {
        // The order of transforms matters here: centre in the block, turn, shift in the turned
        // frame, then scale about that shifted point. Swapping the turn and the shift would move
        // the offset off the model's own axes.
        declaration.offScreen().viewDistance(128).part(model.all(), surface)
                .translate(0.5F, 0F, 0.5F)
                .angle(Gem.Axes.Y, s -> s.yaw)
                .translate(x, y, z)
                .scale(scale);
    }

    @Override
    public MachineRenderState createRenderState() {
        return new MachineRenderState();
    }

    @Override
    public void extract(T be, MachineRenderState state, float partialTicks, Vec3 cameraPosition) {
        BlockState block = be.getBlockState();
        // Values are clamped into the table. Value 4 maps to index 2, the west yaw; values 0 and 1
        // fall back to the north yaw, and anything above 5 uses the east yaw.
        state.yaw = facing != null && block.hasProperty(facing) ? yaws[Math.clamp(block.getValue(facing) - 2, 0, 3)] : 0F;
    }
}
