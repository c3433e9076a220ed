/*
 * Draws the funnel from an OBJ resource split into three named parts, Top, Bottom and Side, each
 * with its own texture. The meshes are parsed on the first render call into triangle lists. They
 * are drawn at full brightness, centred on the block horizontally. HbmFunnelItemRenderer reuses
 * the same renderer with a null context.
 */
package com.selnera;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public final class HbmFunnelRenderer implements BlockEntityRenderer<HbmFunnelBlockEntity> {
	private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/blocks/funnel.obj");
	private static final ResourceLocation TOP_TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/machine_funnel_top.png");
	private static final ResourceLocation BOTTOM_TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/machine_funnel_bottom.png");
	private static final ResourceLocation SIDE_TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/block/machine_funnel_side.png");

	/**
	 * Stays null until the first render; all three meshes are assigned together.
	 */
	private ObjMesh top;
	private ObjMesh bottom;
	private ObjMesh side;

	public HbmFunnelRenderer(BlockEntityRendererProvider.Context context) { }

	@Override public void render(HbmFunnelBlockEntity entity, float tick, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
		// A failed load leaves an empty or partial mesh and is never retried, because top is no
		// longer null afterwards.
		if (top == null) {
			top = ObjMesh.load("Top");
			bottom = ObjMesh.load("Bottom");
			side = ObjMesh.load("Side");
		}
		// The light passed in is not used; every part is drawn fully lit.
		int modelLight = LightTexture.FULL_BRIGHT;
		poses.pushPose();
		// Centres the model on x and z, leaving y at the bottom of the block.
		poses.translate(0.5, 0.0, 0.5);
		// entityCutoutNoCull draws both sides of each face, so triangle winding does not hide any
		// face.
		top.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TOP_TEXTURE)), modelLight, overlay);
		bottom.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(BOTTOM_TEXTURE)), modelLight, overlay);
		side.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(SIDE_TEXTURE)), modelLight, overlay);
		poses.popPose();
	}

	/**
	 * Keeps drawing when the block's box is off screen, up to a view distance of 96 blocks.
	 */
	@Override public boolean shouldRenderOffScreen(HbmFunnelBlockEntity entity) { return true; }
	@Override public int getViewDistance() { return 96; }

	private record V(float x, float y, float z) { }
	private record UV(float u, float v) { }
	/**
	 * Each array holds three entries, one per corner, in the order the face lists them.
	 */
	private record Triangle(V[] vertices, UV[] uvs, V[] normals) { }

	private static final class ObjMesh {
		private final List<Triangle> faces = new ArrayList<>();
		/**
		 * Reads the whole file on every call. Vertex, UV and normal lists collect entries from all
		 * parts, because OBJ indices count across the whole file, while faces are kept only for
		 * the desired part.
		 */
		static ObjMesh load(String desiredPart) {
			ObjMesh mesh = new ObjMesh();
			List<V> vertices = new ArrayList<>();
			List<UV> uvs = new ArrayList<>();
			List<V> normals = new ArrayList<>();
			try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
				boolean renderPart = false;
				for (String line; (line = reader.readLine()) != null;) {
					// A blank line splits to a single empty token, which the next check skips.
					String[] parts = line.trim().split("\\s+");
					if (parts.length == 0 || parts[0].isEmpty()) continue;
					// An "o" or "g" line switches parts, so "o Top" turns collection on for
					// load("Top") and a later "o Side" turns it off. V is stored as 1 - v, and
					// only faces with exactly three vertex references are kept.
					if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) renderPart = desiredPart.equals(parts[1]);
					else if ("v".equals(parts[0]) && parts.length >= 4) vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
					else if ("vt".equals(parts[0]) && parts.length >= 3) uvs.add(new UV(Float.parseFloat(parts[1]), 1.0f - Float.parseFloat(parts[2])));
					else if ("vn".equals(parts[0]) && parts.length >= 4) normals.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
					else if (renderPart && "f".equals(parts[0]) && parts.length == 4) mesh.addTriangle(parts, vertices, uvs, normals);
				}
			} catch (IOException | NumberFormatException exception) {
				// Faces parsed before the error stay in the returned mesh; a bad integer in a face
				// reference also lands here.
				HbmNeoForge.LOGGER.error("Could not load funnel OBJ {}", MODEL, exception);
			}
			return mesh;
		}

		private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
			V[] vertexArray = new V[3];
			UV[] uvArray = new UV[3];
			V[] normalArray = new V[3];
			for (int i = 0; i < 3; i++) {
				// Each reference has the form v/vt/vn with 1-based indices; for example, "3//5"
				// gives vertex 2, no UV, and normal 4.
				String[] indices = parts[i + 1].split("/");
				int vi = Integer.parseInt(indices[0]) - 1;
				// An out-of-range or negative vertex index drops the whole face, because it
				// returns before the face is added.
				if (vi < 0 || vi >= vertices.size()) return;
				vertexArray[i] = vertices.get(vi);
				int ti = indices.length > 1 && !indices[1].isEmpty() ? Integer.parseInt(indices[1]) - 1 : -1;
				// A missing UV becomes (0, 0); a missing normal stays null and is replaced in
				// emit.
				uvArray[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0, 0);
				int ni = indices.length > 2 && !indices[2].isEmpty() ? Integer.parseInt(indices[2]) - 1 : -1;
				normalArray[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
			}
			faces.add(new Triangle(vertexArray, uvArray, normalArray));
		}

		void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
			for (Triangle face : faces) {
				// the last vertex is repeated so each triangle fills a quad
				emit(pose, output, face, 0, light, overlay);
				emit(pose, output, face, 1, light, overlay);
				emit(pose, output, face, 2, light, overlay);
				emit(pose, output, face, 2, light, overlay);
			}
		}

		/**
		 * Writes one white, opaque vertex. The pose transforms both the position and the normal.
		 */
		private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index, int light, int overlay) {
			V vertex = face.vertices()[index];
			V normal = face.normals()[index];
			UV uv = face.uvs()[index];
			// A face without a normal is shaded as if it faced straight up.
			if (normal == null) normal = new V(0, 1, 0);
			output.addVertex(pose, vertex.x(), vertex.y(), vertex.z()).setColor(255, 255, 255, 255).setUv(uv.u(), uv.v())
					.setOverlay(overlay).setLight(light).setNormal(pose, normal.x(), normal.y(), normal.z());
		}
	}
}
