/*
 * Draws the four key pad buttons from an OBJ triangle mesh that is loaded the first time render
 * runs and cached for the renderer's lifetime. Each button is placed in a 2×2 grid on the block's
 * face after the machine facing rotation, and a pressed button is drawn pushed in. The block model
 * supplies the baseboard, so only the buttons are drawn here.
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

public final class HbmRbmkKeyPadRenderer implements BlockEntityRenderer<HbmRbmkKeyPadBlockEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("hbm", "models/rbmk/button.obj");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("hbm", "textures/models/network/keypad.png");
    private record V(float x,float y,float z) {}
    private record UV(float u,float v) {}
    private record Triangle(V[] vertices,UV[] uvs,V[] normals) {}
    private static final class ObjMesh {
        private final List<Triangle> faces = new ArrayList<>();
        static ObjMesh load() {
            var mesh=new ObjMesh(); var vertices=new ArrayList<V>(); var uvs=new ArrayList<UV>(); var normals=new ArrayList<V>();
            boolean renderGenerator=false;
            // Lines are trimmed and split on whitespace; blank lines are skipped.
            try(BufferedReader reader=Minecraft.getInstance().getResourceManager().openAsReader(MODEL)){String line;while((line=reader.readLine())!=null){String[] p=line.trim().split("\\s+");if(p.length==0||p[0].isEmpty())continue;
                if(("o".equals(p[0])||"g".equals(p[0]))&&p.length>=2){renderGenerator="Gen".equals(p[1]);continue;}
                if("v".equals(p[0])&&p.length>=4)vertices.add(new V(Float.parseFloat(p[1]),Float.parseFloat(p[2]),Float.parseFloat(p[3])));
                else if("vt".equals(p[0])&&p.length>=3)uvs.add(new UV(Float.parseFloat(p[1]),1F-Float.parseFloat(p[2])));
                else if("vn".equals(p[0])&&p.length>=4)normals.add(new V(Float.parseFloat(p[1]),Float.parseFloat(p[2]),Float.parseFloat(p[3])));
                else if("f".equals(p[0])&&p.length==4)mesh.addTriangle(p,vertices,uvs,normals);}
            }catch(IOException|NumberFormatException exception){HbmNeoForge.LOGGER.error("Could not load RTG OBJ {}",MODEL,exception);}
            return mesh;
        }
        /**
         * OBJ indices start at 1, so "f 1/2/3 …" means vertex 0, UV 1 and normal 2. An
         * out-of-range vertex index drops the whole face, a missing UV becomes (0, 0), and a
         * missing normal becomes null.
         */
        private void addTriangle(String[] p,List<V> vertices,List<UV> uvs,List<V> normals){V[] vs=new V[3];UV[] ts=new UV[3];V[] ns=new V[3];for(int i=0;i<3;i++){String[] n=p[i+1].split("/");int vi=Integer.parseInt(n[0])-1;if(vi<0||vi>=vertices.size())return;vs[i]=vertices.get(vi);int ti=n.length>1&&!n[1].isEmpty()?Integer.parseInt(n[1])-1:-1;ts[i]=ti>=0&&ti<uvs.size()?uvs.get(ti):new UV(0F,0F);int ni=n.length>2&&!n[2].isEmpty()?Integer.parseInt(n[2])-1:-1;ns[i]=ni>=0&&ni<normals.size()?normals.get(ni):null;}
            faces.add(new Triangle(vs,ts,ns));}
        // Each triangle is sent as a quad whose last vertex repeats the third one.
        void render(PoseStack.Pose pose,VertexConsumer output,int light,int overlay){for(var face:faces){emit(pose,output,face,0,light,overlay);emit(pose,output,face,1,light,overlay);emit(pose,output,face,2,light,overlay);emit(pose,output,face,2,light,overlay);}}
        /**
         * Every vertex is drawn white, so the texture alone sets the colour, and a null normal is
         * replaced by straight up (0, 1, 0).
         */
        private static void emit(PoseStack.Pose pose,VertexConsumer output,Triangle face,int index,int light,int overlay){var vertex=face.vertices()[index];var normal=face.normals()[index];var uv=face.uvs()[index];if(normal==null)normal=new V(0F,1F,0F);output.addVertex(pose,vertex.x(),vertex.y(),vertex.z()).setColor(255,255,255,255).setUv(uv.u(),uv.v()).setOverlay(overlay).setLight(light).setNormal(pose,normal.x(),normal.y(),normal.z());}
    }
    /**
     * Set once; a load that yields no faces still gives a non-null mesh, so the model is not
     * reloaded and the render method returns early.
     */
    private ObjMesh mesh;

    public HbmRbmkKeyPadRenderer(BlockEntityRendererProvider.Context context) {}

    @Override
    public void render(HbmRbmkKeyPadBlockEntity entity, float tick, PoseStack poseStack, MultiBufferSource buffer, int light, int overlay) {
        if (mesh == null) {
            mesh = ObjMesh.load();
        }
        if (mesh.faces.isEmpty()) {
            return;
        }
        poseStack.pushPose();
        HbmMachineFacing.apply(poseStack, entity.getBlockState());
        poseStack.translate(0.5D, 0.0D, 0.5D);
        // Packed light with block and sky both at 15, so the buttons draw fully lit whatever light
        // is passed in.
        int modelLight = 0x00F000F0;
        var output = buffer.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        for (int button = 0; button < 4; button++) {
            poseStack.pushPose();
            // Integer division picks the row and the remainder picks the column: button 0 goes to
            // (y 0.25, z 0.25), 1 to (0.25, -0.25), 2 to (-0.25, 0.25) and 3 to (-0.25, -0.25).
            poseStack.translate(0.25D, button / 2 * -0.5D + 0.25D, button % 2 * -0.5D + 0.25D);
            if (entity.pressed(button)) {
                // A pressed button is moved 0.025 along negative x, into the face.
                poseStack.translate(-0.025D, 0.0D, 0.0D);
            }
            mesh.render(poseStack.last(), output, modelLight, overlay);
            poseStack.popPose();
        }
        poseStack.popPose();
    }

    @Override
    public boolean shouldRenderOffScreen(HbmRbmkKeyPadBlockEntity entity) {
        // Keeps the buttons drawn even when the block's own bounds fall outside the view frustum
        // check.
        return true;
    }

    @Override
    public int getViewDistance() {
        // The buttons are drawn from up to 96 blocks away.
        return 96;
    }
}
