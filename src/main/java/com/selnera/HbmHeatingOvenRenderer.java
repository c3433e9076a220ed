/*
 * Renders the placed heating oven from an OBJ model and texture read through the client resource
 * manager. The first render call parses the file into triangles and keeps them for every later
 * frame. Each frame then orients the pose by the block state's facing, moves to the block's
 * horizontal centre and writes each triangle into a cutout, non-culled entity buffer. If loading
 * yields no faces, drawing is skipped from then on.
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

public final class HbmHeatingOvenRenderer implements BlockEntityRenderer<HbmHeatingOvenBlockEntity> {
	private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/heating_oven.obj");
	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/heating_oven.png");
	/**
	 * Null until the first render; it is never reloaded, even if loading produced no faces.
	 */
	private ObjMesh mesh;
	public HbmHeatingOvenRenderer(BlockEntityRendererProvider.Context context) {}
	@Override public void render(HbmHeatingOvenBlockEntity entity, float tick, PoseStack poses, MultiBufferSource buffers,
			int light, int overlay) {
		if (this.mesh == null) this.mesh = ObjMesh.load();
		if (this.mesh.faces.isEmpty()) return;
		poses.pushPose();
		HbmMachineFacing.apply(poses, entity.getBlockState());
		poses.translate(0.5D, 0.0D, 0.5D);
		// The light value passed in is ignored, so the model looks equally bright in darkness and
		// daylight.
		int modelLight = LightTexture.FULL_BRIGHT;
		this.mesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, overlay);
		poses.popPose();
	}
	/**
	 * Returning true keeps the model drawn even when the block's own cell is outside the view.
	 */
	@Override public boolean shouldRenderOffScreen(HbmHeatingOvenBlockEntity entity) { return true; }
	@Override public int getViewDistance() { return 96; }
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
				while ((line = reader.readLine()) != null) {
					// Tokens are split on runs of whitespace; a blank line yields a single empty
					// token and is skipped.
					String[] p = line.trim().split("\\s+");
					if (p.length == 0 || p[0].isEmpty()) continue;
					// Only v, vt, vn and three-corner f records are stored, so faces with four or
					// more corners fail the length check and are dropped. Texture V is stored as 1
					// - v because OBJ counts it from the bottom while textures are sampled from
					// the top.
					if (("o".equals(p[0]) || "g".equals(p[0])) && p.length >= 2) renderGenerator = "Gen".equals(p[1]);
					else if ("v".equals(p[0]) && p.length >= 4) vertices.add(new V(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])));
					else if ("vt".equals(p[0]) && p.length >= 3) uvs.add(new UV(Float.parseFloat(p[1]), 1.0F - Float.parseFloat(p[2])));
					else if ("vn".equals(p[0]) && p.length >= 4) normals.add(new V(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])));
					else if ("f".equals(p[0]) && p.length == 4) mesh.addTriangle(p, vertices, uvs, normals);
				}
			} catch (IOException | NumberFormatException exception) {
				// A malformed number ends parsing at that line, but the triangles read before it
				// stay in the returned mesh.
				HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, exception);
			}
			return mesh;
		}
		private void addTriangle(String[] p, List<V> vertices, List<UV> uvs, List<V> normals) {
			V[] vs = new V[3]; UV[] ts = new UV[3]; V[] ns = new V[3];
			for (int i = 0; i < 3; i++) {
				// A corner is written as "v", "v/t", "v//n" or "v/t/n"; "4//2" splits into ["4",
				// "", "2"], so the empty texture part becomes -1 and falls back to UV (0, 0).
				String[] n = p[i + 1].split("/");
				// OBJ indices start at 1, so "4" selects vertices.get(3). A negative relative
				// index, or one beyond the vertices read so far, discards the whole face.
				int vi = Integer.parseInt(n[0]) - 1;
				if (vi < 0 || vi >= vertices.size()) return;
				vs[i] = vertices.get(vi);
				int ti = n.length > 1 && !n[1].isEmpty() ? Integer.parseInt(n[1]) - 1 : -1;
				ts[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0.0F, 0.0F);
				int ni = n.length > 2 && !n[2].isEmpty() ? Integer.parseInt(n[2]) - 1 : -1;
				// A missing or out-of-range normal stays null and is replaced by straight up when
				// the vertex is emitted.
				ns[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
			}
			this.faces.add(new Triangle(vs, ts, ns));
		}
		void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
			for (Triangle face : this.faces) {
				// Entity render types draw quads, so repeating the third corner turns each
				// triangle into a degenerate quad covering the same area.
				emit(pose, output, face, 0, light, overlay); emit(pose, output, face, 1, light, overlay);
				emit(pose, output, face, 2, light, overlay); emit(pose, output, face, 2, light, overlay);
			}
		}
		private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index, int light, int overlay) {
			V vertex = face.vertices()[index]; V normal = face.normals()[index]; UV uv = face.uvs()[index];
			if (normal == null) normal = new V(0.0F, 1.0F, 0.0F);
			// White vertex colour leaves the texture's colours unchanged, and the normal is
			// transformed by the pose before it is written.
			output.addVertex(pose, vertex.x(), vertex.y(), vertex.z()).setColor(255, 255, 255, 255).setUv(uv.u(), uv.v())
				.setOverlay(overlay).setLight(light).setNormal(pose, normal.x(), normal.y(), normal.z());
		}
	}
	private record V(float x, float y, float z) {}
	private record UV(float u, float v) {}
	private record Triangle(V[] vertices, UV[] uvs, V[] normals) {}
}
