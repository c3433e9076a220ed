/*
 * Provides one humanoid renderer shared by three mob types, where each factory fixes the texture
 * and render-type function. The ghost uses a translucent type and the other two use cutout. All
 * three share the vanilla humanoid mesh at 64x32 with no deformation, a 0.5 shadow radius, and a
 * single texture used whatever the render state.
 */
package com.selnera.client.render;

import com.selnera.entity.mob.DummyEntity;
import com.selnera.entity.mob.FBIEntity;
import com.selnera.entity.mob.GhostEntity;
import com.selnera.main.ResourceManager;

import dev.engine_room.flywheel.api.visualization.ConcurrentRenderStateExtraction;

import java.util.function.Function;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Mob;

public class HumanoidMobRenderer<T extends Mob> extends net.minecraft.client.renderer.entity.HumanoidMobRenderer<T, HumanoidRenderState, HumanoidModel<HumanoidRenderState>> implements ConcurrentRenderStateExtraction {

    private final Identifier texture;

    /**
     * The constructor is private so that each entity type gets its texture and render type only
     * through the matching factory.
     */
    private HumanoidMobRenderer(EntityRendererProvider.Context context, Identifier texture, Function<Identifier, RenderType> render) {
        // A fresh model is baked from the humanoid mesh for each instance, with a 64x32 texture
        // layout and 0.5 as the shadow radius.
        super(context, new HumanoidModel<>(LayerDefinition.create(HumanoidModel.createMesh(CubeDeformation.NONE, 0), 64, 32).bakeRoot(), render), 0.5F);
        this.texture = texture;
    }

    public static HumanoidMobRenderer<GhostEntity> ghost(EntityRendererProvider.Context context) {

        // Translucent rendering lets partial alpha in the ghost texture blend with what lies
        // behind it.
        return new HumanoidMobRenderer<>(context, ResourceManager.ghost_tex, RenderTypes::entityTranslucent);

    }

    public static HumanoidMobRenderer<DummyEntity> dummy(EntityRendererProvider.Context context) {

        return new HumanoidMobRenderer<>(context, ResourceManager.dummy_tex, RenderTypes::entityCutout);

    }

    public static HumanoidMobRenderer<FBIEntity> fbi(EntityRendererProvider.Context context) {

        return new HumanoidMobRenderer<>(context, ResourceManager.fbi_tex, RenderTypes::entityCutout);

    }

    /**
     * A plain HumanoidRenderState is enough because no extra per-entity data is extracted.
     */
    @Override
    public HumanoidRenderState createRenderState() {

        return new HumanoidRenderState();

    }

    /**
     * The state is ignored: every entity of this renderer uses the texture fixed at construction.
     */
    @Override
    public Identifier getTextureLocation(HumanoidRenderState renderState) {

        return texture;

    }

}
