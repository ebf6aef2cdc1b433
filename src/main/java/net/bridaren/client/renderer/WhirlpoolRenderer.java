/*
 * Draws each whirlpool entity as a flat, translucent, textured square lying horizontally and
 * spinning about the vertical axis. The render method sizes the square from the entity's radius,
 * lifts it slightly and rotates it by an angle that grows with the entity's age, then emits four
 * vertices through the helper. It restores the matrix stack before handing off to the base
 * renderer, which draws extras such as the name tag.
 */
package net.bridaren.client.renderer;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.bridaren.JourneyNoMi;
import net.bridaren.entity.WhirlpoolEntity;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.math.vector.Matrix3f;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3f;

public class WhirlpoolRenderer extends EntityRenderer<WhirlpoolEntity> {

    private static final ResourceLocation TEXTURE = new ResourceLocation(JourneyNoMi.MOD_ID, "textures/entity/whirlpool.png");

    public WhirlpoolRenderer(EntityRendererManager renderManager) {
        super(renderManager);
    }

    @Override
    public void func_225623_a_(WhirlpoolEntity entity, float entityYaw, float partialTicks, MatrixStack matrixStack, IRenderTypeBuffer buffer, int packedLight) {
        // Used as a half-width: the quad spans from -radius to +radius, so a radius of 2 gives a 4
        // by 4 block square.
        float radius = entity.getRadius();
        // On the 0 to 255 scale; the floor in vertex turns 170.0 into 170.
        float alpha = 170.0F;
        // Adding partialTicks smooths the spin between ticks; at 2.5 degrees per tick a full turn
        // takes 360 / 2.5 = 144 ticks.
        float rotation = (entity.field_70173_aa + partialTicks) * -2.5F;

        // Pushed so the lift and rotation apply only to the quad; the pop before the super call
        // must stay paired with it.
        matrixStack.func_227860_a_();
        // Lifting 0.03 blocks keeps the quad out of the plane of the surface below it.
        matrixStack.func_227861_a_(0.0D, 0.03D, 0.0D);
        matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(rotation));

        MatrixStack.Entry matrixEntry = matrixStack.func_227866_c_();
        Matrix4f matrix = matrixEntry.func_227870_a_();
        Matrix3f normal = matrixEntry.func_227872_b_();

        // Flat, spinning quad just above the water surface.
        IVertexBuilder builder = buffer.getBuffer(RenderType.func_228644_e_(TEXTURE));
        // The corners go around the square in order, with UVs 0 or 1 matching each corner, so the
        // texture maps once over the whole quad.
        vertex(builder, matrix, normal, -radius, 0.0F, -radius, 0.0F, 0.0F, packedLight, alpha);
        vertex(builder, matrix, normal, -radius, 0.0F, radius, 0.0F, 1.0F, packedLight, alpha);
        vertex(builder, matrix, normal, radius, 0.0F, radius, 1.0F, 1.0F, packedLight, alpha);
        vertex(builder, matrix, normal, radius, 0.0F, -radius, 1.0F, 0.0F, packedLight, alpha);

        // Popped before the base call so the name tag is not rotated with the quad.
        matrixStack.func_227865_b_();
        super.func_225623_a_(entity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
    }

    private static void vertex(IVertexBuilder builder, Matrix4f matrix, Matrix3f normal, float x, float y, float z, float u, float v, int light, float alpha) {
        // White vertex color leaves the texture's colors unchanged, and the upward normal lights
        // the quad as a face pointing up.
        builder.func_227888_a_(matrix, x, y, z).func_225586_a_(255, 255, 255, MathHelper.func_76141_d(alpha)).func_225583_a_(u, v)
                .func_227891_b_(OverlayTexture.field_229196_a_).func_227886_a_(light).func_227887_a_(normal, 0.0F, 1.0F, 0.0F).func_181675_d();
    }

    @Override
    public ResourceLocation func_110775_a(WhirlpoolEntity entity) {
        return TEXTURE;
    }
}
