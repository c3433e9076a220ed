/*
 * Draws the solidifier block entity from a triangulated OBJ model and its texture. The model is
 * parsed into a list of triangles on the first render call and kept in an instance field for later
 * frames. Each frame, the pose is turned to the machine's facing, moved to the block's horizontal
 * centre, and every triangle is sent to an entity cutout buffer at full brightness. A load that
 * fails or finds no usable triangles leaves an empty face list, and then nothing is drawn.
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

/** Renders the solidifier's OBJ model with its PNG texture. */
public final class HbmSolidifierRenderer implements BlockEntityRenderer<HbmSolidifierBlockEntity> {
	private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/solidifier.obj");
	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/solidifier.png");
	/**
	 * Null until the first render. After that it holds the mesh returned by load, which is never
	 * null, so a failed load is not retried.
	 */
	private ObjMesh mesh;
	public HbmSolidifierRenderer(BlockEntityRendererProvider.Context context) {}

	@Override
	public void render(HbmSolidifierBlockEntity entity, float tick, PoseStack poses, MultiBufferSource buffers, int light, int overlay) {
		if (mesh == null) mesh = ObjMesh.load();
		// An empty face list means the OBJ could not be read, or held no three-vertex faces with
		// valid vertex indices.
		if (mesh.faces.isEmpty()) return;
		poses.pushPose();
		// Facing is applied first, so the half-block translate below happens in the rotated frame
		// and puts the model origin at the block's X/Z centre, at floor level.
		HbmMachineFacing.apply(poses, entity.getBlockState());
		poses.translate(0.5D, 0.0D, 0.5D);
		// The packed light argument is ignored, so the model stays lit the same way in darkness.
		int modelLight = LightTexture.FULL_BRIGHT;
		mesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, overlay);
		poses.popPose();
	}

	@Override
	public boolean shouldRenderOffScreen(HbmSolidifierBlockEntity entity) {
		// Keeps the model drawn while the block's own position is outside the view, so parts that
		// reach past the block don't vanish at screen edges.
		return true;
	}

	@Override
	public int getViewDistance() {
		return 96;
	}

	private record V(float x, float y, float z) {}
	private record UV(float u, float v) {}
	private record Triangle(V[] vertices, UV[] uvs, V[] normals) {}

	private static final class ObjMesh {
		private final List<Triangle> faces = new ArrayList<>();
		static ObjMesh load() {
			ObjMesh mesh = new ObjMesh();
			List<V> vertices = new ArrayList<>();
			List<UV> uvs = new ArrayList<>();
			List<V> normals = new ArrayList<>();
			try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
				String line;
				boolean renderGenerator = false;
				// Reads line by line and keeps running lists of positions, texture coordinates and
				// normals, so a face can only use entries declared above it.
				while ((line = reader.readLine()) != null) {
					// Splitting on runs of whitespace turns a blank line into a single empty
					// token, which the next check skips.
					String[] p = line.trim().split("\\s+");
					if (p.length == 0 || p[0].isEmpty()) continue;
					// Only a face with exactly three vertex tokens is kept, so quads are dropped.
					// Texture V is flipped, so vt 0.25 0.8 is stored as UV(0.25, 0.2).
					if (("o".equals(p[0]) || "g".equals(p[0])) && p.length >= 2) renderGenerator = "Gen".equals(p[1]);
					else if ("v".equals(p[0]) && p.length >= 4) vertices.add(new V(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])));
					else if ("vt".equals(p[0]) && p.length >= 3) uvs.add(new UV(Float.parseFloat(p[1]), 1.0F - Float.parseFloat(p[2])));
					else if ("vn".equals(p[0]) && p.length >= 4) normals.add(new V(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])));
					else if ("f".equals(p[0]) && p.length == 4) mesh.addTriangle(p, vertices, uvs, normals);
				}
			} catch (IOException | NumberFormatException exception) {
				// Reading stops at the first bad number, but triangles added before it stay in the
				// mesh.
				HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, exception);
			}
			return mesh;
		}

		/**
		 * Each token is v, v/vt or v/vt/vn with 1-based indices, so "3/1/2" picks vertex 2, uv 0
		 * and normal 1 from the lists. If any vertex index is out of range, the whole triangle is
		 * dropped. A missing UV becomes (0,0), and a missing normal is stored as null.
		 */
		private void addTriangle(String[] p, List<V> vertices, List<UV> uvs, List<V> normals) {
			V[] vs = new V[3];
			UV[] ts = new UV[3];
			V[] ns = new V[3];
			for (int i = 0; i < 3; i++) {
				String[] n = p[i + 1].split("/");
				int vi = Integer.parseInt(n[0]) - 1;
				if (vi < 0 || vi >= vertices.size()) return;
				vs[i] = vertices.get(vi);
				int ti = n.length > 1 && !n[1].isEmpty() ? Integer.parseInt(n[1]) - 1 : -1;
				ts[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0F, 0F);
				int ni = n.length > 2 && !n[2].isEmpty() ? Integer.parseInt(n[2]) - 1 : -1;
				ns[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
			}
			faces.add(new Triangle(vs, ts, ns));
		}

		void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
			// Each triangle is drawn as a quad with its last vertex repeated.
			for (Triangle face : faces) {
				emit(pose, output, face, 0, light, overlay);
				emit(pose, output, face, 1, light, overlay);
				emit(pose, output, face, 2, light, overlay);
				// The repeat turns the triangle into a degenerate quad, which the quad-based
				// buffer format needs.
				emit(pose, output, face, 2, light, overlay);
			}
		}

		private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index, int light, int overlay) {
			V vertex = face.vertices()[index];
			V normal = face.normals()[index];
			UV uv = face.uvs()[index];
			// Faces without a normal are lit as if they face straight up.
			if (normal == null) normal = new V(0F, 1F, 0F);
			// White, fully opaque vertex colour leaves the texture colours unchanged.
			output.addVertex(pose, vertex.x(), vertex.y(), vertex.z()).setColor(255, 255, 255, 255).setUv(uv.u(), uv.v()).setOverlay(overlay).setLight(light).setNormal(pose, normal.x(), normal.y(), normal.z());
		}
	}
}
