// Stand-in for Minecraft: net.minecraft.client.renderer.feature.phase.SimpleFeatureRenderPhase, which no registry serves. Only what the mod calls.
package net.minecraft.client.renderer.feature.phase;

import net.minecraft.client.renderer.feature.submit.SubmitNode;

public class SimpleFeatureRenderPhase extends FeatureRenderPhase<SubmitNode> {
}
