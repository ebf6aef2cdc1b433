// Stand-in for Minecraft's PlayerAdvancements: the criteria a player has been granted.
package net.minecraft.advancements;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.entity.player.ServerPlayerEntity;

public class PlayerAdvancements {
    private final Set<String> granted = new HashSet<>();

    public PlayerAdvancements(ServerPlayerEntity player) {
    }

    /** Grants a criterion the advancement has; an unknown criterion grants nothing. */
    public boolean func_192750_a(Advancement advancement, String criterion) {
        return advancement.getCriteriaNames().contains(criterion) && granted.add(advancement.func_192067_g() + "#" + criterion);
    }

    public boolean isGranted(Advancement advancement, String criterion) {
        return granted.contains(advancement.func_192067_g() + "#" + criterion);
    }
}
