/*
 * Draws the machine from an OBJ model that is parsed into triangles the first time a renderer
 * instance draws, then kept for later frames. Parsing collects positions, texture coordinates and
 * normals into lists, then builds triangles from face lines that refer to them by 1-based index.
 * Each frame applies the facing transform from the block state, centres the model on the block,
 * and writes every triangle into a cutout texture buffer with a fixed light value.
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

/** Renders the assembly machine from its OBJ model. */
public final class HbmAssemblyMachineRenderer implements BlockEntityRenderer<HbmAssemblyMachineBlockEntity> {
  private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/machines/assembly_machine.obj");
  private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/machines/assembly_machine.png");
  /**
   * Filled on first render and never reloaded; a failed parse leaves whatever triangles were read
   * before the error.
   */
  private ObjMesh mesh;

  public HbmAssemblyMachineRenderer(BlockEntityRendererProvider.Context context) {
  }

  @Override
  public void render(
      HbmAssemblyMachineBlockEntity entity,
      float tick,
      PoseStack poses,
      MultiBufferSource buffers,
      int light,
      int overlay) {
    // Each renderer instance parses its own copy, so the block renderer and the item renderer each
    // load the file once.
    if (mesh == null) mesh = ObjMesh.load();
    // An empty mesh, such as after a missing file, draws nothing.
    if (mesh.faces.isEmpty()) return;

    poses.pushPose();
    HbmMachineFacing.apply(poses, entity.getBlockState());
    poses.translate(0.5D, 0.0D, 0.5D);
    // A constant replaces the light passed in, so the model's brightness does not follow its
    // surroundings.
    int modelLight = 0x00F000F0;
    mesh.render(poses.last(), buffers.getBuffer(RenderType.entityCutoutNoCull(TEXTURE)), modelLight, overlay);
    poses.popPose();
  }

  @Override
  public boolean shouldRenderOffScreen(HbmAssemblyMachineBlockEntity entity) {
    return true;
  }

  @Override
  public int getViewDistance() {
    // Distance in blocks within which the block entity is drawn.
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
        while ((line = reader.readLine()) != null) {
          String[] parts = line.trim().split("\\s+");
          // Splitting a blank line gives one empty part, which is skipped here.
          if (parts.length == 0 || parts[0].isEmpty()) continue;
          if (("o".equals(parts[0]) || "g".equals(parts[0])) && parts.length >= 2) {
            renderGenerator = "Gen".equals(parts[1]);
            continue;
          }
          if ("v".equals(parts[0]) && parts.length >= 4) {
            vertices.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
          } else if ("vt".equals(parts[0]) && parts.length >= 3) {
            // OBJ texture v runs upward while texture sampling runs downward, so v is flipped.
            uvs.add(new UV(Float.parseFloat(parts[1]), 1.0F - Float.parseFloat(parts[2])));
          } else if ("vn".equals(parts[0]) && parts.length >= 4) {
            normals.add(new V(Float.parseFloat(parts[1]), Float.parseFloat(parts[2]), Float.parseFloat(parts[3])));
          } else if ("f".equals(parts[0]) && parts.length == 4) {
            // Only faces with exactly three vertices reach here; quads and larger polygons are
            // skipped.
            mesh.addTriangle(parts, vertices, uvs, normals);
          }
        }
      } catch (IOException | NumberFormatException exception) {
        // A bad number on any line ends parsing there, and the triangles built so far are kept.
        HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}", MODEL, exception);
      }
      return mesh;
    }

    private void addTriangle(String[] parts, List<V> vertices, List<UV> uvs, List<V> normals) {
      V[] vs = new V[3];
      UV[] ts = new UV[3];
      V[] ns = new V[3];
      for (int i = 0; i < 3; i++) {
        String[] refs = parts[i + 1].split("/");
        int vi = Integer.parseInt(refs[0]) - 1;
        // One out-of-range position index drops the whole face; negative OBJ indices also end up
        // here.
        if (vi < 0 || vi >= vertices.size()) return;
        vs[i] = vertices.get(vi);
        int ti = refs.length > 1 && !refs[1].isEmpty() ? Integer.parseInt(refs[1]) - 1 : -1;
        // Missing or bad texture references fall back to (0, 0); missing normals stay null until
        // emit.
        ts[i] = ti >= 0 && ti < uvs.size() ? uvs.get(ti) : new UV(0.0F, 0.0F);
        int ni = refs.length > 2 && !refs[2].isEmpty() ? Integer.parseInt(refs[2]) - 1 : -1;
        ns[i] = ni >= 0 && ni < normals.size() ? normals.get(ni) : null;
      }
      faces.add(new Triangle(vs, ts, ns));
    }

    void render(PoseStack.Pose pose, VertexConsumer output, int light, int overlay) {
      for (Triangle face : faces) {
        emit(pose, output, face, 0, light, overlay);
        emit(pose, output, face, 1, light, overlay);
        emit(pose, output, face, 2, light, overlay);
        // The last vertex is sent twice, so each triangle is written as a degenerate four-vertex
        // quad for this render type's quad buffer.
        emit(pose, output, face, 2, light, overlay);
      }
    }

    private static void emit(PoseStack.Pose pose, VertexConsumer output, Triangle face, int index, int light, int overlay) {
      V vertex = face.vertices()[index];
      V normal = face.normals()[index];
      UV uv = face.uvs()[index];
      // Faces without a normal are lit as if they faced straight up.
      if (normal == null) normal = new V(0.0F, 1.0F, 0.0F);
      output.addVertex(pose, vertex.x(), vertex.y(), vertex.z())
          .setColor(255, 255, 255, 255)
          .setUv(uv.u(), uv.v())
          .setOverlay(overlay)
          .setLight(light)
          .setNormal(pose, normal.x(), normal.y(), normal.z());
    }
  }
}
