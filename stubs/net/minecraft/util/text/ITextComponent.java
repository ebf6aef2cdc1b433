// Stand-in for Minecraft's ITextComponent: text with styled siblings.
package net.minecraft.util.text;

import java.util.List;

public interface ITextComponent {
    /** The text of this component alone, without siblings. */
    String func_150261_e();

    List<ITextComponent> func_150253_a();

    List<TextFormatting> getFormatting();

    default String getString() {
        StringBuilder text = new StringBuilder(func_150261_e());
        for (ITextComponent sibling : func_150253_a())
            text.append(sibling.getString());
        return text.toString();
    }
}
