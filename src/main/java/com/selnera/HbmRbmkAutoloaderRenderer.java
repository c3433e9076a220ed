/*
 * Draws the autoloader block from an OBJ model whose triangles are split into a fixed base and a
 * piston part. The piston slides vertically with the block entity's interpolated piston value. The
 * mesh is parsed on the first render and kept by this renderer. Drawing applies the block's
 * facing, centres the model in the block, draws the base, then lifts the piston inside a nested
 * pose. Both parts use full brightness and one texture in a cutout, no-culling layer.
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

public final class HbmRbmkAutoloaderRenderer implements BlockEntityRenderer<HbmRbmkAutoloaderBlockEntity> {
	private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/rbmk/autoloader.obj");
	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/rbmk_autoloader.png");

	/**
	 * A failed load still stores the mesh with whatever faces were read, so loading is not
	 * retried.
	 */
	private ObjMesh mesh;

	public HbmRbmkAutoloaderRenderer(BlockEntityRendererProvider.Context context) {
	}

	@Override
	public void render(HbmRbmkAutoloaderBlockEntity blockEntity, float partialTick, PoseStack poses,
			MultiBufferSource buffers, int light, int overlay) {
		if (mesh == null) {
			mesh = ObjMesh.load();
		}
		// An empty mesh, such as one left by a failed read, draws nothing.
		if (mesh.baseFaces.isEmpty() && mesh.pistonFaces.isEmpty()) {
			return;
		}
		poses.pushPose();
		HbmMachineFacing.apply(poses, blockEntity.getBlockState());
		poses.translate(0.5, 0.0, 0.5);
		// Packed light 0x00F000F0 is full block and sky light, so the model ignores the world
		// light passed in.
		int modelLight = 0x00F000F0;
		VertexConsumer output = buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
		mesh.renderBase(poses.last(), output, modelLight, overlay);
		poses.pushPose();
		// A piston value of 1 leaves the piston at its modelled place, while 0 lifts it four
		// blocks. For example, 0.75 gives 4 - 3 = 1 block of lift.
		poses.translate(0.0, 4.0 - blockEntity.piston(partialTick) * 4.0, 0.0);
		mesh.renderPiston(poses.last(), output, modelLight, overlay);
		poses.popPose();
		poses.popPose();
	}

	@Override
	public boolean shouldRenderOffScreen(HbmRbmkAutoloaderBlockEntity blockEntity) {
		// Keeps the model drawn when its own block is outside the view, and getViewDistance allows
		// it up to 96 blocks away.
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
		private final List<Triangle> baseFaces = new ArrayList<>();
		private final List<Triangle> pistonFaces = new ArrayList<>();

		static ObjMesh load() {
			ObjMesh mesh = new ObjMesh();
			List<V> vertices = new ArrayList<>();
			List<UV> uvs = new ArrayList<>();
			List<V> normals = new ArrayList<>();
			// Reads a small OBJ subset: v, vt and vn records, plus faces with exactly three vertex
			// references. Other records and polygons with more corners are skipped.
			try (BufferedReader reader = Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
				String group = "";
				String line;
				while ((line = reader.readLine()) != null) {
					String[] parts = line.trim().split("\\s+");
					// Blank or whitespace-only lines split to a single empty token and are
					// skipped.
					if (parts.length == 0 || parts[0].isEmpty()) {
						continue;
					}
					// Object and group names select which part (base or piston) the following faces belong to.
					if ("o".equals(parts[0]) || "g".equals(parts[0])) {
						if (parts.length >= 2) {
							group = parts[1];
						}
					} else if ("v".equals(parts[0]) && parts.length >= 4) {
						vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
					} else if ("vt".equals(parts[0]) && parts.length >= 3) {
						// OBJ texture coordinates start at the bottom; flip to a top-left origin.
						uvs.add(new UV(Float.parseFloat(parts[1]), 1.0F - Float.parseFloat(parts[2])));
					} else if ("vn".equals(parts[0]) && parts.length >= 4) {
						normals.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
					} else if ("f".equals(parts[0]) && parts.length == 4) {
						// A length of 4 means the keyword plus three corners, so only triangles
						// are kept.
						mesh.addTriangle(parts, vertices, uvs, normals, group);
					}
				}
			} catch (IOException | NumberFormatException exception) {
				// A bad number or a read error stops parsing, and the faces added before it stay
				// in the mesh.
				HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, exception);
			}
			return mesh;
		}

		private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals, String group) {
			V[] triVertices = new V[3];
			UV[] triUvs = new UV[3];
			V[] triNormals = new V[3];
			for (int i = 0; i < 3; i++) {
				String[] refs = parts[i + 1].split("/");
				// OBJ indices are 1-based. A corner like "3/5/2" takes vertex 2, texture
				// coordinate 4 and normal 1 from the zero-based lists. An out-of-range or negative
				// vertex index drops the whole triangle. A missing or invalid texture index gives
				// (0, 0), and a missing or invalid normal stays null.
				int vi = Integer.parseInt(refs[0]) - 1;
				if (vi < 0 || vi >= vertices.size()) {
					return;
				}
				triVertices[i] = vertices.get(vi);
				int ti = refs.length > 1 && !refs[1].isEmpty() ? Integer.parseInt(refs[1]) - 1 : -1;
				triUvs[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0.0F, 0.0F);
				int ni = refs.length > 2 && !refs[2].isEmpty() ? Integer.parseInt(refs[2]) - 1 : -1;
				triNormals[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
			}
			(("Piston").equals(group) ? pistonFaces : baseFaces).add(new Triangle(triVertices, triUvs, triNormals));
		}

		void renderBase(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
			render(baseFaces, pose, output, light, overlay);
		}

		void renderPiston(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
			render(pistonFaces, pose, output, light, overlay);
		}

		private void render(List<Triangle> faces, PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
			// The buffer of this render type takes four-corner quads. Repeating the third corner
			// turns each triangle into a degenerate quad.
			for (Triangle face : faces) {
				emit(pose, output, face, 0, light, overlay);
				emit(pose, output, face, 1, light, overlay);
				emit(pose, output, face, 2, light, overlay);
				emit(pose, output, face, 2, light, overlay);
			}
		}

		private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index, int light,
				int overlay) {
			V vertex = face.vertices()[index];
			V normal = face.normals()[index];
			UV uv = face.uvs()[index];
			// Corners without a normal are lit as if facing straight up.
			if (normal == null) {
				normal = new V(0.0F, 1.0F, 0.0F);
			}
			output.addVertex(pose, vertex.x(), vertex.y(), vertex.z())
					.setColor(255, 255, 255, 255)
					.setUv(uv.u(), uv.v())
					.setOverlay(overlay)
					.setLight(light)
					.setNormal(pose, normal.x(), normal.y(), normal.z());
		}
	}
}
