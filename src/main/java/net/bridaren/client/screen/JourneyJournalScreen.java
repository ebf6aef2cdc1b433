/*
 * Lays out a journal item's entries as a two-page book and lets the player step through it two
 * pages at a time. On each init, the entries from PoneglyphJournalItem.getJournalEntries are
 * word-wrapped to a fixed pixel width and cut into JournalPage objects. currentSpread is the index
 * of the left page and is kept even; the buttons, arrow keys and mouse wheel all change it through
 * previousSpread and nextSpread. Rendering draws the page at currentSpread on the left and the
 * next one on the right.
 */
package net.bridaren.client.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.ArrayList;
import java.util.List;

import net.bridaren.item.PoneglyphJournalItem;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;

public class JourneyJournalScreen extends Screen {

    private static final ResourceLocation BOOK_TEXTURE = new ResourceLocation("minecraft", "textures/gui/book.png");

    private static final int PAGE_BACKGROUND_WIDTH = 192;
    private static final int PAGE_BACKGROUND_HEIGHT = 192;
    private static final int PAGE_OVERLAP = 50;
    /**
     * The right page starts 142 pixels after the left one and overlaps it by 50, so the whole
     * spread is 334 pixels wide.
     */
    private static final int SPREAD_WIDTH = PAGE_BACKGROUND_WIDTH * 2 - PAGE_OVERLAP;

    private static final int TEXT_OFFSET_X = 36;
    private static final int TEXT_OFFSET_Y = 20;
    private static final int TEXT_WIDTH = 120;
    private static final int LINE_HEIGHT = 9;
    /**
     * The first page of an entry holds fewer body lines than later pages, because its title and
     * subtitle use the top of the page.
     */
    private static final int FIRST_PAGE_BODY_LINES = 11;
    private static final int CONTINUATION_BODY_LINES = 14;

    private final ItemStack journal;
    private final List<JournalPage> pages = new ArrayList<>();
    private int currentSpread;
    private Button previousButton;
    private Button nextButton;

    public JourneyJournalScreen(ItemStack journal) {
        super(new StringTextComponent("Poneglyph Journal"));
        this.journal = journal.func_77946_l();
    }

    @Override
    protected void func_231160_c_() {
        // Pages are rebuilt from scratch on every init; without the clear, each re-init would
        // append a second copy of every page.
        this.pages.clear();
        this.buildPages();

        if (this.currentSpread >= this.pages.size()) {
            // Moves to the last even index when the saved spread is past the end. With 5 pages it
            // becomes (4/2)*2 = 4, and with 4 pages (3/2)*2 = 2.
            this.currentSpread = Math.max(0, ((this.pages.size() - 1) / 2) * 2);
        }

        int top = this.getBookTop();
        this.previousButton = this.func_230480_a_(new Button(this.field_230708_k_ / 2 - 80, top + PAGE_BACKGROUND_HEIGHT + 7, 40, 20, new StringTextComponent("<"), button -> this.previousSpread()));
        this.nextButton = this.func_230480_a_(new Button(this.field_230708_k_ / 2 + 40, top + PAGE_BACKGROUND_HEIGHT + 7, 40, 20, new StringTextComponent(">"), button -> this.nextSpread()));
        this.updateButtons();
    }

    private void buildPages() {
        List<PoneglyphJournalItem.JournalEntry> entries = PoneglyphJournalItem.getJournalEntries(this.journal);
        for (PoneglyphJournalItem.JournalEntry entry : entries) {
            this.addEntry(entry);
        }
        // A journal with no entries still gets one title-only page, so the clamp above yields 0
        // and the left page has something to draw.
        if (this.pages.isEmpty()) {
            this.pages.add(new JournalPage("PONEGLYPH JOURNAL", "", new ArrayList<String>(), false, false));
        }
    }

    private void addEntry(PoneglyphJournalItem.JournalEntry entry) {
        List<String> wrapped = this.wrap(entry.getBody());
        int index = 0;
        boolean first = true;

        if (wrapped.isEmpty()) {
            // A null or empty body wraps to no lines. The entry then gets a single page with its
            // title and subtitle and no body.
            this.pages.add(new JournalPage(entry.getTitle(), entry.getSubtitle(), new ArrayList<String>(), false, entry.isImportant()));
            return;
        }

        // Fills pages greedily: 30 wrapped lines become pages of 11, 14 and 5 lines. Only the
        // first page carries the title and subtitle, and the later ones are flagged as
        // continuations.
        while (index < wrapped.size()) {
            int capacity = first ? FIRST_PAGE_BODY_LINES : CONTINUATION_BODY_LINES;
            List<String> body = new ArrayList<>();
            for (int line = 0; line < capacity && index < wrapped.size(); line++, index++) {
                body.add(wrapped.get(index));
            }
            this.pages.add(new JournalPage(first ? entry.getTitle() : "", first ? entry.getSubtitle() : "", body, !first, entry.isImportant()));
            first = false;
        }
    }

    private List<String> wrap(String text) {
        List<String> result = new ArrayList<>();
        if (text == null || text.isEmpty()) {
            return result;
        }

        // Carriage returns are dropped, and the -1 limit keeps trailing empty pieces, so blank
        // lines, including those at the end, survive as empty lines.
        String[] paragraphs = text.replace("\r", "").split("\n", -1);
        for (String paragraph : paragraphs) {
            if (paragraph.isEmpty()) {
                result.add("");
                continue;
            }

            String[] words = paragraph.split(" ");
            StringBuilder current = new StringBuilder();
            for (String word : words) {
                // Greedy fill: a word joins the current line while the joined text, measured by
                // func_78256_a, stays within 120 pixels.
                String candidate = current.length() == 0 ? word : current + " " + word;
                if (this.field_230712_o_.func_78256_a(candidate) <= TEXT_WIDTH) {
                    current.setLength(0);
                    current.append(candidate);
                } else {
                    // The line is flushed before the word is placed, so splitLongWord always
                    // receives an empty builder.
                    if (current.length() > 0) {
                        result.add(current.toString());
                        current.setLength(0);
                    }
                    if (this.field_230712_o_.func_78256_a(word) <= TEXT_WIDTH) {
                        current.append(word);
                    } else {
                        this.splitLongWord(word, result, current);
                    }
                }
            }
            if (current.length() > 0) {
                result.add(current.toString());
            }
        }
        return result;
    }

    /**
     * Cuts a word that is wider than the text column into runs that each fit. Every full run goes
     * to result, and the last run is left in remainder so that following words can join its line.
     */
    private void splitLongWord(String word, List<String> result, StringBuilder remainder) {
        StringBuilder piece = new StringBuilder();
        for (int i = 0; i < word.length(); i++) {
            char c = word.charAt(i);
            String candidate = piece.toString() + c;
            // The non-empty check means a single character wider than the column is still placed
            // as a run of its own, and no empty runs are emitted.
            if (this.field_230712_o_.func_78256_a(candidate) > TEXT_WIDTH && piece.length() > 0) {
                result.add(piece.toString());
                piece.setLength(0);
            }
            piece.append(c);
        }
        remainder.append(piece);
    }

    private void previousSpread() {
        if (this.currentSpread <= 0) {
            return;
        }
        this.currentSpread = Math.max(0, this.currentSpread - 2);
        this.updateButtons();
    }

    private void nextSpread() {
        // With 3 pages, spread 0 can advance to 2, which shows page 3 on the left and nothing on
        // the right. Spread 2 cannot advance further.
        if (this.currentSpread + 2 >= this.pages.size()) {
            return;
        }
        this.currentSpread += 2;
        this.updateButtons();
    }

    private void updateButtons() {
        // Skips a button that has not been created yet. Both flags of each button are set from the
        // same condition.
        if (this.previousButton != null) {
            this.previousButton.field_230694_p_ = this.currentSpread > 0;
            this.previousButton.field_230693_o_ = this.currentSpread > 0;
        }
        if (this.nextButton != null) {
            boolean available = this.currentSpread + 2 < this.pages.size();
            this.nextButton.field_230694_p_ = available;
            this.nextButton.field_230693_o_ = available;
        }
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(matrixStack);

        int top = this.getBookTop();
        int leftX = this.field_230708_k_ / 2 - SPREAD_WIDTH / 2;
        // Both pages draw the same 192 by 192 region of the book texture, the second one shifted
        // right by 142.
        int rightX = leftX + PAGE_BACKGROUND_WIDTH - PAGE_OVERLAP;

        this.field_230706_i_.func_110434_K().func_110577_a(BOOK_TEXTURE);
        this.func_238474_b_(matrixStack, leftX, top, 0, 0, PAGE_BACKGROUND_WIDTH, PAGE_BACKGROUND_HEIGHT);
        this.func_238474_b_(matrixStack, rightX, top, 0, 0, PAGE_BACKGROUND_WIDTH, PAGE_BACKGROUND_HEIGHT);

        int spineX = this.field_230708_k_ / 2;
        // A 4-pixel translucent strip down the middle of the spread, inset 10 pixels from the top
        // and bottom.
        func_238467_a_(matrixStack, spineX - 2, top + 10, spineX + 2, top + PAGE_BACKGROUND_HEIGHT - 10, 0x5523150C);

        this.renderPage(matrixStack, this.currentSpread, leftX, top);
        this.renderPage(matrixStack, this.currentSpread + 1, rightX, top);

        // Called last so the buttons draw over the pages.
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    private void renderPage(MatrixStack matrixStack, int pageIndex, int backgroundX, int top) {
        // An out-of-range index draws nothing, as happens on the right page when the spread ends
        // on an odd page count.
        if (pageIndex < 0 || pageIndex >= this.pages.size()) {
            return;
        }
        JournalPage page = this.pages.get(pageIndex);
        int x = backgroundX + TEXT_OFFSET_X;
        int y = top + TEXT_OFFSET_Y;

        // Vertical budget: on a first page, the title (12) and subtitle (14) put the body at
        // top+46, and 11 lines of 9 end at top+145. A continuation page starts at top+32, and its
        // 14 lines end at top+158. Both stay above the page number at top+164.
        if (!page.title.isEmpty()) {
            this.field_230712_o_.func_238421_b_(matrixStack, page.title, x, y, page.important ? 0x7A1818 : 0x3F2D1D);
            y += 12;
        }
        if (!page.subtitle.isEmpty()) {
            this.field_230712_o_.func_238421_b_(matrixStack, page.subtitle, x, y, page.important ? 0x8B4513 : 0x6B4423);
            y += 14;
        }
        if (page.continuation) {
            String continued = "...continued";
            // The continuation marker is right-aligned to the 120-pixel text column.
            int continuedX = x + TEXT_WIDTH - this.field_230712_o_.func_78256_a(continued);
            this.field_230712_o_.func_238421_b_(matrixStack, continued, continuedX, y, 0x76634A);
            y += 12;
        }
        for (String line : page.lines) {
            this.field_230712_o_.func_238421_b_(matrixStack, line, x, y, 0x33261A);
            y += LINE_HEIGHT;
        }

        String pageNumber = "PAGE " + (pageIndex + 1);
        // The page number is centred in the text column: its x is the column start plus (120 -
        // text width) / 2.
        int numberX = x + (TEXT_WIDTH - this.field_230712_o_.func_78256_a(pageNumber)) / 2;
        this.field_230712_o_.func_238421_b_(matrixStack, pageNumber, numberX, top + PAGE_BACKGROUND_HEIGHT - 28, 0x76634A);
    }

    private int getBookTop() {
        // Centres the book vertically, raised by 10 pixels, but never less than 8 from the top. A
        // height of 240 gives (240 - 192) / 2 - 10 = 14.
        return Math.max(8, (this.field_230709_l_ - PAGE_BACKGROUND_HEIGHT) / 2 - 10);
    }

    @Override
    public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
        // Right arrow / page down
        if (keyCode == 262 || keyCode == 267) {
            this.nextSpread();
            // The key press is consumed even when there is no page to move to.
            return true;
        }
        // Left arrow / page up
        if (keyCode == 263 || keyCode == 266) {
            this.previousSpread();
            return true;
        }
        return super.func_231046_a_(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean func_231043_a_(double mouseX, double mouseY, double delta) {
        // Scrolling down moves forward and scrolling up moves back. The event is always reported
        // as handled, even with zero delta.
        if (delta < 0) {
            this.nextSpread();
        } else if (delta > 0) {
            this.previousSpread();
        }
        return true;
    }

    @Override
    public boolean func_231177_au__() {
        return false;
    }

    /**
     * Holds one page's layout. Continuation pages have an empty title and subtitle, which
     * renderPage skips.
     */
    private static class JournalPage {
        private final String title;
        private final String subtitle;
        private final List<String> lines;
        private final boolean continuation;
        private final boolean important;

        private JournalPage(String title, String subtitle, List<String> lines, boolean continuation, boolean important) {
            this.title = title;
            this.subtitle = subtitle;
            this.lines = lines;
            this.continuation = continuation;
            this.important = important;
        }
    }
}
