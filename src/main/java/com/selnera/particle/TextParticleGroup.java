/*
 * Each frame, extractRenderState copies every text particle's interpolated position, scale and
 * colour into one reused Frame, along with the camera's rotation. Particles that are not
 * TextLikeParticle are skipped. Frame.submit later turns each entry into a text draw that faces
 * the camera and is centred on its point. The same Frame is returned on every call, so its entries
 * must be used before the next extraction clears them.
 */
package com.selnera.particle;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.particle.ParticleGroup;
import net.minecraft.client.renderer.SubmitNodeCollector;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.state.level.CameraRenderState;
import net.minecraft.client.renderer.state.level.ParticleGroupRenderState;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaternionf;

/** Draws text particles as full-bright text turned towards the camera. */
public class TextParticleGroup extends ParticleGroup<Particle> {

	/**
	 * Packed light with block and sky light at their maximum, so world lighting never dims the
	 * text.
	 */
	private static final int FULL_BRIGHT = 0xF000F0;

	/**
	 * Reused across frames rather than allocated each call.
	 */
	private final Frame frame = new Frame();

	public TextParticleGroup(ParticleEngine engine) {
		super(engine);
	}

	@Override
	public ParticleGroupRenderState extractRenderState(Frustum frustum, Camera camera, float partialTick) {
		Vec3 cam = camera.position();
		frame.entries.clear();
		// Copies the values into the frame's own quaternion, so later changes to the camera don't
		// reach entries already extracted.
		frame.rotation.set(camera.rotation());
		for (Particle particle : this.particles) {
			if (!(particle instanceof TextLikeParticle text)) continue;
			// Positions are made relative to the camera, as the pose stack in submit expects; a
			// particle at x 105.5 with the camera at 100 gives 5.5.
			frame.entries.add(new Entry(text.text(),
					(float) (text.textX(partialTick) - cam.x),
					(float) (text.textY(partialTick) - cam.y),
					(float) (text.textZ(partialTick) - cam.z),
					text.textScale(partialTick), text.textColor(partialTick)));
		}
		return frame;
	}

	private record Entry(String text, float x, float y, float z, float scale, int color) {}

	private static final class Frame implements ParticleGroupRenderState {
		final List<Entry> entries = new ArrayList<>();
		final Quaternionf rotation = new Quaternionf();

		@Override
		public void submit(SubmitNodeCollector collector, CameraRenderState camera) {
			Font font = Minecraft.getInstance().font;
			for (Entry e : entries) {
				// A new stack per entry keeps one entry's transforms out of the next.
				PoseStack pose = new PoseStack();
				pose.translate(e.x(), e.y(), e.z());
				// The camera rotation turns the text plane to face the viewer.
				pose.mulPose(rotation);
				// a line of text is 9 units high; scale it to the requested height in blocks
				float s = e.scale() / 9.0F;
				// Negating Y flips the text upright, since font coordinates grow downward; scale
				// 0.5 gives s of about 0.056.
				pose.scale(s, -s, s);
				FormattedCharSequence text = FormattedCharSequence.forward(e.text(), Style.EMPTY);
				float width = font.width(text);
				// An x of minus half the width and a y of -4.5 (half a line) centre the text on
				// its point; SEE_THROUGH draws it through blocks.
				collector.submitText(pose, -width / 2.0F, -4.5F, text, false, Font.DisplayMode.SEE_THROUGH,
						FULL_BRIGHT, e.color(), 0, 0);
			}
		}

		@Override
		public void clear() {
			entries.clear();
		}
	}
}
