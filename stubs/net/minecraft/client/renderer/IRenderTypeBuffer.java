// Stand-in for Minecraft's IRenderTypeBuffer; Impl records the vertices it is given, by render type.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.IVertexBuilder;

public interface IRenderTypeBuffer {
    IVertexBuilder getBuffer(RenderType type);

    class Impl implements IRenderTypeBuffer {
        private final Map<RenderType, Recorder> buffers = new LinkedHashMap<>();

        @Override
        public IVertexBuilder getBuffer(RenderType type) {
            // Each type keeps its own recorder and nothing is ever drawn; Minecraft's Impl draws
            // the previous non-fixed type's batch when a different type is requested.
            return buffers.computeIfAbsent(type, t -> new Recorder());
        }

        public Map<RenderType, List<float[]>> getVertices() {
            Map<RenderType, List<float[]>> vertices = new LinkedHashMap<>();
            for (Map.Entry<RenderType, Recorder> entry : buffers.entrySet())
                vertices.put(entry.getKey(), entry.getValue().done);
            return vertices;
        }
    }

    /** Each vertex: x, y, z, red, green, blue, alpha, u, v, light, overlay, normal x, y, z. */
    class Recorder implements IVertexBuilder {
        private final List<float[]> done = new ArrayList<>();
        private float[] current = new float[14];

        @Override
        public IVertexBuilder func_225582_a_(double x, double y, double z) {
            current[0] = (float) x;
            current[1] = (float) y;
            current[2] = (float) z;
            return this;
        }

        @Override
        public IVertexBuilder func_225586_a_(int red, int green, int blue, int alpha) {
            current[3] = red;
            current[4] = green;
            current[5] = blue;
            current[6] = alpha;
            return this;
        }

        @Override
        public IVertexBuilder func_225583_a_(float u, float v) {
            current[7] = u;
            current[8] = v;
            return this;
        }

        @Override
        public IVertexBuilder func_227886_a_(int light) {
            current[9] = light;
            return this;
        }

        @Override
        public IVertexBuilder func_227891_b_(int overlay) {
            current[10] = overlay;
            return this;
        }

        @Override
        public IVertexBuilder func_225584_a_(float x, float y, float z) {
            current[11] = x;
            current[12] = y;
            current[13] = z;
            return this;
        }

        @Override
        public void func_181675_d() {
            done.add(current);
            current = new float[14];
        }
    }
}
