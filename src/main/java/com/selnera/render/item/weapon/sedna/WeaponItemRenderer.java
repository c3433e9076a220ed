package com.selnera.render.item.weapon.sedna;

import com.selnera.client.weapon.GunClientState;
import com.selnera.render.anim.AnimationPlayback;
import com.selnera.render.anim.BusAnimation;
import com.selnera.render.loader.HFRWavefrontObject;
import com.mojang.blaze3d.vertex.PoseStack;

import dev.golem.core.Ids;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.rendertype.RenderType;
import net.minecraft.client.renderer.rendertype.RenderTypes;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jspecify.annotations.Nullable;

/** Draws a gun in first person and gives its rest pose; one renderer per gun item. */
public abstract class WeaponItemRenderer {

	private static final Map<Item, WeaponItemRenderer> RENDERERS = new ConcurrentHashMap<>();
	private static final Identifier SMOKE = Ids.of("hbm", "textures/particle/gun_smoke.png");

	public static void register(Item item, WeaponItemRenderer renderer) {
		RENDERERS.put(item, renderer);
	}

	/** The renderer of the stack's item, or null for an item without one. */
	public static @Nullable WeaponItemRenderer get(ItemStack stack) {
		return stack.isEmpty() ? null : RENDERERS.get(stack.getItem());
	}

	/**
	 * Starts a clip on a held gun: bound to the gun's rig when it has a renderer, so each channel
	 * samples its own sequence; otherwise the clip's own poses play.
	 */
	public static AnimationPlayback playback(ItemStack stack, long start, BusAnimation clip, boolean hold, double timeScale) {
		WeaponItemRenderer renderer = get(stack);
		return new AnimationPlayback(stack.getItem(), start, clip, hold, timeScale,
				renderer == null ? null : renderer.rig().bind(clip));
	}

	/** Submits one group of a mesh with the given skin. */
	public static void submitPart(SubmitNodeCollector collector, PoseStack pose, RenderType skin, HFRWavefrontObject mesh,
			int id, int light, int color) {
		collector.submitCustomGeometry(pose, skin, (last, buffer) -> mesh.renderPart(last, buffer, light, color, id));
	}

	/**
	 * Submits the smoke trail of a gun as a ribbon through its nodes, each {@code forward} along
	 * +X, {@code side} along Z and {@code lift} up, fading with the node's alpha.
	 */
	public static void renderSmokeNodes(SubmitNodeCollector collector, PoseStack pose, List<GunClientState.SmokeNode> nodes,
			double width, int light) {
		if (nodes.size() < 2) return;
		collector.submitCustomGeometry(pose, RenderTypes.entityTranslucent(SMOKE), (last, buffer) -> {
			for (int i = 0; i + 1 < nodes.size(); i++) {
				GunClientState.SmokeNode a = nodes.get(i);
				GunClientState.SmokeNode b = nodes.get(i + 1);
				float wa = (float) (width * a.width * 0.5D);
				float wb = (float) (width * b.width * 0.5D);
				int ca = ((int) (Math.clamp(a.alpha, 0D, 1D) * 255D) << 24) | 0xFFFFFF;
				int cb = ((int) (Math.clamp(b.alpha, 0D, 1D) * 255D) << 24) | 0xFFFFFF;
				float[][] corners = {
						{(float) a.forward, (float) a.lift, (float) a.side - wa, 0F},
						{(float) b.forward, (float) b.lift, (float) b.side - wb, 1F},
						{(float) b.forward, (float) b.lift, (float) b.side + wb, 1F},
						{(float) a.forward, (float) a.lift, (float) a.side + wa, 0F}};
				for (int c = 0; c < 4; c++) {
					float[] v = corners[c];
					buffer.addVertex(last, v[0], v[1], v[2]).setColor(c == 0 || c == 3 ? ca : cb)
							.setUv(v[3], c < 2 ? 0F : 1F).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light)
							.setNormal(last, 0F, 1F, 0F);
				}
			}
		});
	}

	/** Moves the pose from the hand to where the gun is drawn. */
	public abstract void setupFirstPerson(GunRenderState frame, PoseStack poseStack);

	public abstract void renderFirstPerson(GunRenderState frame, PoseStack poseStack, SubmitNodeCollector submit, int light);

	/** Hands the gun's pose at rest to {@code out}. */
	public abstract void restBody(ItemStack gun, RestBody out);

	/** The channels the gun's animations drive. */
	public abstract GunAnimationChannels rig();
}
