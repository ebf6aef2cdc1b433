// Stand-in for Minecraft's AbstractBlock and its Properties.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraftforge.registries.ForgeRegistryEntry;

public abstract class AbstractBlock extends ForgeRegistryEntry<Block> {
    protected final Material field_149764_J;
    protected final AbstractBlock.Properties field_235684_aB_;

    public AbstractBlock(AbstractBlock.Properties properties) {
        this.field_149764_J = properties.material;
        this.field_235684_aB_ = properties;
    }

    public static class Properties {
        private final Material material;
        private boolean notSolid;
        private boolean noDrops;

        private Properties(Material material) {
            this.material = material;
        }

        public static Properties func_200945_a(Material material) {
            return new Properties(material);
        }

        /**
         * Copies only the material and the two flags kept here; Minecraft's copy also takes
         * hardness, sound, light and its other settings.
         */
        public static Properties func_200950_a(AbstractBlock block) {
            Properties copy = new Properties(block.field_149764_J);
            copy.notSolid = block.field_235684_aB_.notSolid;
            copy.noDrops = block.field_235684_aB_.noDrops;
            return copy;
        }

        public Properties func_226896_b_() {
            notSolid = true;
            return this;
        }

        public Properties func_222380_e() {
            noDrops = true;
            return this;
        }
    }
}
