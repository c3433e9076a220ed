package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.lib.ForgeDirection;
import com.selnera.tileentity.MachineCore;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemBER;
import dev.golem.core.render.gem.Surface;

import java.util.function.BiFunction;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * A yawed machine with a static body part and a part spinning about the X axis. The part names,
 * the spin pivot height, the offset along the machine's X axis, the base yaw and the spin-angle
 * function are configurable.
 * <p>
 * An {@code angleModulus > 0} wraps the spin angle with {@code %} before it drives the joint;
 * {@code <= 0} leaves it unbounded.
 */
public class FusionSpinRenderer<T extends BlockEntity> extends GemBER<T, FusionSpinRenderState> {

    private final WavefrontObj model;
    private final Surface surface;
    private final String bodyPart;
    private final String spinPart;
    private final float pivotY;
    private final float offsetX;
    private final float baseYaw;
    /**
     * 0 or below means the angle is never wrapped.
     */
    private final float angleModulus;
    private final BiFunction<T, Float, Float> angle;

    public FusionSpinRenderer(String obj, String texture, String bodyPart, String spinPart,
                              float pivotY, float offsetX, float baseYaw,
                              BiFunction<T, Float, Float> angle) {
        // Uses a modulus of 0, which leaves the spin angle unwrapped.
        this(obj, texture, bodyPart, spinPart, pivotY, offsetX, baseYaw, 0f, angle);
    }

    public FusionSpinRenderer(String obj, String texture, String bodyPart, String spinPart,
                              float pivotY, float offsetX, float baseYaw, float angleModulus,
                              BiFunction<T, Float, Float> angle) {
        // Paths are relative to the "models/" and "textures/models/" folders of the hbm namespace.
        this.model = WavefrontObj.load(Ids.of("hbm", "models/" + obj));
        this.surface = Surface.cutout("hbm:textures/models/" + texture);
        this.bodyPart = bodyPart;
        this.spinPart = spinPart;
        this.pivotY = pivotY;
        this.offsetX = offsetX;
        this.baseYaw = baseYaw;
        this.angle = angle;
        this.angleModulus = angleModulus;
    }

    protected void setup(Gem.Model<FusionSpinRenderState> declaration) {
        // The yaw is turned about the block centre; offsetX is applied after, so it moves along
        // the machine's own rotated X axis.
        Gem.Part<FusionSpinRenderState> machine = declaration.offScreen().viewDistance(256)
                .joint()
                .translate(0.5f, 0f, 0.5f)
                .angle(Gem.Axes.Y, s -> baseYaw + s.yaw);
        // A zero offset adds no translate.
        if (offsetX != 0f) machine.translate(offsetX, 0f, 0f);
        machine.child(model.part(bodyPart), surface);
        machine.child(model.part(spinPart), surface)
                .spin(Gem.Axes.X, 0f, pivotY, 0f, s -> s.spin);
    }

    @Override public FusionSpinRenderState createRenderState() { return new FusionSpinRenderState(); }

    @Override
    public void extract(T blockEntity, FusionSpinRenderState state, float partialTicks, Vec3 cameraPosition) {
        BlockState bs = blockEntity.getBlockState();
        // 2 is the facing ordinal used when the state has none; it lands in the default case, yaw
        // 0.
        int meta = MachineCore.facingOrdinal(bs, 2);
        state.yaw = switch (ForgeDirection.getOrientation(meta)) {
            case SOUTH -> 180f;
            case WEST -> 90f;
            case EAST -> 270f;
            default -> 0f;
        };

        float spin = angle.apply(blockEntity, partialTicks);
        // wrap the angle when a modulus is set
        state.spin = angleModulus > 0f ? spin % angleModulus : spin;
    }
}
