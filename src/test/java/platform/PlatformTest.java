/*
 * JUnit tests for the platform layer: text resources and the string dictionary, escape decoding,
 * key-state bits from a Phone showing a MainCanvas, bitmap font measuring and drawing, and drawing
 * one sprite frame. The font and sprite tests construct a Phone before they load any image.
 */
package platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class PlatformTest {

  @Test
  public void resourcesAreReadAsUtf8AndTheDictionaryByLines() {
    assertTrue(ResourceLoader.readText("/data/menu.lst", 9).toString().startsWith("\"О сервисе\""));
    // A missing resource is expected to yield empty text rather than an exception.
    assertEquals("", ResourceLoader.readText("/data/none.txt", 9).toString());
    // The dictionary must be loaded before getString is called, and indices follow the order of
    // its lines.
    ResourceLoader.loadStrings("/data/ru.lng", 9);
    assertEquals("Заказать релиз", ResourceLoader.getString(0));
    assertEquals("Сообщение:", ResourceLoader.getString(9));
  }

  @Test
  public void decodeTurnsEscapesIntoCharactersAndRejectsBrokenOnes() {
    assertEquals("Привет, SMS", StringDecoder.decode("\\u041f\\u0440\\u0438\\u0432\\u0435\\u0442, SMS"));
    // A backslash not followed by u is kept as it is.
    assertEquals("a\\b \\x", StringDecoder.decode("a\\b \\x"));
    // A bad hex digit, a truncated escape and null must each throw a RuntimeException, so fail is
    // reached only if decode returns.
    String[] broken = {"\\u04g1", "abc\\u04", null};
    for (int i = 0; i < broken.length; i++) {
      try {
        StringDecoder.decode(broken[i]);
        fail(broken[i]);
      } catch (RuntimeException e) {
      }
    }
  }

  @Test
  public void keysGiveTheirBitsUntilTheyAreTaken() throws Exception {
    Phone phone = new Phone();
    MainCanvas canvas = new MainCanvas();
    phone.show(canvas);
    // The codes and bits arrays are parallel: each key pressed alone must report exactly its own
    // bit.
    int[] codes = {Canvas.KEY_NUM0, Canvas.KEY_NUM9, Canvas.KEY_POUND, -8, -6, -7, -1, -2, -3, -4, -5};
    int[] bits = {0x400, 0x80000, 0x200, 0x100, 0x10, 8, 1, 2, 0x40, 0x80, 4};
    for (int i = 0; i < codes.length; i++) {
      phone.key(codes[i]);
      assertEquals(bits[i], canvas.getKeyStates());
    }
    // Two keys pressed together report both bits ORed, and reading the states clears them, so the
    // second read gives 0.
    phone.key(Canvas.KEY_NUM3, -2);
    assertEquals(0x2000 | 2, canvas.getKeyStates());
    assertEquals(0, canvas.getKeyStates());
  }

  @Test
  public void fontMeasuresAndDrawsItsGlyphsOnly() throws Exception {
    new Phone();
    BitmapFont font = new BitmapFont("/Arial.ffp");
    font.image = Image.createImage("/Arial.png");
    assertEquals(14, font.height);
    assertEquals(4, font.charWidth(' '));
    assertEquals(0, font.charWidth('\t'));
    // A tab is 0 wide, so the width is 7 for "1", 0, 4 for the space and 7 for "2", 18 in all.
    assertEquals(7 + 4 + 7, font.stringWidth("1\t 2"));
    // a missing character draws nothing and takes no room: both draw the same picture
    assertEquals(Arrays.toString(draw(font, "\t1", 0)), Arrays.toString(draw(font, "1", 0)));
    int[] glyph = draw(font, "Ж", 0);
    int light = 0;
    for (int i = 0; i < glyph.length; i++) {
      // The count covers pixels whose low byte is above 0x80; more than ten shows the glyph was
      // painted onto the black background.
      if ((glyph[i] & 0xff) > 0x80) {
        light++;
      }
    }
    assertTrue(light > 10);
  }

  // the string drawn at x on black, as its pixels
  private static int[] draw(BitmapFont font, String s, int x) {
    Image image = Image.createImage(20, font.height);
    Graphics g = image.getGraphics();
    g.setColor(0);
    g.fillRect(0, 0, 20, font.height);
    font.drawString(g, x, 0, s);
    int[] rgb = new int[20 * font.height];
    image.getRGB(rgb, 0, 20, 0, 0, 20, font.height);
    return rgb;
  }

  @Test
  public void spriteDrawsTheFrameAtItsColumnAndRow() throws Exception {
    new Phone();
    Sprite sprite = new Sprite("/Arial.png", 7, 7);
    assertEquals(sprite.image.getWidth() / 7, sprite.columnCount);
    assertEquals(2, sprite.rowCount);
    Image frame = Image.createImage(7, 7), reference = Image.createImage(7, 7);
    sprite.draw(frame.getGraphics(), 40, 1, 0, 0);
    Graphics g = reference.getGraphics();
    // The sheet is shifted left by 40*7 = 280 and up by 7, so only column 40 of row 1 falls inside
    // the 7x7 clip.
    g.setClip(0, 0, 7, 7);
    g.drawImage(sprite.image, -40 * 7, -7, Graphics.TOP | Graphics.LEFT);
    int[] a = new int[49], b = new int[49];
    frame.getRGB(a, 0, 7, 0, 0, 7, 7);
    reference.getRGB(b, 0, 7, 0, 0, 7, 7);
    // Comparing the pixel arrays as strings prints every pixel when they differ.
    assertEquals(Arrays.toString(b), Arrays.toString(a));
  }
}
