/*
 * Drives the two fan blades of the compact compressor as Flywheel instances. Both fans share one
 * static material and get one chain each, and a single ChainParts owns their instances. The
 * constructor builds a base matrix aligned to the core's facing. Each tick, the block entity's
 * previous and current fan spin are copied into animation channel 0 and written out. The render
 * box is rebuilt on each call from the body bounds plus a fixed box around the core.
 */
package com.selnera.client.render.flywheel;

import com.selnera.tileentity.machine.TileEntityMachineCompressorCompact;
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
 * Flywheel path for the Compact Compressor.
 *
 * @see CompressorVisual
 */
public final class CompressorCompactVisual extends AbstractBoundedBlockEntityVisual<TileEntityMachineCompressorCompact>
        implements ShaderLightVisual, SimpleTickableVisual {

    // ---- Materials ----
    private static final Material MATERIAL = SimpleMaterial
            .builderOf(Materials.CUTOUT_NO_CULL)
            .texture(ResourceManager.compressor_compact_tex)
            .mipmap(false)
            .cutout(CutoutShaders.ONE_TENTH)
            .light(LightShaders.SMOOTH)
            .ambientOcclusion(false)
            .cardinalLightingMode(CardinalLightingMode.CHUNK)
            .backfaceCulling(false)
            .build();

    // ---- Model ----
    private static final HFRWavefrontObject MODEL = ResourceManager.condenser;

    /**
     * Meshes are looked up by group name in the shared model. Array order gives each model its
     * chain index, so PARTS[i] is animated by CHAINS[i].
     */
    private static final MeshPart[] PARTS = {
            MeshPart.obj(MODEL.groups[MODEL.partId("Fan1")], MODEL.smoothing(), MATERIAL),
            MeshPart.obj(MODEL.groups[MODEL.partId("Fan2")], MODEL.smoothing(), MATERIAL),
    };

    // ---- Animation chains ----
    // 0th: Fan1 rotation (RotX)
    // 1st: Fan2 rotation (RotX, opposite direction)
    private static final ChainInstance.Chain[] CHAINS = {
            new ChainInstance.Chain()
                    .translate(0, 1.5F, 0)
                    .rotateX(0, (float) Math.toRadians(1))
                    .translate(0, -1.5F, 0).end(),
            new ChainInstance.Chain()
                    .translate(0, 1.5F, 0)
                    .rotateX(0, (float) -Math.toRadians(1))
                    .translate(0, -1.5F, 0).end(),
    };

    /**
     * Box of the model's body group, placed with the base transform at pos, and later merged into
     * the render box.
     */
    private final AABB bodyBounds;
    private final ChainParts fans;

    public CompressorCompactVisual(VisualizationContext context, TileEntityMachineCompressorCompact blockEntity,
            float partialTick) {
        super(context, blockEntity, partialTick);

        // Pivot at the block centre (0.5, 0, 0.5), then turn by the core's yaw. Degrees are
        // converted with PI/180, so a yaw of 90 becomes about 1.571 rad.
        var base = new Matrix4f()
                .translation(0.5F, 0, 0.5F)
                .rotateY(Facing.yaw(MultiblockCoreBlock.coreFacing(blockState), 90) * ((float) Math.PI / 180.0F));
        this.bodyBounds = LightBounds.of(MODEL, "Condenser", base, pos);
        // The last argument is 1 here and 2 in the pump-and-fan visual, matching how many channels
        // each update fills.
        this.fans = new ChainParts(
                context, visualPos, base,
                new Model[] { PARTS[0].model(), PARTS[1].model() },
                CHAINS, 1);

        // Fill the instances once so they show the current spin before the first tick arrives.
        update();
    }

    public static void initModels() {

    }

    @Override
    public void tick(TickableVisual.Context context) {
        update();
    }

    /**
     * Both chains read channel 0 at one degree per spin unit about the axis at height 1.5, with
     * Fan2's sign negated. A spin of 90 turns Fan1 +90 degrees and Fan2 -90 degrees.
     */
    private void update() {
        fans.set(0, blockEntity.prevFanSpin, blockEntity.fanSpin);
        fans.write();
    }

    @Override
    protected AABB getRenderBoundingBox() {
        // With pos (10, 64, 10), the fixed box is (7, 64, 7)-(14, 67, 14), and inflate(1.0) grows
        // it to (6, 63, 6)-(15, 68, 15) before it is merged with bodyBounds.
        return bodyBounds.minmax(new AABB(
                pos.getX() - 3, pos.getY(), pos.getZ() - 3,
                pos.getX() + 4, pos.getY() + 3, pos.getZ() + 4).inflate(1.0));
    }

    @Override
    public void collectCrumblingInstances(Consumer<Instance> consumer) {
        // The fans are the only instances this visual creates, so only they receive the
        // block-breaking overlay.
        fans.collectCrumblingInstances(consumer);
    }

    @Override
    protected void _delete() {
        // Releases the instances held by fans, the only instance owner among this visual's fields.
        fans.delete();
    }
}
