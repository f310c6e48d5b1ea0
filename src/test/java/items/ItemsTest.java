/*
 * Tests the items on a bare ItemContainer with the Arial font: multi-tap and digit input in
 * TextInput, line breaking in WrappedText, the scroll phases of MarqueeLabel, and frame stepping
 * in AnimatedItem. Keys are passed as the bit masks that MainCanvas produces, without a canvas.
 */
package items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Before;
import org.junit.Test;

import platform.BitmapFont;
import platform.ItemContainer;
import platform.Phone;
import platform.Sprite;

public class ItemsTest {
  private ItemContainer form = new ItemContainer();

  @Before
  public void setUp() throws Exception {
    // Built only for its side effect of setting up the emulator device, which must exist before
    // any image is loaded.
    new Phone();
    form.font = new BitmapFont("/Arial.ffp");
  }

  private TextInput input(byte mode) {
    TextInput input = new TextInput(form);
    input.inputMode = mode;
    form.add(input, true);
    // Each new input stays in the form after it, and layout is rerun so that it gets a width and a
    // height.
    form.layout(0, 100);
    return input;
  }

  private static int key(int n) {
    // The same bit that MainCanvas.keyBit gives for digit n.
    return 0x400 << n;
  }

  @Test
  public void textInputTypesLettersByRepeatedPresses() {
    TextInput input = input((byte) 0);
    input.handleKey(key(2));
    input.handleKey(key(2));
    input.handleKey(key(3));
    input.handleKey(key(0));
    input.handleKey(key(1));
    input.handleKey(key(1));
    assertEquals("бд ,", input.text);
    for (int i = 0; i < 4; i++) {
      input.handleKey(key(9));
    }
    // The fifth press of 9 in a row lands on the digit itself.
    input.handleKey(key(9));
    assertEquals("бд ,9", input.text);
    // a deletion or a cursor move ends the presses: the same key then adds a new letter
    input = input((byte) 0);
    input.handleKey(key(2));
    // 0x100 is the clear key and 0x40 is LEFT.
    input.handleKey(0x100);
    input.handleKey(key(2));
    input.handleKey(key(3));
    input.handleKey(0x40);
    input.handleKey(key(3));
    assertEquals("адд", input.text);
    input = input((byte) 0);
    input.autoAdvance = true;
    input.handleKey(key(2));
    assertEquals("А", input.text);
  }

  @Test
  public void textInputTakesDigitsUpToItsLengthAndDeletes() {
    TextInput input = input((byte) 1);
    input.maxLength = 3;
    // Four digits go in against a limit of 3, so the 8 is dropped.
    for (int n = 5; n < 9; n++) {
      input.handleKey(key(n));
    }
    assertEquals("567", input.text);
    // "567" with the cursor moved one place left: the clear key removes the character before it,
    // 6, which leaves "57".
    input.handleKey(0x40);
    input.handleKey(0x100);
    assertEquals("57", input.text);
    input.handleKey(0x40);
    // The right soft key leaves the text alone. On empty text it is not used, so the form can take
    // it as back.
    input.handleKey(8);
    assertEquals("57", input.text);
    input.text = "";
    assertFalse(input.handleKey(8));
  }

  private int lines(String text, int width) {
    WrappedText wrapped = new WrappedText(form, text);
    wrapped.width = width;
    wrapped.layout();
    // Lines are counted as the height divided by the font height.
    return wrapped.height / form.font.height;
  }

  @Test
  public void wrappedTextBreaksAtSpacesNewlinesAndWidth() {
    int word = form.font.stringWidth("0000");
    assertEquals(1, lines("0000 0000", 2 * word + 10));
    assertEquals(2, lines("0000 0000", 2 * word));
    assertEquals(2, lines("0000\n\r0000", 10 * word));
    // no space: the line is cut two characters before the one that passed the width
    assertEquals(3, lines("0000000000", 5 * form.font.charWidth('0') + 3));
    assertEquals(0, lines("", word));
  }

  @Test
  public void marqueeLabelScrollsOnlyLongFocusedTextInPhases() throws Exception {
    Sprite icon = new Sprite("/icons.png", 12, 12);
    MarqueeLabel label = new MarqueeLabel(form, "0000000000000000", icon, 0, 0);
    form.add(label, true);
    // text 16 * 7, icon 12 and gap 4 overflow the width by 8: 12 one-pixel steps
    form.layout(0, 120);
    int[] redraws = {16, 12, 1};
    int[] ticks = {16, 24, 16};
    // The second round checks that the three phases repeat.
    for (int round = 0; round < 2; round++) {
      for (int phase = 0; phase < 3; phase++) {
        int n = 0;
        for (int i = 0; i < ticks[phase]; i++) {
          n += label.update() ? 1 : 0;
        }
        assertEquals(redraws[phase], n);
      }
    }
    // An unfocused label never asks for a redraw.
    form.focused = null;
    for (int i = 0; i < 40; i++) {
      assertFalse(label.update());
    }
  }

  @Test
  public void animatedItemPlaysRowsThenColumnsEveryTenthUpdate() throws Exception {
    AnimatedItem logo = new AnimatedItem(form, new Sprite("/logo.png", 48, 24), 0, 0);
    assertFalse(logo.update());
    logo.playing = true;
    String frames = "";
    for (int i = 0; i < 50; i++) {
      if (logo.update()) {
        frames += logo.column + "" + logo.row + " ";
      }
    }
    // Fifty updates with a change on every tenth give five frames. The row advances first and then
    // wraps into the next column: 00, 01, 10, 11, 00, 01.
    assertEquals("01 10 11 00 01 ", frames);
  }
}
