package com.selnera.client.render.entity;

import com.selnera.entity.mob.DummyEntity;
import com.selnera.entity.mob.FBIEntity;
import com.selnera.entity.mob.GhostEntity;
import com.selnera.main.ResourceManager;

import dev.golem.core.render.living.CompatHumanoidMobRenderer;
import dev.golem.core.render.living.HumanoidBody;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Mob;

/** Ghost, FBI agent and dummy - all of them share one plain 64x32 humanoid model and vary only the skin;
 *  the factories keep the call sites readable. */
public class RenderHumanoidMob<T extends Mob> extends CompatHumanoidMobRenderer<T> {

    /** The classic 64x32 player model. */
    private static final LayerDefinition BIPED_64X32 = LayerDefinition.create(
            HumanoidModel.createMesh(CubeDeformation.NONE, 0), 64, 32);

    /**
     * Every mob here gets one skin and one plain 64x32 body, with a shadow radius of 0.5.
     */
    private RenderHumanoidMob(EntityRendererProvider.Context context, Identifier texture, boolean translucent) {
        super(context, 0.5F, new Identifier[] {texture}, new HumanoidBody[] {HumanoidBody.plain(BIPED_64X32, translucent)});
    }

    /** The ghost - translucent. */
    public static RenderHumanoidMob<GhostEntity> ghost(EntityRendererProvider.Context context) {
        // Passing true selects the translucent body, so the ghost's texture alpha can show
        // through.
        return new RenderHumanoidMob<>(context, ResourceManager.ghost_tex, true);
    }

    /** The dummy. */
    public static RenderHumanoidMob<DummyEntity> dummy(EntityRendererProvider.Context context) {
        // The dummy and the FBI agent use the opaque body.
        return new RenderHumanoidMob<>(context, ResourceManager.dummy_tex, false);
    }

    /** The FBI agent. */
    public static RenderHumanoidMob<FBIEntity> fbi(EntityRendererProvider.Context context) {
        return new RenderHumanoidMob<>(context, ResourceManager.fbi_tex, false);
    }
}
