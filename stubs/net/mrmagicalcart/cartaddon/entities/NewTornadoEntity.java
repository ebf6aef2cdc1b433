// Stand-in for cartaddon's NewTornadoEntity: moves by its own motion each tick and is removed
// when its life runs out.
package net.mrmagicalcart.cartaddon.entities;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MoverType;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.world.World;
import net.mrmagicalcart.cartaddon.init.CartEntities;

public class NewTornadoEntity extends Entity {
    private int maxLife = 200;
    private int life;
    private float size = 1.0F;
    private float speed = 1.0F;
    private PlayerEntity owner;

    public NewTornadoEntity(EntityType<? extends NewTornadoEntity> type, World world) {
        super(type, world);
    }

    public NewTornadoEntity(World world, PlayerEntity owner) {
        this(CartEntities.NEW_TORNADO.get(), world);
        this.owner = owner;
    }

    public int getMaxLife() {
        return maxLife;
    }

    public void setMaxLife(int maxLife) {
        this.maxLife = maxLife;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        func_213315_a(MoverType.SELF, func_213322_ci());
        if (++life >= maxLife) func_70106_y();
    }
}
