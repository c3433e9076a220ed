/*
 * Loads a triangle mesh from an OBJ resource on the first render and draws it textured and at full
 * brightness. load reads positions, texture coordinates and normals into lists, and addTriangle
 * resolves each face's 1-based references against those lists. render then sends each triangle to
 * the buffer as four vertices. The mesh is kept on the renderer instance, so each instance parses
 * the file once.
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

public final class HbmCatalyticCrackerRenderer implements BlockEntityRenderer<HbmCatalyticCrackerBlockEntity> {
	private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath(
		"hbm",
		"models/machines/catalytic_cracker.obj"
	);
	private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
		"hbm",
		"textures/models/machines/catalytic_cracker.png"
	);
	/**
	 * Null until the first render; after that it stays loaded, and is empty if reading failed.
	 */
	private ObjMesh mesh;

	public HbmCatalyticCrackerRenderer(BlockEntityRendererProvider.Context ignored) {
	}

	@Override public void render(HbmCatalyticCrackerBlockEntity blockEntity, float partialTick, PoseStack poses,
		MultiBufferSource buffers, int light, int overlay) {
		if (mesh == null) mesh = ObjMesh.load();
		// An empty mesh, for example after a read or parse error, draws nothing.
		if (mesh.faces.isEmpty()) return;

		poses.pushPose();
		HbmMachineFacing.apply(poses, blockEntity.getBlockState());
		// Moves the origin to the block's horizontal centre after the facing rotation.
		poses.translate(0.5D, 0D, 0.5D);
		// The light argument is not used, so the model always draws at full brightness.
		int modelLight = LightTexture.FULL_BRIGHT;
		mesh.render(poses.last(), buffers.getBuffer(
			RenderType.entityCutoutNoCull(TEXTURE)
		), modelLight, overlay);
		poses.popPose();
	}

	/**
	 * Returns true so the model is still drawn when its block position is off screen, and
	 * getViewDistance keeps it drawn up to 96 blocks away.
	 */
	@Override public boolean shouldRenderOffScreen(HbmCatalyticCrackerBlockEntity blockEntity) { return true; }
	@Override public int getViewDistance() { return 96; }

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
				boolean renderGenerator = false;
				String line;
				while ((line = reader.readLine()) != null) {
					// A blank line becomes a single empty token and is skipped by the next check.
					String[] n = line.trim().split("\\s+");
					if (n.length == 0 || n[0].isEmpty()) continue;
					if (("o".equals(n[0]) || "g".equals(n[0])) && n.length >= 2) {
						renderGenerator = "Gen".equals(n[1]);
					} else if ("v".equals(n[0]) && n.length >= 4) {
						vertices.add(new V(Float.parseFloat(n[1]), Float.parseFloat(n[2]), Float.parseFloat(n[3])));
					} else if ("vt".equals(n[0]) && n.length >= 3) {
						// obj v:0 is bottom. Minecraft textures v:0 is top.
						uvs.add(new UV(Float.parseFloat(n[1]), 1F - Float.parseFloat(n[2])));
					} else if ("vn".equals(n[0]) && n.length >= 4) {
						normals.add(new V(Float.parseFloat(n[1]), Float.parseFloat(n[2]), Float.parseFloat(n[3])));
					} else if ("f".equals(n[0]) && n.length == 4) {
						mesh.addTriangle(n, vertices, uvs, normals);
					}
				}
			} catch (IOException | NumberFormatException e) {
				com.selnera.HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, e);
			}
			return mesh;
		}

		private void addTriangle(String[] tokens, List<V> vertices, List<UV> uvs, List<V> normals) {
			V[] vertex = new V[3];
			UV[] uv = new UV[3];
			V[] normal = new V[3];
			for (int i = 0; i < 3; i++) {
				String[] ref = tokens[i + 1].split("/");
				int vi = Integer.parseInt(ref[0]) - 1;
				// A missing or out-of-range position drops the whole face; negative OBJ indices
				// also end up here.
				if (vi < 0 || vi >= vertices.size()) return;
				vertex[i] = vertices.get(vi);
				// Example: "5/2/7" gives position 4, uv 1 and normal 6, while "5//7" has an empty
				// uv part and gets uv (0,0).
				int ti = ref.length > 1 && !ref[1].isEmpty() ? Integer.parseInt(ref[1]) - 1 : -1;
				uv[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0F, 0F);
				int ni = ref.length > 2 && !ref[2].isEmpty() ? Integer.parseInt(ref[2]) - 1 : -1;
				// A missing normal stays null here and is replaced by straight up in emit.
				normal[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
			}
			faces.add(new Triangle(vertex, uv, normal));
		}

		void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
			for (Triangle f : faces) {
				emit(pose, output, f, 0, light, overlay);
				emit(pose, output, f, 1, light, overlay);
				emit(pose, output, f, 2, light, overlay);
				// The entity buffer takes quads, so repeating the third vertex turns each triangle
				// into a quad with two matching corners.
				emit(pose, output, f, 2, light, overlay);
			}
		}

		private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index, int light, int overlay) {
			V v = face.vertices()[index];
			V n = face.normals()[index];
			UV uv = face.uvs()[index];
			if (n == null) n = new V(0F, 1F, 0F);
			// The colour is plain white, so the texture shows unchanged.
			output.addVertex(pose, v.x(), v.y(), v.z())
				.setColor(255, 255, 255, 255)
				.setUv(uv.u(), uv.v())
				.setOverlay(overlay)
				.setLight(light)
				.setNormal(pose, n.x(), n.y(), n.z());
		}
	}
}
