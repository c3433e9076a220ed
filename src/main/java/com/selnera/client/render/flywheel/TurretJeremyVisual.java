/*
 * Draws a turret block entity with Flywheel instances: connector pieces, plus a carriage and gun
 * placed along a two-link chain. The constructor shifts every part by the entity's horizontal
 * offset, builds both instance groups and fixes one light and render box. Each frame the
 * connectors are refreshed from the entity's connector mask, and each tick the chain is re-aimed
 * and written out. Crumbling and deletion are passed on to both groups.
 */
package com.selnera.client.render.flywheel;

import com.selnera.tileentity.turret.TileEntityTurretJeremy;
import com.selnera.main.ResourceManager;

import dev.engine_room.flywheel.api.instance.Instance;
import dev.engine_room.flywheel.api.model.Model;
import dev.engine_room.flywheel.api.visual.DynamicVisual;
import dev.engine_room.flywheel.api.visual.ShaderLightVisual;
import dev.engine_room.flywheel.api.visual.TickableVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;
import dev.engine_room.flywheel.lib.visual.AbstractBoundedBlockEntityVisual;
import dev.engine_room.flywheel.lib.visual.CulledDynamicVisual;
import dev.engine_room.flywheel.lib.visual.SimpleTickableVisual;

import java.util.function.Consumer;

import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public final class TurretJeremyVisual extends AbstractBoundedBlockEntityVisual<TileEntityTurretJeremy>
        implements ShaderLightVisual, SimpleTickableVisual, CulledDynamicVisual {

    private static final MeshPart CONNECTOR_PART = MeshPart.obj(
            ResourceManager.turret_chekhov.groups[ResourceManager.turret_chekhov.partId("Connectors")],
            true, MeshPart.litCutout(ResourceManager.turret_connector_tex));

    private static final MeshPart CARRIAGE_PART = MeshPart.obj(
            ResourceManager.turret_chekhov.groups[ResourceManager.turret_chekhov.partId("Carriage")],
            true, MeshPart.litCutout(ResourceManager.turret_carriage_tex));

    private static final MeshPart GUN_PART = MeshPart.obj(
            ResourceManager.turret_jeremy.groups[ResourceManager.turret_jeremy.partId("Gun")],
            true, MeshPart.litCutout(ResourceManager.turret_jeremy_tex));

    /**
     * The carriage chain comes first, then the pitched link; this order lines up with the carriage
     * and gun models given to ChainParts.
     */
    private static final ChainInstance.Chain[] CHAINS = new ChainInstance.Chain[] {
            TurretChains.carriage(),
            TurretChains.pitched(1.5F, false, 1.0F).end()
    };

    private final AABB lightBounds;
    private final TurretConnectors connectors;
    private final ChainParts parts;

    public TurretJeremyVisual(VisualizationContext context, TileEntityTurretJeremy blockEntity, float partialTick) {
        super(context, blockEntity, partialTick);
        Vec3 offset = blockEntity.getHorizontalOffset();
        // Only x and z are shifted; the parts stay at the block's own height.
        Matrix4f placement = new Matrix4f().translation((float) offset.x, 0.0F, (float) offset.z);
        AABB baseBounds = LightBounds.of(ResourceManager.turret_chekhov, "Base", placement, this.pos);
        this.connectors = new TurretConnectors(context, this.visualPos, placement, CONNECTOR_PART.model());
        this.parts = new ChainParts(context, this.visualPos, placement,
                new Model[] { CARRIAGE_PART.model(), GUN_PART.model() }, CHAINS, 2);
        // Holds min x, y, z, then max x, y, z, the same order the AABB constructor reads them in.
        double[] bounds = new double[6];
        // Starts from the union of the model's "Base" group and the block inflated by 8; for a
        // block at the origin that spans -8 to 9 on each axis.
        LightBounds.resetBounds(bounds, baseBounds.minmax(new AABB(this.pos).inflate(8.0D)));
        this.parts.includeLightBounds(bounds, this.pos);
        this.connectors.includeLightBounds(bounds, this.pos);
        // Set once here, because the field is final and the later includeLightBounds calls must
        // widen it first.
        this.lightBounds = new AABB(bounds[0], bounds[1], bounds[2], bounds[3], bounds[4], bounds[5]);
        // Sets connectors and aim before the first frame or tick, so the turret does not appear in
        // a default pose.
        this.connectors.update(this.blockEntity.connectorMask);
        this.updateAim();
    }

    public static void initModels() {
    }

    @Override
    public void frame(DynamicVisual.Context context) {
        // Reading the mask every frame lets connector changes show without rebuilding the visual.
        this.connectors.update(this.blockEntity.connectorMask);
    }

    @Override
    public void tick(TickableVisual.Context context) {
        this.updateAim();
    }

    private void updateAim() {
        // Passes π/2, stored as a float and widened to double.
        TurretChains.aim(this.parts, this.blockEntity, 1.5707963705062866D);
        this.parts.write();
    }

    @Override
    protected AABB getRenderBoundingBox() {
        return this.lightBounds;
    }

    @Override
    public void collectCrumblingInstances(Consumer<Instance> consumer) {
        this.connectors.collectCrumblingInstances(consumer);
        this.parts.collectCrumblingInstances(consumer);
    }

    @Override
    protected void _delete() {
        this.connectors.delete();
        this.parts.delete();
    }
}
