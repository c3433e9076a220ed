/*
 * Renders the gas turbine block entity from a triangulated Wavefront OBJ model and one texture.
 * The model is loaded from resources the first time a turbine is drawn and kept for later frames.
 * The nested ObjMesh parses positions, texture coordinates, normals and triangle faces, and its
 * render sends each triangle as a quad to an entity cutout, no-cull buffer at full brightness. The
 * pose follows the block's facing through HbmMachineFacing before the model is centered on the
 * block.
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

public final class HbmGasTurbineRenderer implements BlockEntityRenderer<HbmGasTurbineBlockEntity> {
  private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath(
      "hbm", "models/machines/turbinegas.obj");
  private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath(
      "hbm", "textures/models/machines/turbinegas.png");
  /**
   * Loaded once per renderer instance. A failed load leaves an empty, non-null mesh, so the load
   * is not tried again and nothing is drawn.
   */
  private ObjMesh mesh;

  public HbmGasTurbineRenderer(BlockEntityRendererProvider.Context context) {}

  @Override
  public void render(
      HbmGasTurbineBlockEntity blockEntity,
      float partialTick,
      PoseStack poseStack,
      MultiBufferSource bufferSource,
      int packedLight,
      int packedOverlay) {
    if (mesh == null) {
      mesh = ObjMesh.load();
    }
    if (mesh.faces.isEmpty()) {
      return;
    }
    poseStack.pushPose();
    HbmMachineFacing.apply(poseStack, blockEntity.getBlockState());
    poseStack.translate(0.5, 0.0, 0.5);
    // Packed light with block and sky light both at 15, so the model ignores the packedLight
    // passed in.
    int fullBright = 15 << 20 | 15 << 4;
    mesh.render(
        poseStack.last(),
        bufferSource.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)),
        fullBright,
        packedOverlay);
    poseStack.popPose();
  }

  @Override
  public boolean shouldRenderOffScreen(HbmGasTurbineBlockEntity blockEntity) {
    // Keeps the turbine drawn even when its own block position is outside the view.
    return true;
  }

  @Override
  public int getViewDistance() {
    // Drawn up to 96 blocks away.
    return 96;
  }

  private static final class ObjMesh {
    private final List<Triangle> faces = new ArrayList<>();

    static ObjMesh load() {
      ObjMesh result = new ObjMesh();
      List<V> v = new ArrayList<>();
      List<UV> vt = new ArrayList<>();
      List<V> vn = new ArrayList<>();
      try (BufferedReader reader =
          Minecraft.getInstance().getResourceManager().openAsReader(MODEL)) {
        boolean gen = false;
        for (String line; (line = reader.readLine()) != null; ) {
          // Tokens are split on whitespace, and blank lines are skipped.
          String[] t = line.trim().split("\\s+");
          if (t.length == 0 || t[0].isEmpty()) {
            continue;
          }
          if (("o".equals(t[0]) || "g".equals(t[0])) && t.length >= 2) {
            gen = "Gen".equals(t[1]);
          } else if ("v".equals(t[0]) && t.length >= 4) {
            v.add(new V(Float.parseFloat(t[1]), Float.parseFloat(t[2]), Float.parseFloat(t[3])));
          } else if ("vt".equals(t[0]) && t.length >= 3) {
            // V is flipped because OBJ texture coordinates start at the bottom while Minecraft
            // textures start at the top.
            vt.add(new UV(Float.parseFloat(t[1]), 1f - Float.parseFloat(t[2])));
          } else if ("vn".equals(t[0]) && t.length >= 4) {
            vn.add(new V(Float.parseFloat(t[1]), Float.parseFloat(t[2]), Float.parseFloat(t[3])));
          } else if ("f".equals(t[0]) && t.length == 4) {
            result.addTriangle(t, v, vt, vn);
          }
        }
      } catch (IOException | NumberFormatException exception) {
        // A read or number-format error stops parsing but keeps the faces read so far.
        HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, exception);
      }
      return result;
    }

    private void addTriangle(String[] tokens, List<V> v, List<UV> vt, List<V> vn) {
      V[] pv = new V[3];
      UV[] pt = new UV[3];
      V[] pn = new V[3];
      for (int index = 0; index < 3; index++) {
        // Face corners take the forms v, v/vt, v//vn or v/vt/vn with 1-based indices, hence the
        // minus one.
        String[] p = tokens[index + 1].split("/");
        int vi = Integer.parseInt(p[0]) - 1;
        // A bad position index drops the whole face. A missing or bad texture index becomes (0,
        // 0), and a missing normal stays null until emit replaces it.
        if (vi < 0 || vi >= v.size()) {
          return;
        }
        pv[index] = v.get(vi);
        int ti = p.length > 1 && !p[1].isEmpty() ? Integer.parseInt(p[1]) - 1 : -1;
        pt[index] = ti >= 0 && ti < vt.size() ? vt.get(ti) : new UV(0, 0);
        int ni = p.length > 2 && !p[2].isEmpty() ? Integer.parseInt(p[2]) - 1 : -1;
        pn[index] = ni >= 0 && ni < vn.size() ? vn.get(ni) : null;
      }
      faces.add(new Triangle(pv, pt, pn));
    }

    void render(PoseStack.Pose pose, VertexConsumer consumer, int light, int overlay) {
      for (Triangle face : faces) {
        // Each triangle is sent as a quad whose last vertex is repeated.
        emit(pose, consumer, face, 0, light, overlay);
        emit(pose, consumer, face, 1, light, overlay);
        emit(pose, consumer, face, 2, light, overlay);
        emit(pose, consumer, face, 2, light, overlay);
      }
    }

    private static void emit(
        PoseStack.Pose pose,
        VertexConsumer consumer,
        Triangle face,
        int index,
        int light,
        int overlay) {
      V position = face.vertices()[index];
      V normal = face.normals()[index];
      UV uv = face.uvs()[index];
      // Corners without a normal are lit as if they face straight up.
      if (normal == null) {
        normal = new V(0, 1, 0);
      }
      // Color is opaque white, so the texture shows unchanged.
      consumer.addVertex(pose, position.x(), position.y(), position.z())
          .setColor(255, 255, 255, 255)
          .setUv(uv.u(), uv.v())
          .setOverlay(overlay)
          .setLight(light)
          .setNormal(pose, normal.x(), normal.y(), normal.z());
    }
  }

  private record V(float x, float y, float z) {}

  private record UV(float u, float v) {}

  /**
   * Each array holds three entries, one per corner, in the order addTriangle read them.
   */
  private record Triangle(V[] vertices, UV[] uvs, V[] normals) {}
}
