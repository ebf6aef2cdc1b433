// Stand-in for Minecraft's IFormattableTextComponent: a component that takes styles and siblings.
package net.minecraft.util.text;

public interface IFormattableTextComponent extends ITextComponent {
    IFormattableTextComponent func_240699_a_(TextFormatting formatting);

    IFormattableTextComponent func_240701_a_(TextFormatting... formattings);

    IFormattableTextComponent func_230529_a_(ITextComponent sibling);
}
