// Stand-in for Minecraft's TranslationTextComponent: text looked up by key in the language files.
package net.minecraft.util.text;

public class TranslationTextComponent extends TextComponent {
    private final String key;
    private final Object[] args;

    public TranslationTextComponent(String key, Object... args) {
        this.key = key;
        this.args = args;
    }

    @Override
    public String func_150261_e() {
        String text = LanguageMap.func_74808_a().func_230503_a_(key);
        return args.length == 0 ? text : String.format(text, args);
    }
}
