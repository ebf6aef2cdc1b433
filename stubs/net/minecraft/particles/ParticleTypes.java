// Stand-in for Minecraft's ParticleTypes: the particles the mod spawns.
package net.minecraft.particles;

public class ParticleTypes {
    public static final BasicParticleType field_197613_f = new BasicParticleType("cloud");
    public static final BasicParticleType field_218422_X = new BasicParticleType("falling_water");
    public static final BasicParticleType field_197594_E = new BasicParticleType("large_smoke");
}
