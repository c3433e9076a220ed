// Stand-in for Minecraft: net.minecraft.client.renderer.feature.submit.SubmitNode, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.feature.submit;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;

public record SubmitNode(PoseStack.Pose pose, RenderType renderType, SubmitNodeCollector.CustomGeometryRenderer renderer) {
}
