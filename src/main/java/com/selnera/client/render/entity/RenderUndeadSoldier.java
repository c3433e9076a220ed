/*
 * Renders the soldier as a vanilla humanoid on a 64 by 64 texture, with one of three textures.
 * extractRenderState copies the aggressive flag and derives a uniform index from the entity's
 * UUID. getTextureLocation maps that index to a texture, and SoldierModel raises both arms when
 * the copied flag is set.
 */
package com.selnera.client.render.entity;

import com.selnera.client.render.UndeadSoldierRenderState;
import com.selnera.entity.mob.EntityUndeadSoldier;

import dev.golem.core.Ids;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.Identifier;

/**
 * The undead soldier: a risen body in one of three tattered uniforms, the same one for the same
 * soldier every time it is seen, its arms held out once it goes for the living.
 */
public class RenderUndeadSoldier extends HumanoidMobRenderer<EntityUndeadSoldier, UndeadSoldierRenderState, HumanoidModel<UndeadSoldierRenderState>> {

    /**
     * Uniform count; the texture table and both floorMod calls depend on it.
     */
    private static final int UNIFORMS = 3;
    private static final Identifier[] TEXTURES = new Identifier[UNIFORMS];

    static {
        // Fills one texture per index, 0 to UNIFORMS - 1, once when the class loads.
        for (int i = 0; i < UNIFORMS; i++) TEXTURES[i] = Ids.of("hbm", "textures/entity/undead_soldier_" + i + ".png");
    }

    public RenderUndeadSoldier(EntityRendererProvider.Context context) {
        // The humanoid mesh has no cube inflation, and 0.5 is the shadow radius.
        super(context, new SoldierModel(LayerDefinition.create(HumanoidModel.createMesh(CubeDeformation.NONE, 0F), 64, 64).bakeRoot()), 0.5F);
    }

    @Override
    public UndeadSoldierRenderState createRenderState() {
        return new UndeadSoldierRenderState();
    }

    @Override
    public void extractRenderState(EntityUndeadSoldier entity, UndeadSoldierRenderState state, float partialTicks) {
        super.extractRenderState(entity, state, partialTicks);
        // Copied here because setupAnim only sees the state, not the entity.
        state.isAggressive = entity.isAggressive();
        // floorMod keeps the index in 0..2 even for negative bits: -5 gives 1. The same UUID
        // always gives the same uniform.
        state.soldierType = (byte) Math.floorMod(entity.getUUID().getLeastSignificantBits(), UNIFORMS);
    }

    @Override
    public Identifier getTextureLocation(UndeadSoldierRenderState state) {
        // A second floorMod keeps any stored byte a valid index into TEXTURES.
        return TEXTURES[Math.floorMod(state.soldierType, UNIFORMS)];
    }

    /** A humanoid whose arms reach forward while it is aggressive. */
    static final class SoldierModel extends HumanoidModel<UndeadSoldierRenderState> {

        SoldierModel(ModelPart root) {
            super(root);
        }

        @Override
        public void setupAnim(UndeadSoldierRenderState state) {
            super.setupAnim(state);
            // Set after super.setupAnim so it overrides the walk swing for both arms; otherwise
            // the vanilla pose stands.
            if (state.isAggressive) {
                rightArm.xRot = -(float) Math.PI / 2F;
                // Minus pi over two, about -1.571 radians about X, points the arm straight
                // forward.
                leftArm.xRot = -(float) Math.PI / 2F;
            }
        }
    }
}
