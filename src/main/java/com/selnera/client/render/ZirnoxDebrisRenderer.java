/*
 * Renders Zirnox debris with a mesh and a cutout texture chosen per debris type. The constructor
 * fills two arrays indexed by DebrisType ordinal and sized to the enum. setup declares one part
 * whose mesh and skin lambdas index those arrays each frame; the part is hidden when the type is
 * null. extract records the type, the entity id and an interpolated angle, and turns the angle
 * into a tumble quaternion about the (1,1,1) diagonal that the part's pose applies.
 */
package com.selnera.client.render;

import com.selnera.client.model.WavefrontObj;
import com.selnera.entity.projectile.EntityZirnoxDebris;

import dev.golem.core.Ids;
import dev.golem.core.render.gem.Gem;
import dev.golem.core.render.gem.GemEntityRenderer;
import dev.golem.core.render.gem.Geometry;
import dev.golem.core.render.gem.Surface;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import org.joml.Quaternionf;

/**
 * Renders the zirnox debris from OBJ models.
 *
 * <p>Mesh and texture are picked per debris type; the part gets a fixed Y spin derived from the entity id
 * and a tumble rotation about the diagonal axis taken from the render state.</p>
 */
public class ZirnoxDebrisRenderer extends GemEntityRenderer<EntityZirnoxDebris, ZirnoxDebrisRenderState> {

    /**
     * This is each component of the unit vector along (1,1,1), i.e. 1/√3, so the axis passed to
     * rotationAxis has length 1.
     */
    private static final float DIAGONAL_AXIS = 0.57735026F;

    private final Geometry[] meshes = new Geometry[EntityZirnoxDebris.DebrisType.values().length];
    private final Surface[] skins = new Surface[EntityZirnoxDebris.DebrisType.values().length];

    public ZirnoxDebrisRenderer(EntityRendererProvider.Context context) {
        super(context);
        register(EntityZirnoxDebris.DebrisType.BLANK, "zirnox/deb_blank.obj", "models/machines/zirnox.png");
        register(EntityZirnoxDebris.DebrisType.ELEMENT, "zirnox/deb_element.obj", "models/zirnox/zirnox_deb_element.png");
        register(EntityZirnoxDebris.DebrisType.SHRAPNEL, "zirnox/deb_shrapnel.obj", "models/machines/zirnox.png");
        register(EntityZirnoxDebris.DebrisType.GRAPHITE, "projectiles/deb_graphite.obj", "blocks/block_graphite.png");
        register(EntityZirnoxDebris.DebrisType.CONCRETE, "zirnox/deb_concrete.obj", "models/machines/zirnox_destroyed.png");
        register(EntityZirnoxDebris.DebrisType.EXCHANGER, "zirnox/deb_exchanger.obj", "models/machines/zirnox.png");
    }

    private void register(EntityZirnoxDebris.DebrisType type, String model, String texture) {
        // The model path is prefixed with "models/" and the texture path with "textures/"; for
        // example, GRAPHITE loads models/projectiles/deb_graphite.obj and
        // textures/blocks/block_graphite.png.
        meshes[type.ordinal()] = WavefrontObj.load(Ids.of("hbm", "models/" + model)).all(true);
        skins[type.ordinal()] = Surface.cutout("hbm:textures/" + texture);
    }

    protected void setup(Gem.Model<ZirnoxDebrisRenderState> declaration) {
        // Index 0 is the initial mesh and skin and the fallback for a null type, which visibleIf
        // hides anyway. floorMod keeps the Y spin in 0–359 even for negative ids; for example, id
        // -5 gives 355 degrees.
        declaration.part(meshes[0], skins[0])
                .mesh(state -> meshes[state.type == null ? 0 : state.type.ordinal()])
                .skin(state -> skins[state.type == null ? 0 : state.type.ordinal()])
                .visibleIf(state -> state.type != null)
                .translate(0, 0.125F, 0)
                .angle(Gem.Axes.Y, state -> Math.floorMod(state.entityId, 360))
                .pose(state -> state.tumble);
    }

    @Override
    public ZirnoxDebrisRenderState createRenderState() {
        return new ZirnoxDebrisRenderState();
    }

    @Override
    public void extract(EntityZirnoxDebris entity, ZirnoxDebrisRenderState state, float partialTicks) {
        state.type = entity.getDebrisType();
        state.entityId = entity.getId();
        // Linear interpolation between ticks; for example, lastRot 10, rot 20 and partialTicks
        // 0.25 give 12.5 degrees. The tumble quaternion is overwritten in place each frame.
        state.rotation = entity.lastRot + (entity.rot - entity.lastRot) * partialTicks;
        state.tumble.rotation(new Quaternionf().rotationAxis((float) Math.toRadians(state.rotation),
                DIAGONAL_AXIS, DIAGONAL_AXIS, DIAGONAL_AXIS));
    }
}
