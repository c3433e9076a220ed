package com.selnera.client.render.flywheel;

import com.selnera.client.render.RenderTextures;

import dev.engine_room.flywheel.api.material.CardinalLightingMode;
import dev.engine_room.flywheel.api.material.Material;
import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.instance.InstanceTypes;
import dev.engine_room.flywheel.lib.instance.TransformedInstance;
import dev.engine_room.flywheel.lib.material.LightShaders;
import dev.engine_room.flywheel.lib.material.SimpleMaterial;
import dev.engine_room.flywheel.lib.model.SingleMeshModel;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.world.level.Level;

import org.joml.Matrix4f;

/**
 * A stream of molten metal falling from an outlet, as one glowing box instance. Over its {@value #LIFETIME}-tick life
 * the stream runs down from the outlet in the first {@value #GROW} ticks, holds, and drains away from the top in the
 * last {@value #GROW}. Pooled by its owner: {@link #update} shows and places it, {@link #hide} hides it.
 */
public final class PourVisual {

    private static final float LIFETIME = 20F;
    private static final float GROW = 5F;

    private static final Material GLOW = SimpleMaterial.builder()
            .texture(RenderTextures.WHITE)
            .mipmap(false)
            .light(LightShaders.NONE)
            .ambientOcclusion(false)
            .cardinalLightingMode(CardinalLightingMode.OFF)
            .backfaceCulling(false)
            .build();

    /** A unit box, 0..1 on every axis. */
    private static final Model BOX = new SingleMeshModel(box(), GLOW);

    private final TransformedInstance instance;
    private final BlockPos pos;
    private final Vec3i origin;
    private final Matrix4f pose = new Matrix4f();

    public PourVisual(VisualizationContext context, Level level, BlockPos pos) {
        this.pos = pos;
        this.origin = context.renderOrigin();
        this.instance = context.instancerProvider().instancer(InstanceTypes.TRANSFORMED, BOX).createInstance();
        this.instance.setVisible(false);
    }

    /**
     * Shows the stream: {@code color} (RGB), falling {@code len} blocks from the outlet at {@code x, y, z} (relative to
     * the owner's block), {@code phase} ticks into its life, {@code width} across and {@code depth} along the
     * {@code facing}.
     */
    public void update(int color, Direction facing, float len, float phase, float width, float depth,
            float x, float y, float z) {
        float head = Math.min(len, len * phase / GROW);
        float tail = phase > LIFETIME - GROW ? len * (phase - (LIFETIME - GROW)) / GROW : 0F;
        float length = head - tail;
        if (length <= 0F) {
            hide();
            return;
        }
        boolean alongX = facing.getAxis() == Direction.Axis.X;
        float sizeX = alongX ? depth : width;
        float sizeZ = alongX ? width : depth;
        float baseX = pos.getX() - origin.getX() + x - sizeX * 0.5F;
        float baseZ = pos.getZ() - origin.getZ() + z - sizeZ * 0.5F;
        float top = pos.getY() - origin.getY() + y - tail;
        pose.identity().translate(baseX, top - length, baseZ).scale(sizeX, length, sizeZ);
        instance.setTransform(pose);
        instance.colorArgb(0xFF000000 | color).light(0xF000F0);
        instance.setVisible(true);
        instance.setChanged();
    }

    public void hide() {
        instance.setVisible(false);
    }

    public void delete() {
        instance.delete();
    }

    private static PackedQuadMesh box() {
        PackedQuadMesh.Builder b = PackedQuadMesh.builder(6);
        b.normal(0, 1, 0).vertex(0, 1, 0, 0, 0, -1).vertex(0, 1, 1, 0, 1, -1).vertex(1, 1, 1, 1, 1, -1).vertex(1, 1, 0, 1, 0, -1);
        b.normal(0, -1, 0).vertex(0, 0, 0, 0, 0, -1).vertex(1, 0, 0, 1, 0, -1).vertex(1, 0, 1, 1, 1, -1).vertex(0, 0, 1, 0, 1, -1);
        b.normal(0, 0, -1).vertex(0, 0, 0, 0, 1, -1).vertex(0, 1, 0, 0, 0, -1).vertex(1, 1, 0, 1, 0, -1).vertex(1, 0, 0, 1, 1, -1);
        b.normal(0, 0, 1).vertex(0, 0, 1, 0, 1, -1).vertex(1, 0, 1, 1, 1, -1).vertex(1, 1, 1, 1, 0, -1).vertex(0, 1, 1, 0, 0, -1);
        b.normal(-1, 0, 0).vertex(0, 0, 0, 0, 1, -1).vertex(0, 0, 1, 1, 1, -1).vertex(0, 1, 1, 1, 0, -1).vertex(0, 1, 0, 0, 0, -1);
        b.normal(1, 0, 0).vertex(1, 0, 0, 0, 1, -1).vertex(1, 1, 0, 0, 0, -1).vertex(1, 1, 1, 1, 0, -1).vertex(1, 0, 1, 1, 1, -1);
        return b.build();
    }
}
