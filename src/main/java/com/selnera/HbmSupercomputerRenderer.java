/*
 * Draws a machine block entity from a Wavefront OBJ model that is read from the resource manager
 * on the first render and kept for later frames. render turns the pose by the block's facing and
 * moves the origin to the block's horizontal centre. It then hands the cached triangles to
 * ObjMesh, which writes each one as four vertices into an entity cutout buffer. Loading reads
 * vertex, texture-coordinate, normal and three-corner face lines. On a read or number error it
 * logs the error and keeps whatever faces it parsed before that point, and an empty mesh makes
 * render draw nothing.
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

public final class HbmSupercomputerRenderer implements BlockEntityRenderer<HbmSupercomputerBlockEntity> {

	private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath(
		"hbm",
		"models/machines/supercomputer.obj"
	);
	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
		"hbm",
		"textures/models/machines/supercomputer.png"
	);

	/**
	 * Filled on the first render call and then reused. A failed load still leaves a non-null,
	 * possibly empty mesh, so the file is never read a second time.
	 */
	private ObjMesh mesh;

	public HbmSupercomputerRenderer(BlockEntityRendererProvider.Context context) {
	}

	@Override
	public void render(
		HbmSupercomputerBlockEntity blockEntity,
		float partialTick,
		PoseStack poseStack,
		MultiBufferSource bufferSource,
		int packedLight,
		int packedOverlay
	) {
		if (this.mesh == null) {
			this.mesh = ObjMesh.load();
		}
		// Covers a missing model file or one with no usable triangles. Returning before pushPose
		// keeps the pose stack balanced.
		if (this.mesh.faces.isEmpty()) {
			return;
		}

		poseStack.pushPose();
		HbmMachineFacing.apply(poseStack, blockEntity.getBlockState());
		// This comes after the facing transform, so the half-block offset is in the frame that
		// HbmMachineFacing.apply set up. It centres the model's origin on the block horizontally
		// and leaves y at the block's floor.
		poseStack.translate(0.5D, 0.0D, 0.5D);
		// Always rendered at full brightness, ignoring the block light
		int renderBrightness = 15728880;
		this.mesh.render(
			poseStack.last(),
			bufferSource.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)),
			renderBrightness,
			packedOverlay
		);
		poseStack.popPose();
	}

	@Override
	public int getViewDistance() {
		// The model is still drawn from up to this many blocks away.
		return 96;
	}

	@Override
	public boolean shouldRenderOffScreen(HbmSupercomputerBlockEntity blockEntity) {
		// Keeps the model drawn even when the block's own position is outside the view frustum.
		return true;
	}

	private record V(float x, float y, float z) {
	}

	private record UV(float u, float v) {
	}

	private record Triangle(V[] vertices, UV[] uvs, V[] normals) {
	}

	private static final class ObjMesh {

		/**
		 * Triangles in file order. Each one holds three corners that were resolved from the shared
		 * vertex, UV and normal lists when the file was parsed.
		 */
		private final List<Triangle> faces = new ArrayList<>();
		static ObjMesh load() {
			ObjMesh mesh = new ObjMesh();
			List<V> verts = new ArrayList<>();
			List<UV> uvs = new ArrayList<>();
			List<V> normals = new ArrayList<>();
			boolean renderGenerator = false;

			try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
				String line;
				while ((line = reader.readLine()) != null) {
					// A blank line trims to an empty string, and splitting it gives a single empty
					// token, which the check below skips.
					String[] parts = line.trim().split("\\s+");
					if (parts.length == 0 || parts[0].isEmpty()) {
						continue;
					}
					if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) {
						renderGenerator = "Gen".equals(parts[1]);
					} else if ("v".equals(parts[0]) && parts.length >= 4) {
						verts.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
					} else if ("vt".equals(parts[0]) && parts.length >= 3) {
						// The v coordinate is flipped because OBJ puts v = 0 at the bottom of the
						// image while the texture is sampled from the top. For example, vt 0.25
						// 0.8 is stored as (0.25, 0.2).
						uvs.add(new UV(Float.parseFloat(parts[1]), 1.0F - Float.parseFloat(parts[2])));
					} else if ("vn".equals(parts[0]) && parts.length >= 4) {
						normals.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
					} else if ("f".equals(parts[0]) && parts.length == 4) {
						mesh.addTriangle(parts, verts, uvs, normals);
					}
				}
			} catch (IOException | NumberFormatException exception) {
				HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, exception);
			}
			return mesh;
		}

		private void addTriangle(String[] parts, List<V> verts, List<UV> uvs, List<V> normals) {
			V[] triangleVerts = new V[3];
			UV[] triangleUvs = new UV[3];
			V[] triangleNormals = new V[3];
			for (int i = 0; i < 3; i++) {
				// A corner token can be v, v/vt, v//vn or v/vt/vn. OBJ indices start at 1, so 1 is
				// subtracted from each. A relative index such as -1 becomes -2 and fails the range
				// check below.
				String[] refs = parts[i + 1].split("/");
				int vi = Integer.parseInt(refs[0]) - 1;
				// A bad position index drops the whole triangle, including any corners already
				// filled in.
				if (vi < 0 || vi >= verts.size()) {
					return;
				}
				triangleVerts[i] = verts.get(vi);

				// A token like "3//7" splits into ["3", "", "7"], so the empty UV field gives -1,
				// and the corner falls back to UV (0, 0).
				int uvi = refs.length > 1 && !refs[1].isEmpty() ? Integer.parseInt(refs[1]) - 1 : -1;
				triangleUvs[i] = uvi >= 0 && uvi < uvs.size() ? uvs.get(uvi) : new UV(0.0F, 0.0F);

				int ni = refs.length > 2 && !refs[2].isEmpty() ? Integer.parseInt(refs[2]) - 1 : -1;
				// A missing or out-of-range normal is stored as null and replaced when the vertex
				// is emitted.
				triangleNormals[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
			}
			faces.add(new Triangle(triangleVerts, triangleUvs, triangleNormals));
		}

		void render(PoseStack.Pose pose, VertexConsumer consumer, int packedLight, int packedOverlay) {
			for (Triangle face : faces) {
				// Quads buffer: the last corner is repeated to turn each triangle into a degenerate quad
				emit(pose, consumer, face, 0, packedLight, packedOverlay);
				emit(pose, consumer, face, 1, packedLight, packedOverlay);
				emit(pose, consumer, face, 2, packedLight, packedOverlay);
				emit(pose, consumer, face, 2, packedLight, packedOverlay);
			}
		}

		private static void emit(
			PoseStack.Pose pose,
			VertexConsumer consumer,
			Triangle face,
			int corner,
			int packedLight,
			int packedOverlay
		) {
			V vertex = face.vertices[corner];
			V normal = face.normals[corner];
			UV uv = face.uvs[corner];
			// Corners without a normal are lit as if they faced straight up (+Y).
			if (normal == null) {
				normal = new V(0.0F, 1.0F, 0.0F);
			}
			// The vertex colour is opaque white, so the texture colours reach the screen
			// unchanged. The normal goes through the same pose as the position.
			consumer.addVertex(pose, vertex.x, vertex.y, vertex.z)
				.setColor(255, 255, 255, 255)
				.setUv(uv.u, uv.v)
				.setOverlay(packedOverlay)
				.setLight(packedLight)
				.setNormal(pose, normal.x, normal.y, normal.z);
		}
	}
}
