/*
 * Draws the LPW2 multiblock through Flywheel as one shader-animated instance per entry in
 * LPW2Poses.GROUPS. initModels must run once before any visual is built, because the constructor
 * reads the static models array by slot. The constructor creates and initializes every instance
 * and writes a first frame. Each later frame call feeds the per-visual clock to the instances, and
 * skips the write when neither time value has moved.
 */
package com.selnera.client.render.flywheel;

import com.selnera.blockentity.machine.LPW2BlockEntity;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;
import com.selnera.client.render.LPW2Clock;
import com.selnera.client.render.LPW2Poses;
import com.selnera.main.ResourceManager;
import com.selnera.util.Facing;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.instance.InstanceType;
import dev.engine_room.flywheel.api.material.Material;
import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visual.ShaderLightVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.visual.AbstractBoundedBlockEntityVisual;
import dev.engine_room.flywheel.lib.visual.CulledDynamicVisual;

import java.util.function.Consumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;

public final class LPW2Visual extends AbstractBoundedBlockEntityVisual<LPW2BlockEntity>
        implements ShaderLightVisual, CulledDynamicVisual {

    private static final InstanceType<LPW2Instance> INSTANCE_TYPE = LPW2Instance.TYPE;

    /**
     * Shared by all LPW2 visuals and indexed by slot, in step with instances. It is null until
     * initModels runs.
     */
    private static Model[] models;

    private final LPW2Instance[] instances = new LPW2Instance[LPW2Poses.GROUPS.length];
    private final LPW2Clock clock = new LPW2Clock();
    private final AABB renderBounds;
    /**
     * NaN never equals any value, so the first writeFrame always passes the change check.
     */
    private float lastWorldTime = Float.NaN;
    private double lastMechanicalTime = Double.NaN;

    public LPW2Visual(VisualizationContext context, LPW2BlockEntity blockEntity, float partialTick) {
        super(context, blockEntity, partialTick);

        float yaw = Facing.yaw(blockState.getValue(MultiblockCoreBlock.FACING), 90);
        Matrix4f localBody = new Matrix4f()
                .translation(0.5F, 0.0F, 0.5F)
                .rotateY((float) Math.toRadians(yaw));
        AABB frameBounds = LightBounds.of(ResourceManager.lpw2, "Frame", localBody, pos);
        // Covers 10 blocks to each side of the core in x and z and 7 blocks up, plus 1 block of
        // margin. With the core at x=0, it spans x from -11 to 12.
        AABB motionBounds = new AABB(
                pos.getX() - 10, pos.getY(), pos.getZ() - 10,
                pos.getX() + 11, pos.getY() + 7, pos.getZ() + 11).inflate(1.0);
        // The render box is the union of the frame's light bounds and the motion box.
        renderBounds = frameBounds.minmax(motionBounds);

        BlockPos visualPosition = getVisualPosition();
        for (int slot = 0; slot < instances.length; ++slot) {
            LPW2Instance instance = instancerProvider()
                    .instancer(INSTANCE_TYPE, models[slot])
                    .createInstance();
            // The instances use the visual position rather than pos, and initialize centres them
            // within the block.
            instance.initialize(slot, visualPosition.getX(), visualPosition.getY(), visualPosition.getZ(), yaw);
            instances[slot] = instance;
        }
        // Writing a frame here fills the phase vectors before the first draw.
        writeFrame(partialTick);
    }

    public static void initModels() {
        Material body = MeshPart.litCutout(ResourceManager.lpw2_tex);
        Material screen = MeshPart.litCutout(ResourceManager.lpw2_error_tex);

        MeshPart[] parts = MeshPart.objParts(ResourceManager.lpw2, true, body);
        models = new Model[LPW2Poses.GROUPS.length];
        for (int slot = 0; slot < models.length; ++slot) {
            // Each slot's group name is mapped to its mesh part index in the lpw2 model.
            MeshPart part = parts[ResourceManager.lpw2.partId(LPW2Poses.GROUPS[slot])];
            // Slot 32 is the screen, which uses its own texture.
            if (slot == 32) part = part.withMaterial(screen);
            models[slot] = part.model();
        }
    }

    @Override
    public void frame(DynamicVisual.Context context) {
        writeFrame(context.partialTick());
    }

    @Override
    protected double mechanicalTime(float partialTick, double worldTime) {
        return worldTime;
    }

    /**
     * For example, if mechanical time goes from 100.0 to 100.5, every instance is rewritten. If
     * only world time changes, only the screen in slot 32 is rewritten.
     */
    private void writeFrame(float partialTick) {
        float worldTime = LPW2Clock.getWorldTime(level, partialTick);
        double mechanicalTime = mechanicalTime(partialTick, worldTime);
        boolean mechanicalChanged = mechanicalTime != lastMechanicalTime;
        if (!mechanicalChanged && worldTime == lastWorldTime) {
            return;
        }
        // The clock must be prepared before any instance reads its phases.
        clock.prepare(mechanicalTime, worldTime);
        if (mechanicalChanged) {
            for (LPW2Instance instance : instances) {
                instance.frame(clock);
            }
        } else {
            // Only the screen animates with world time alone.
            instances[32].frame(clock);
        }
        // The last-seen times are stored only after a write, so a frame that returned early keeps
        // comparing against the last written values.
        lastWorldTime = worldTime;
        lastMechanicalTime = mechanicalTime;
    }

    @Override
    protected AABB getRenderBoundingBox() {
        return renderBounds;
    }

    @Override
    public void collectCrumblingInstances(Consumer<Instance> consumer) {
        for (LPW2Instance instance : instances) consumer.accept(instance);
    }

    @Override
    protected void _delete() {
        for (LPW2Instance instance : instances) instance.delete();
    }
}
