// Stand-in for Flywheel: dev.engine_room.flywheel.api.vertex.MutableVertexList, which no registry serves. Only what the mod calls.
package dev.engine_room.flywheel.api.vertex;

/** Vertex attributes a mesh writes, by vertex index. */
public interface MutableVertexList {
    void x(int index, float x);

    void y(int index, float y);

    void z(int index, float z);

    void r(int index, float r);

    void g(int index, float g);

    void b(int index, float b);

    void a(int index, float a);

    void u(int index, float u);

    void v(int index, float v);

    void overlay(int index, int overlay);

    void light(int index, int light);

    void normalX(int index, float normalX);

    void normalY(int index, float normalY);

    void normalZ(int index, float normalZ);

    int vertexCount();
}
