/*
 * Animates the pneumatic compressor's pump and fan through Flywheel. Both parts are owned by one
 * ChainParts built against a base matrix aligned to the core's facing. Channel 0 carries the
 * piston position and channel 1 the fan spin, refreshed from the block entity at construction and
 * on every tick. Because the pump moves vertically, the render box is computed once in the
 * constructor and then cached. A fixed box around the core is merged with the body bounds, then
 * widened by the part positions at both piston extremes.
 */
package com.selnera.client.render.flywheel;

import com.selnera.tileentity.machine.TileEntityMachineCompressor;
import com.selnera.blocks.multiblock.MultiblockCoreBlock;
import com.selnera.main.ResourceManager;
import com.selnera.render.loader.HFRWavefrontObject;
import com.selnera.util.Facing;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.material.CardinalLightingMode;
import dev.engine_room.flywheel.api.material.Material;
import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.api.visual.ShaderLightVisual;
import dev.engine_room.flywheel.api.visual.TickableVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.material.CutoutShaders;
import dev.engine_room.flywheel.lib.material.LightShaders;
import dev.engine_room.flywheel.lib.material.Materials;
import dev.engine_room.flywheel.lib.material.SimpleMaterial;
import dev.engine_room.flywheel.lib.visual.AbstractBoundedBlockEntityVisual;
import dev.engine_room.flywheel.lib.visual.SimpleTickableVisual;

import java.util.function.Consumer;

import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;

/**
 * Flywheel path for the Pneumatic Compressor.
 *
 * <p>Renders two bone-animated parts:</p>
 * <ol start="0">
 *   <li>{@code Pump} — vertical piston (SlideY)</li>
 *   <li>{@code Fan}  — rotating fan blade (RotX)</li>
 * </ol>
 */
public final class CompressorVisual extends AbstractBoundedBlockEntityVisual<TileEntityMachineCompressor>
        implements ShaderLightVisual, SimpleTickableVisual {

    // ---- Materials ----
    private static final Material MATERIAL = SimpleMaterial
            .builderOf(Materials.CUTOUT_NO_CULL)
            .texture(ResourceManager.compressor_tex)
            .mipmap(false)
            .cutout(CutoutShaders.ONE_TENTH)
            .light(LightShaders.SMOOTH)
            .ambientOcclusion(false)
            .cardinalLightingMode(CardinalLightingMode.CHUNK)
            .backfaceCulling(false)
            .build();

    // ---- Model ----
    private static final HFRWavefrontObject MODEL = ResourceManager.compressor;

    /**
     * Array order sets the chain index: Pump uses CHAINS[0] and Fan uses CHAINS[1].
     */
    private static final MeshPart[] PARTS = {
            MeshPart.obj(MODEL.groups[MODEL.partId("Pump")], MODEL.smoothing(), MATERIAL),
            MeshPart.obj(MODEL.groups[MODEL.partId("Fan")], MODEL.smoothing(), MATERIAL),
    };
    /**
     * The pump starts 3 below and slides up 3 per unit of channel 0, so piston 0 sits at -3 and
     * piston 1 at 0. The fan turns one degree per unit of channel 1 about the axis at height 1.5.
     */
    private static final ChainInstance.Chain[] CHAINS = {
            new ChainInstance.Chain()
                    .translate(0, -3, 0)
                    .slideY(0, 3),
            new ChainInstance.Chain()
                    .translate(0, 1.5F, 0)
                    .rotateX(1, (float) Math.PI / 180.0F)
                    .translate(0, -1.5F, 0).end()
    };

    /**
     * Channel values at the piston's lowest and highest points, with the fan channel held at 0.
     * They are used to sweep the light bounds over the full stroke.
     */
    private static final float[] PISTON_LOW = { 0, 0 };
    private static final float[] PISTON_HIGH = { 1, 0 };

    private final ChainParts parts;
    private final AABB lightBounds;

    public CompressorVisual(VisualizationContext context, TileEntityMachineCompressor blockEntity,
            float partialTick) {
        super(context, blockEntity, partialTick);

        var base = new Matrix4f()
                .translation(0.5F, 0, 0.5F)
                .rotateY(Facing.yaw(MultiblockCoreBlock.coreFacing(blockState), 90) * ((float) Math.PI / 180.0F));
        var bodyBounds = LightBounds.of(MODEL, "Compressor", base, pos);
        this.parts = new ChainParts(
                context, visualPos, base,
                new Model[] { PARTS[0].model(), PARTS[1].model() },
                CHAINS, 2);

        // Six doubles in AABB constructor order: min x, y, z, then max x, y, z.
        double[] lightBounds = new double[6];
        // With pos (0, 64, 0), the fixed box is (-2, 64, -2)-(3, 73, 3), and inflate(1.0) makes it
        // (-3, 63, -3)-(4, 74, 4) before the merge with bodyBounds.
        LightBounds.resetBounds(lightBounds, bodyBounds.minmax(new AABB(
                pos.getX() - 2, pos.getY(), pos.getZ() - 2,
                pos.getX() + 3, pos.getY() + 9, pos.getZ() + 3).inflate(1.0)));
        // Widens the array by the parts placed at each piston extreme, so both the lowered and the
        // raised pump fall inside.
        parts.includeLightBounds(lightBounds, pos, PISTON_LOW, PISTON_HIGH);
        this.lightBounds = new AABB(
                lightBounds[0], lightBounds[1], lightBounds[2],
                lightBounds[3], lightBounds[4], lightBounds[5]);

        // Fill the instances once so the pump and fan show their current state before the first
        // tick.
        update();
    }

    public static void initModels() {
    }

    @Override
    public void tick(TickableVisual.Context context) {
        update();
    }

    private void update() {
        // Each channel gets both its previous and current value. Piston goes to channel 0 and fan
        // spin to channel 1, matching the chain indices.
        parts.set(0, blockEntity.prevPiston, blockEntity.piston);
        parts.set(1, blockEntity.prevFanSpin, blockEntity.fanSpin);
        // Called after both set calls, so one write carries both channels.
        parts.write();
    }

    @Override
    protected AABB getRenderBoundingBox() {
        // Returns the box cached in the constructor. It depends only on position, facing and the
        // fixed piston range, so it never changes.
        return lightBounds;
    }

    @Override
    public void collectCrumblingInstances(Consumer<Instance> consumer) {
        parts.collectCrumblingInstances(consumer);
    }

    @Override
    protected void _delete() {
        // Releases the instances held by parts, the only instance owner among this visual's
        // fields.
        parts.delete();
    }
}
