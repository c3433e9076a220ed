/*
 * Draws the DFC receiver from an OBJ mesh in the hbm resources. The mesh is loaded on the first
 * render call and kept for that renderer instance. ObjMesh.load parses vertex, texture and normal
 * lines into lists and turns each three-corner face into a Triangle. render positions the model
 * from the block state's facing, then streams every triangle into a cutout entity buffer at full
 * brightness. The item renderer makes its own instance, so it loads the file separately.
 */
package com.selnera;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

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

public final class HbmDfcReceiverRenderer implements BlockEntityRenderer<HbmDfcReceiverBlockEntity> {
	private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/core_receiver.obj");
	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/core_receiver.png");
	/**
	 * Null until the first render. After a failed load it holds an empty mesh, so the file is not
	 * read again and nothing is drawn.
	 */
	private ObjMesh mesh;

	/**
	 * The context is unused, which lets the item renderer pass null.
	 */
	public HbmDfcReceiverRenderer(BlockEntityRendererProvider.Context context) {
	}

	@Override
	public void render(HbmDfcReceiverBlockEntity blockEntity, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight, int packedOverlay) {
		if (mesh == null) mesh = ObjMesh.load();
		if (mesh.faces.isEmpty()) return;
		poseStack.pushPose();
		HbmMachineFacing.apply(poseStack, blockEntity.getBlockState());
		// Runs after the facing transform and moves the origin to the middle of the block's floor
		// on X and Z. The OBJ's origin is therefore read as the model's base centre.
		poseStack.translate(0.5D, 0.0D, 0.5D);
		// The world's packed light is ignored, so the model is lit at full brightness wherever it
		// stands.
		int modelLight = LightTexture.FULL_BRIGHT;
		mesh.render(poseStack.last(), buffer.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, packedOverlay);
		poseStack.popPose();
	}

	@Override
	public boolean shouldRenderOffScreen(HbmDfcReceiverBlockEntity blockEntity) {
		// True keeps the model drawn even when its block's chunk section is culled.
		return true;
	}

	@Override
	public int getViewDistance() {
		// Largest camera distance, in blocks, at which the model is drawn.
		return 96;
	}

	/**
	 * Holds both positions and normals.
	 */
	private record V(float x, float y, float z) {}
	private record UV(float u, float v) {}

	private static final class ObjMesh {
		private final List<Triangle> faces = new ArrayList<>();

		static ObjMesh load() {
			ObjMesh mesh = new ObjMesh();
			List<V> vertices = new ArrayList<>();
			List<UV> uvs = new ArrayList<>();
			List<V> normals = new ArrayList<>();
			try (var reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
				String line;
				boolean renderGenerator = false;
				while ((line = reader.readLine()) != null) {
					// Splits on runs of whitespace after trimming, so a blank line gives one empty
					// token and is skipped.
					String[] p = line.trim().split("\\s+");
					if (p.length == 0 || p[0].isEmpty()) continue;
					if (("o".equals(p[0]) || "g".equals(p[0])) && p.length >= 2) {
						renderGenerator = "Gen".equals(p[1]);
					} else if ("v".equals(p[0]) && p.length >= 4) {
						vertices.add(new V(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])));
					} else if ("vt".equals(p[0]) && p.length >= 3) {
						// OBJ texture rows count up from the bottom and the texture's rows count
						// down from the top, so v is flipped. For example, vt 0.25 0.9 becomes
						// UV(0.25, 0.1).
						uvs.add(new UV(Float.parseFloat(p[1]), 1.0F - Float.parseFloat(p[2])));
					} else if ("vn".equals(p[0]) && p.length >= 4) {
						normals.add(new V(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])));
					} else if ("f".equals(p[0]) && p.length == 4) {
						mesh.addTriangle(p, vertices, uvs, normals);
					}
				}
			} catch (IOException | NumberFormatException exception) {
				HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, exception);
			}
			return mesh;
		}

		private void addTriangle(String[] p, List<V> vertices, List<UV> uvs, List<V> normals) {
			V[] vs = new V[3]; UV[] ts = new UV[3]; V[] ns = new V[3];
			for (int i = 0; i < 3; i++) {
				String[] n = p[i + 1].split("/");
				// OBJ indices start at 1, so the corner 5/2/1 gives vertex 4, UV 1 and normal 0. A
				// vertex index that is out of range or negative drops the whole face.
				int vi = Integer.parseInt(n[0]) - 1;
				if (vi < 0 || vi >= vertices.size()) return;
				vs[i] = vertices.get(vi);
				int ti = n.length > 1 && !n[1].isEmpty() ? Integer.parseInt(n[1]) - 1 : -1;
				// A missing or out-of-range UV falls back to (0, 0). A form such as 7//3 leaves
				// n[1] empty.
				ts[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0.0F, 0.0F);
				int ni = n.length > 2 && !n[2].isEmpty() ? Integer.parseInt(n[2]) - 1 : -1;
				// A missing normal stays null until emit puts straight up in its place.
				ns[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
			}
			faces.add(new Triangle(vs, ts, ns));
		}

		void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
			for (Triangle face : faces) {
				emit(pose, output, face, 0, light, overlay);
				emit(pose, output, face, 1, light, overlay);
				emit(pose, output, face, 2, light, overlay);
				// The entity render type draws quads, so the third corner is sent twice to close
				// each triangle as a quad with no area.
				emit(pose, output, face, 2, light, overlay);
			}
		}

		private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index, int light, int overlay) {
			V vertex = face.vertices()[index]; V normal = face.normals()[index]; UV uv = face.uvs()[index];
			if (normal == null) normal = new V(0.0F, 1.0F, 0.0F);
			// The pose transforms both the position and the normal. Opaque white colour leaves the
			// texture unchanged.
			output.addVertex(pose, vertex.x(), vertex.y(), vertex.z())
				.setColor(255, 255, 255, 255)
				.setUv(uv.u(), uv.v())
				.setOverlay(overlay)
				.setLight(light)
				.setNormal(pose, normal.x(), normal.y(), normal.z());
		}
	}

	/**
	 * Each array holds the three corners in file order. A normals entry is null when the face gave
	 * no normal.
	 */
	private record Triangle(V[] vertices, UV[] uvs, V[] normals) {}
}
