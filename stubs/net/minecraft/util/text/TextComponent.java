// Stand-in for Minecraft's TextComponent: the shared sibling and style handling.
package net.minecraft.util.text;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class TextComponent implements IFormattableTextComponent {
    private final List<ITextComponent> siblings = new ArrayList<>();
    private final List<TextFormatting> formatting = new ArrayList<>();

    @Override
    public List<ITextComponent> func_150253_a() {
        return siblings;
    }

    @Override
    public List<TextFormatting> getFormatting() {
        return formatting;
    }

    @Override
    public IFormattableTextComponent func_240699_a_(TextFormatting style) {
        formatting.add(style);
        return this;
    }

    @Override
    public IFormattableTextComponent func_240701_a_(TextFormatting... styles) {
        formatting.addAll(Arrays.asList(styles));
        return this;
    }

    @Override
    public IFormattableTextComponent func_230529_a_(ITextComponent sibling) {
        siblings.add(sibling);
        return this;
    }

    /**
     * Gives the plain text with siblings; Minecraft's TextComponent prints its style and siblings
     * instead.
     */
    @Override
    public String toString() {
        return getString();
    }
}
