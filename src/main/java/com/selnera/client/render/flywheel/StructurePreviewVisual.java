/*
 * Builds a Flywheel visual with one ghost cube instance per cell of the block entity's assembly
 * pattern, each textured with its block's particle sprite and placed by turning the cell offset
 * through MultiblockMaskTable for the current facing. The constructor creates all cubes and
 * applies the first variant, update re-places them when the facing changes, and updateVariant
 * shows only cubes whose mask includes the current preview variant. The create factory picks
 * Cycling when the pattern has more than one variant, so only those visuals call updateVariant
 * every frame.
 */
package com.selnera.client.render.flywheel;

import com.selnera.blockentity.StructureAssemblyBlockEntity;
import com.selnera.blocks.multiblock.AssemblyPattern;
import com.selnera.blocks.multiblock.MultiblockMaskTable;
import com.selnera.util.GameTime;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visual.ShaderLightVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.InstanceTypes;
import dev.engine_room.flywheel.lib.instance.UvTransformedInstance;
import dev.engine_room.flywheel.lib.visual.AbstractBoundedBlockEntityVisual;
import dev.engine_room.flywheel.lib.visual.CulledDynamicVisual;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

import org.joml.Matrix4f;

/**
 * Ghost preview cubes for a structure assembly. Each planned cell uses its block's
 * particle sprite; if a pattern declares several variants, variant-only cubes toggle
 * as the preview variant changes.
 */
public class StructurePreviewVisual<T extends StructureAssemblyBlockEntity>
        extends AbstractBoundedBlockEntityVisual<T> implements ShaderLightVisual {

    /**
     * Indexed by pattern slot, the same index used for masks and pattern offsets.
     */
    private final UvTransformedInstance[] ghosts;
    /**
     * Bit v set means the cell belongs to preview variant v, so an int holds at most 32 variants.
     */
    private final int[] masks;
    /** Facing the ghosts were last placed for; re-placed when it changes. */
    private Direction facing;
    /**
     * Minus one marks that no variant has been applied yet, which makes the first updateVariant
     * call set every cube.
     */
    private int variant = -1;

    public static <T extends StructureAssemblyBlockEntity> StructurePreviewVisual<T> create(
            VisualizationContext ctx, T be, float partialTick) {
        return be.getPattern().getVariantCount() > 1
                ? new Cycling<>(ctx, be, partialTick)
                : new StructurePreviewVisual<>(ctx, be, partialTick);
    }

    public StructurePreviewVisual(VisualizationContext ctx, T be, float partialTick) {
        super(ctx, be, partialTick);

        AssemblyPattern pattern = be.getPattern();
        ghosts = new UvTransformedInstance[pattern.size()];
        masks = new int[pattern.size()];
        facing = be.getAssemblyFacing();
        var model = be.usesSouthPreviewNormal() ? PreviewCube.SOUTH_MODEL : PreviewCube.MODEL;
        // One instancer serves every cube because they share a model; only the per-instance UV
        // region differs.
        var instancer = instancerProvider().instancer(InstanceTypes.UV_TRANSFORMED, model);
        // translation overwrites the whole matrix, so reusing one matrix across slots carries
        // nothing over between cubes.
        var m = new Matrix4f();
        for (int slot = 0; slot < pattern.size(); slot++) {
            // The packed long is unpacked by BlockPos; y is added unchanged while x and z are
            // turned by facing.
            long cell = pattern.getOffset(slot);
            int x = BlockPos.getX(cell);
            int y = BlockPos.getY(cell);
            int z = BlockPos.getZ(cell);
            TextureAtlasSprite sprite = Minecraft.getInstance().getModelManager()
                    .getBlockStateModelSet()
                    .getParticleMaterial(pattern.getBlock(slot).defaultBlockState())
                    .sprite();
            var ghost = instancer.createInstance();
            // UV region spans the whole sprite.
            ghost.uvRegion(sprite.getU0(), sprite.getV0(),
                    sprite.getU1() - sprite.getU0(), sprite.getV1() - sprite.getV0());
            ghost.setTransform(m.translation(visualPos.getX() + MultiblockMaskTable.worldX(x, y, z, facing),
                    visualPos.getY() + y, visualPos.getZ() + MultiblockMaskTable.worldZ(x, y, z, facing))).setChanged();
            VisualTextures.animated(sprite);
            ghosts[slot] = ghost;
            masks[slot] = pattern.getVariantMask(slot);
        }
        // Single-variant visuals never poll again, so this is their only visibility pass.
        updateVariant();
    }

    @Override
    public void update(float partialTick) {
        Direction next = blockEntity.getAssemblyFacing();
        // Facing is an enum, so identity comparison suffices; an unchanged facing skips all
        // transform uploads.
        if (next == facing) return;
        facing = next;
        AssemblyPattern pattern = blockEntity.getPattern();
        var m = new Matrix4f();
        // Re-place every ghost when the facing changes.
        for (int slot = 0; slot < ghosts.length; slot++) {
            long cell = pattern.getOffset(slot);
            int x = BlockPos.getX(cell);
            int y = BlockPos.getY(cell);
            int z = BlockPos.getZ(cell);
            ghosts[slot].setTransform(m.translation(visualPos.getX() + MultiblockMaskTable.worldX(x, y, z, facing),
                    visualPos.getY() + y, visualPos.getZ() + MultiblockMaskTable.worldZ(x, y, z, facing))).setChanged();
        }
    }

    protected final void updateVariant() {
        // The variant comes from wall-clock milliseconds, so Cycling visuals see it change over
        // time without any block-entity update.
        int next = blockEntity.getPreviewVariant(GameTime.millis());
        if (next == variant) return;
        for (int i = 0; i < ghosts.length; i++) {
            // With a mask of 0b101, variant 2 gives 5 & 4 = 4, so the cube is shown; variant 1
            // gives 5 & 2 = 0, so it is hidden.
            boolean planned = (masks[i] & (1 << next)) != 0;
            // First pass sets every cube; afterwards only cubes whose visibility differs flip.
            if (variant < 0 || planned != ((masks[i] & (1 << variant)) != 0)) {
                ghosts[i].setVisible(planned);
            }
        }
        variant = next;
    }

    @Override
    protected AABB getRenderBoundingBox() {
        // The bounds are relative to the block and are moved to world space for culling.
        return blockEntity.getVisualBounds().move(pos);
    }

    /**
     * Adding no instances keeps the block-breaking overlay off the ghost cubes.
     */
    @Override
    public void collectCrumblingInstances(Consumer<Instance> consumer) {
    }

    @Override
    protected void _delete() {
        // Every instance made in the constructor is released here; nothing else owns them.
        for (var ghost : ghosts) ghost.delete();
    }

    /** Only patterns with 2+ variants tick the visual to poll the preview variant. */
    private static final class Cycling<T extends StructureAssemblyBlockEntity>
            extends StructurePreviewVisual<T> implements CulledDynamicVisual {

        private Cycling(VisualizationContext ctx, T be, float partialTick) {
            super(ctx, be, partialTick);
        }

        @Override
        public void frame(DynamicVisual.Context context) {
            // Called each frame, but it returns early unless the time-based variant has changed.
            updateVariant();
        }
    }
}
