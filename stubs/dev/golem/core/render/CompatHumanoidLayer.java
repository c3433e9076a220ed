// Stand-in for dev.golem.core, the library the multi-loader version runs on: dev.golem.core.render.CompatHumanoidLayer, which no registry serves. Only what the mod calls.
package dev.golem.core.render;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.HumanoidRenderState;

/**
 * A layer drawn over a humanoid with what it wears; the host's layer callback forwards to
 * {@link #submit(Worn, PoseStack, SubmitSink, int, HumanoidPose, CameraInfo)}.
 */
public abstract class CompatHumanoidLayer extends RenderLayer<HumanoidRenderState, HumanoidModel<HumanoidRenderState>> {

    protected CompatHumanoidLayer(RenderLayerParent<HumanoidRenderState, HumanoidModel<HumanoidRenderState>> parent) {
        super(parent);
    }

    public abstract void submit(Worn worn, PoseStack poseStack, SubmitSink sink, int light, HumanoidPose pose, CameraInfo camera);

    /** Whether the layer draws when nothing is worn. */
    protected boolean drawsUnequipped() {
        return false;
    }

    /** The host's render state names no entity, so the pose carries no player. */
    @Override
    public void submit(PoseStack poseStack, SubmitNodeCollector collector, int lightCoords, HumanoidRenderState state,
                       float yRot, float xRot) {
        Worn worn = new Worn(state.headEquipment, state.chestEquipment, state.legsEquipment, state.feetEquipment);
        if (worn.isEmpty() && !drawsUnequipped()) return;
        submit(worn, poseStack, new VanillaSubmitSink(collector), lightCoords,
                new HumanoidPose(getParentModel(), state.isCrouching, state.isBaby, state.isInvisible, null), CameraInfo.current());
    }
}
