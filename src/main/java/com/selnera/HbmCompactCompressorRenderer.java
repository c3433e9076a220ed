/*
 * Draws the compact compressor's block entity from a Wavefront OBJ model in the mod's resources.
 * The first render call parses the file into a list of triangles, and every later frame reuses
 * that list. If the load fails or finds no triangles, the list stays empty, nothing is drawn, and
 * the load is not retried. Each frame applies the block's facing, centres the model on the block,
 * and writes every triangle with the model's texture at full brightness.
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

public final class HbmCompactCompressorRenderer implements BlockEntityRenderer<HbmCompactCompressorBlockEntity> {
	private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/compressor_compact.obj");
	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/compressor_compact.png");

	/**
	 * Null until the first render, then kept for the life of this renderer.
	 */
	private ObjMesh mesh;
	/**
	 * The provider context is not kept; nothing here needs it.
	 */
	public HbmCompactCompressorRenderer(BlockEntityRendererProvider.Context ignored) {}

	@Override public void render(HbmCompactCompressorBlockEntity blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource buffers, int light, int overlay) {
		// Parsing happens on the first draw because load reads through the running client's
		// resource manager.
		if (mesh == null) mesh = ObjMesh.load();
		// Returning before pushPose keeps the pose stack balanced when there is nothing to draw.
		if (mesh.faces.isEmpty()) return;
		poseStack.pushPose();
		// The facing transform comes first, so the translation below happens inside whatever frame
		// it sets up.
		HbmMachineFacing.apply(poseStack, blockEntity.getBlockState());
		poseStack.translate(0.5D, 0.0D, 0.5D);
		// The model is lit at full brightness whatever light level the block sits in.
		int modelLight = LightTexture.FULL_BRIGHT;
		// This render type draws back faces too and cuts out transparent texels.
		mesh.render(poseStack.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, overlay);
		poseStack.popPose();
	}
	/**
	 * Keeps the model drawn even when the block's own position is outside the view.
	 */
	@Override public boolean shouldRenderOffScreen(HbmCompactCompressorBlockEntity blockEntity) { return true; }
	@Override public int getViewDistance() { return 96; }

	/**
	 * The v value has already been flipped at load time.
	 */
	private record UV(float u, float v) {}
	private record V(float x, float y, float z) {}
	/**
	 * Each array holds three corners in file order; a normal entry is null when the face named
	 * none.
	 */
	private record Triangle(V[] vertex, UV[] uv, V[] normal) {}

	private static final class ObjMesh {
		private final List<Triangle> faces = new ArrayList<>();
		/**
		 * v, vt and vn lines fill index lists in file order, and only f lines with exactly three
		 * corners become triangles, so faces with four or more corners are skipped. A parse error
		 * stops reading but keeps the triangles built so far.
		 */
		static ObjMesh load() {
			ObjMesh mesh = new ObjMesh();
			List<V> vertices = new ArrayList<>();
			List<UV> uvs = new ArrayList<>();
			List<V> normals = new ArrayList<>();
			try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
				String line;
				boolean renderGenerator = false;
				while ((line = reader.readLine()) != null) {
					String[] parts = line.trim().split("\\s+");
					if (parts.length == 0 || parts[0].isEmpty()) continue;
					if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) renderGenerator = "Gen".equals(parts[1]);
					else if ("v".equals(parts[0]) && parts.length >= 4) vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
					else if ("vt".equals(parts[0]) && parts.length >= 3) uvs.add(new UV(Float.parseFloat(parts[1]), 1.0F - Float.parseFloat(parts[2])));
					else if ("vn".equals(parts[0]) && parts.length >= 4) normals.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
					else if ("f".equals(parts[0]) && parts.length == 4) mesh.addTriangle(parts, vertices, uvs, normals);
				}
			} catch (IOException | NumberFormatException exception) {
				// Catches unreadable resources and malformed numbers, including those thrown from
				// addTriangle.
				HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, exception);
			}
			return mesh;
		}
		/**
		 * Corner tokens take the forms v, v/t, v//n or v/t/n and can only refer to lines read so
		 * far. For 4/2/7 the corner takes vertices[3], uvs[1] and normals[6].
		 */
		private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
			V[] vertex = new V[3];
			UV[] coordinate = new UV[3];
			V[] normal = new V[3];
			for (int corner = 0; corner < 3; corner++) {
				String[] refs = parts[corner + 1].split("/");
				int vertexIndex = Integer.parseInt(refs[0]) - 1;
				// A bad vertex index drops the whole face. Negative relative indices also land
				// here, since -1 becomes -2.
				if (vertexIndex < 0 || vertexIndex >= vertices.size()) return;
				vertex[corner] = vertices.get(vertexIndex);
				// An empty middle field, as in 5//7, gives no uv, so the corner falls back to (0,
				// 0).
				int uvIndex = refs.length > 1 && !refs[1].isEmpty() ? Integer.parseInt(refs[1]) - 1 : -1;
				coordinate[corner] = uvIndex >= 0 && uvIndex < uvs.size() ? uvs.get(uvIndex) : new UV(0.0F, 0.0F);
				int normalIndex = refs.length > 2 && !refs[2].isEmpty() ? Integer.parseInt(refs[2]) - 1 : -1;
				normal[corner] = normalIndex >= 0 && normalIndex < normals.size() ? normals.get(normalIndex) : null;
			}
			faces.add(new Triangle(vertex, coordinate, normal));
		}
		/**
		 * The render type takes quads, so each triangle must fill four vertex slots.
		 */
		void render(PoseStack.Pose pose, VertexConsumer consumer, int light, int overlay) {
			for (Triangle face : faces) {
				// Each triangle is sent as a quad with its last corner repeated.
				emit(pose, consumer, face, 0, light, overlay);
				emit(pose, consumer, face, 1, light, overlay);
				emit(pose, consumer, face, 2, light, overlay);
				emit(pose, consumer, face, 2, light, overlay);
			}
		}
		/**
		 * Position and normal go through the pose's matrices, and opaque white colour leaves the
		 * texture unchanged.
		 */
		private static void emit(PoseStack.Pose pose, VertexConsumer consumer, Triangle face, int index, int light, int overlay) {
			V vertex = face.vertex()[index];
			V normal = face.normal()[index];
			UV uv = face.uv()[index];
			// Corners without a normal are shaded as if they face straight up.
			if (normal == null) normal = new V(0.0F, 1.0F, 0.0F);
			consumer.addVertex(pose, vertex.x(), vertex.y(), vertex.z()).setColor(255, 255, 255, 255).setUv(uv.u(), uv.v()).setOverlay(overlay).setLight(light).setNormal(pose, normal.x(), normal.y(), normal.z());
		}
	}
}
