// Stand-in for Minecraft's BoatEntity: moves by its motion each tick, with water drag; floats in water.
package net.minecraft.entity.item;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MoverType;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

public class BoatEntity extends Entity {
    public BoatEntity(EntityType<? extends BoatEntity> type, World world) {
        super(type, world);
    }

    public BoatEntity(World world, double x, double y, double z) {
        this(EntityType.field_200749_ao, world);
        func_70107_b(x, y, z);
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // It floats: in water its own motion does not carry it down; only outside pushes (a whirlpool's) do.
        Vector3d motion = func_213322_ci();
        func_213315_a(MoverType.SELF, func_203005_aq() ? new Vector3d(motion.field_72450_a, Math.max(0.0D, motion.field_72448_b), motion.field_72449_c) : motion);
        func_213317_d(func_213322_ci().func_186678_a(0.9D));
    }
}
