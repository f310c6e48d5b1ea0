/*
 * Drives MainForm headless through the emulator Phone. setUp fills the descriptor with 20 releases
 * and resets the static SmsBox fields. start builds the menu the way the MIDlet does. Phone.press
 * delivers each key and then paints a frame, so that MainForm.paint consumes the key. The tests
 * then check the entry texts, the recorded platform requests, the destroyed flag and pixels of the
 * frame.
 */
package box;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

import items.Label;
import platform.BitmapFont;
import platform.MainCanvas;
import platform.Phone;
import platform.ResourceLoader;

public class MainFormTest {
  // MicroEmulator's default device: game actions UP -1, DOWN -2, FIRE -5; soft keys -6 and -7
  static final int UP = -1, DOWN = -2, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

  private Phone phone;
  private MainForm form;

  @Before
  public void setUp() throws Exception {
    phone = new Phone();
    // Twenty releases make page 4 taller than the view, which the scroll bar test relies on.
    for (int i = 1; i <= 20; i++) {
      phone.jad.put("Release-Name-" + i, "Release " + i);
      phone.jad.put("Release-Code-" + i, "BOX" + i);
    }
    // These fields are static and survive from one test to the next, so each test starts from the
    // same values.
    SmsBox.ready = false;
    SmsBox.shortNumber = "1234";
    SmsBox.paymentText = "Payment";
    SmsBox.friendSms = null;
    SmsBox.wapLinkName = null;
  }

  /** What SmsBox.startApp does behind its download check. */
  private void start() throws Exception {
    SmsBox.instance = new SmsBox();
    MainCanvas canvas = new MainCanvas();
    ResourceLoader.loadStrings("/data/ru.lng", 9);
    ReleaseInfo.loadReleases();
    (form = new MainForm(canvas)).font = new BitmapFont("/Arial.ffp");
    form.font.image = Image.createImage("/Arial.png");
    form.showPage((byte) 1);
    canvas.screen = form;
    phone.show(canvas);
  }

  private String entries() {
    String[] s = new String[form.entries.size()];
    for (int i = 0; i < s.length; i++) {
      // Works only while every entry is a Label.
      s[i] = ((Label) form.entries.elementAt(i)).text;
    }
    return Arrays.asList(s).toString();
  }

  @Test
  public void startEndsAtTheDownloadCheck() throws Exception {
    // The start must end the MIDlet, leaving no current screen, both with a jar URL set and
    // without one.
    String[] urls = {"SmsBox.jar", null};
    for (int i = 0; i < urls.length; i++) {
      phone = new Phone();
      if (urls[i] != null) {
        phone.jad.put("MIDlet-Jar-URL", urls[i]);
      }
      SmsBox.instance = null;
      SmsBox midlet = new SmsBox();
      Display display = Display.getDisplay(midlet);
      midlet.startApp();
      assertTrue(phone.destroyed);
      assertNull(SmsBox.instance);
      assertNull(display.getCurrent());
    }
  }

  @Test
  public void menuShowsWhatTheDescriptorAllows() throws Exception {
    start();
    // With ready false and no friend SMS or WAP link, only the two fixed entries remain.
    assertEquals("[Информация, Выход]", entries());
    SmsBox.ready = true;
    SmsBox.friendSms = "Hi";
    SmsBox.wapLinkName = "http://wap.download.example/";
    form.showPage((byte) 1);
    assertEquals("[Заказать релиз, Информация, Отправить другу, WAP-сайт, Выход]", entries());
  }

  @Test
  public void catalogOpensNestedListsAndTextsAndGoesBack() throws Exception {
    start();
    phone.press(FIRE);
    assertEquals("[О сервисе, Помощь]", entries());
    // The left soft key selects just as FIRE does.
    phone.press(DOWN, LEFT_SOFT);
    assertEquals("[Как заказать релиз]", entries());
    phone.press(FIRE);
    assertEquals(3, form.entries.size());
    assertTrue(((items.WrappedText) form.focused).text.startsWith("1. "));
    phone.press(RIGHT_SOFT);
    assertEquals("[Как заказать релиз]", entries());
    phone.press(RIGHT_SOFT);
    assertEquals("[О сервисе, Помощь]", entries());
    // The first FIRE opens the first text. The second does nothing, because select has no case for
    // the text page.
    phone.press(FIRE, FIRE);
    assertTrue(((items.WrappedText) form.focused).text.startsWith("SmsBox"));
    // Text, then list, then an empty stack, which leads back to the menu.
    phone.press(RIGHT_SOFT, RIGHT_SOFT);
    assertEquals("[Информация, Выход]", entries());
  }

  @Test
  public void orderSendsTheReleaseCodeToTheShortNumber() throws Exception {
    SmsBox.ready = true;
    start();
    // FIRE opens the releases, DOWN moves to the second one, FIRE opens the order page, and
    // LEFT_SOFT sends.
    phone.press(FIRE, DOWN, FIRE, LEFT_SOFT);
    assertEquals(Arrays.asList("sms:1234?body=BOX2"), phone.requests);
    // answer is false here, so the form stays and shows the menu again.
    assertFalse(phone.destroyed);
    assertEquals("Заказать релиз", ((Label) form.focused).text);
  }

  @Test
  public void friendSmsGoesToTheTypedNumberOnlyWhenThereIsOne() throws Exception {
    SmsBox.friendSms = "Hi";
    start();
    // The left soft key is pressed with no number typed, so the focus moves back to the number
    // field and nothing is sent.
    phone.press(DOWN, FIRE, DOWN, LEFT_SOFT);
    assertTrue(phone.requests.isEmpty());
    phone.press(Canvas.KEY_NUM5, Canvas.KEY_NUM0, Canvas.KEY_NUM7, FIRE);
    assertEquals(Arrays.asList("sms:507?body=Hi"), phone.requests);
    assertEquals("[Информация, Отправить другу, Выход]", entries());
  }

  @Test
  public void wapOpensTheLinkAndEndsWhenThePhoneAsks() throws Exception {
    SmsBox.wapLinkName = "http://wap.download.example/";
    // A true answer makes request end the MIDlet.
    phone.answer = true;
    start();
    phone.press(DOWN, FIRE);
    assertEquals(Arrays.asList("http://wap.download.example/"), phone.requests);
    assertTrue(phone.destroyed);
  }

  @Test
  public void exitEndsTheMidlet() throws Exception {
    start();
    // Without the optional entries, one DOWN goes from the first entry to the exit entry.
    phone.press(DOWN, FIRE);
    assertTrue(phone.destroyed);
  }

  @Test
  public void scrollBarOnlyOnPagesTallerThanTheView() throws Exception {
    SmsBox.ready = true;
    start();
    // This column lies inside the bar, which starts at w - 5 and is 4 pixels wide.
    int x = phone.canvas.getWidth() - 3;
    assertNotEquals(6583808, pixel(phone.press(), x, 4));
    // 20 releases do not fit on the screen
    assertEquals(6583808, pixel(phone.press(FIRE), x, 4));
    // the focus on the last release scrolls the view, and the thumb, to the bottom
    int[] downs = new int[19];
    Arrays.fill(downs, DOWN);
    // Nineteen presses move from Release 1 to Release 20.
    Image frame = phone.press(downs);
    assertEquals("Release 20", ((Label) form.focused).text);
    assertEquals(form.contentHeight - form.viewHeight, form.scrollY);
    assertEquals(6583808, pixel(frame, x, form.viewHeight - 4));
    assertNotEquals(6583808, pixel(phone.press(RIGHT_SOFT), x, 4));
  }

  private static int pixel(Image image, int x, int y) {
    int[] rgb = new int[1];
    image.getRGB(rgb, 0, 1, x, y, 1, 1);
    // Keeps only the RGB bits.
    return rgb[0] & 0xffffff;
  }
}
