/*
 * Draws the coker block entity from an OBJ triangle mesh loaded on the renderer's first render
 * call and cached in the instance; the item renderer reuses this class for the held model. load
 * reads vertices, flipped texture coordinates, normals and three-corner faces, and addTriangle
 * resolves each corner's 1-based indices into values. render applies the machine facing and
 * centering, then emits every triangle at full brightness as a four-vertex quad with its last
 * corner repeated.
 */
package com.selnera;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public final class HbmCokerRenderer implements BlockEntityRenderer<HbmCokerBlockEntity> {
	private static final ResourceLocation MODEL = 
			ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/coker.obj");
	private static final ResourceLocation TEXTURE = 
			ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/coker.png");
	/**
	 * Set once on the first render and never reloaded, even when the load produced no faces.
	 */
	private ObjMesh mesh;

	public HbmCokerRenderer(BlockEntityRendererProvider.Context context) {}

	@Override
	public void render(HbmCokerBlockEntity blockEntity, float partialTick, PoseStack poseStack,
			MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
		if (mesh == null) {
			mesh = ObjMesh.load();
		}
		if (mesh.faces.isEmpty()) {
			return;
		}
		poseStack.pushPose();
		// Facing is applied before centering, so the half-block offset happens in the rotated
		// frame.
		HbmMachineFacing.apply(poseStack, blockEntity.getBlockState());
		// Center the model on the block
		poseStack.translate(0.5D, 0.0D, 0.5D);
		
		// Render full bright
		int packedLightBr = (15 << 20) | (15 << 4);
		mesh.render(poseStack.last(), bufferSource.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)),
				packedLightBr, packedOverlay);
		poseStack.popPose();
	}

	@Override
	public boolean shouldRenderOffScreen(HbmCokerBlockEntity blockEntity) {
		// Keeps the model drawn even when the block's own position is out of view.
		return true;
	}

	@Override
	public int getViewDistance() {
		return 96;
	}

	private record V(float x, float y, float z) {
	}

	private record UV(float u, float v) {
	}

	private record Triangle(V[] vertices, UV[] uvs, V[] normals) {
	}

	private static final class ObjMesh {
		private final List<Triangle> faces = new ArrayList<>();

		static ObjMesh load() {
			ObjMesh mesh = new ObjMesh();
			List<V> vertices = new ArrayList<>();
			List<UV> uvs = new ArrayList<>();
			List<V> normals = new ArrayList<>();
			boolean renderGenerator = false;
			try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
				
				for (String line; (line = reader.readLine()) != null;) {
					// Splits on runs of whitespace; a blank line yields a single empty token that
					// is skipped.
					String[] p = line.trim().split("\\s+");
					if (p.length == 0 || p[0].isEmpty()) {
						continue;
					}
					
					if (("o".equals(p[0]) || "g".equals(p[0])) && p.length >= 2) {
						renderGenerator = "Gen".equals(p[1]);
					} else if ("v".equals(p[0]) && p.length >= 4) {
						vertices.add(new V(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])));
					} else if ("vt".equals(p[0]) && p.length >= 3) {
						// Flips V from OBJ's bottom-up origin to the texture's top-down one, so
						// 0.75 becomes 0.25.
						uvs.add(new UV(Float.parseFloat(p[1]), 1.0F - Float.parseFloat(p[2])));
					} else if ("vn".equals(p[0]) && p.length >= 4) {
						normals.add(new V(Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])));
					} else if ("f".equals(p[0]) && p.length == 4 ) {
						mesh.addTriangle(p, vertices, uvs, normals);
					}
				}
			} catch (IOException | NumberFormatException exception) {
				HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, exception);
			}
			return mesh;
		}

		private void addTriangle(String[] p, List<V> vertices, List<UV> uvs, List<V> normals) {
			V[] vertexTriangle = new V[3];
			UV[] uvTriangle = new UV[3];
			V[] normalTriangle = new V[3];
			for (int i = 0; i < 3; i++) {
				String[] corner = p[i + 1].split("/");
				// Corner 5/2/1 becomes vertex 4, UV 1 and normal 0; any out-of-range vertex drops
				// the triangle.
				int v = Integer.parseInt(corner[0]) - 1;
				if (v < 0 || v >= vertices.size()) {
					return;
				}
				vertexTriangle[i] = vertices.get(v);

				int u = corner.length > 1 && !corner[1].isEmpty() ? Integer.parseInt(corner[1]) - 1 : -1;
				// An empty or absent slot, as in 3//2, falls back to UV (0, 0).
				uvTriangle[i] = u >= 0 && u < uvs.size() ? uvs.get(u) : new UV(0.0F, 0.0F);

				int n = corner.length > 2 && !corner[2].isEmpty() ? Integer.parseInt(corner[2]) - 1 : -1;
				normalTriangle[i] = n >= 0 && n < normals.size() ? normals.get(n) : null;
			}
			faces.add(new Triangle(vertexTriangle, uvTriangle, normalTriangle));
		}

		void render(PoseStack.Pose pose, VertexConsumer consumer, int packedLight, int packedOverlay) {
			for (Triangle face : faces) {
				emit(pose, consumer, face, 0, packedLight, packedOverlay);
				emit(pose, consumer, face, 1, packedLight, packedOverlay);
				emit(pose, consumer, face, 2, packedLight, packedOverlay);

				// Duplicating corner 2 closes each triangle as a collapsed quad, so consecutive
				// faces stay aligned in fours.
				emit(pose, consumer, face, 2, packedLight, packedOverlay);
			}
		}

		private static void emit(PoseStack.Pose pose, VertexConsumer consumer, Triangle face, int i, int packedLight,
				int packedOverlay) {
			V v = face.vertices()[i];
			V n = face.normals()[i];
			UV uv = face.uvs()[i];
			if (n == null) {
				// Corners without a normal point straight up.
				n = new V(0.0F, 1.0F, 0.0F);
			}
			consumer.addVertex(pose, v.x(), v.y(), v.z())
					.setColor(255, 255, 255, 255)
					.setUv(uv.u(), uv.v())
					.setOverlay(packedOverlay)
					.setLight(packedLight)
					.setNormal(pose, n.x(), n.y(), n.z());
		}
	}
}
