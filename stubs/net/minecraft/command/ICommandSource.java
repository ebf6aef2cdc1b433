// Stand-in for Minecraft's ICommandSource: something that receives command feedback.
package net.minecraft.command;

import java.util.UUID;

import net.minecraft.util.text.ITextComponent;

public interface ICommandSource {
    void func_145747_a(ITextComponent message, UUID sender);
}
