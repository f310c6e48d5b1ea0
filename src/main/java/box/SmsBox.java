package box;

import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import platform.BitmapFont;
import platform.MainCanvas;
import platform.ResourceLoader;
import platform.StringDecoder;

public class SmsBox extends MIDlet {
  public static SmsBox instance;

  public static String shortNumber;
  public static String paymentText;
  public static String friendSms;
  public static String wapLinkName;

  public static boolean ready;

  private boolean paused = false;

  /**
   * Runs the whole start sequence only once. Every later call is a resume after pauseApp, which
   * only clears the flag.
   */
  protected final void startApp() {
    // после паузы только снимаем флаг и ничего не делаем
    if (paused) {
      paused = false;
      return;
    }

    // проверяем адрес загрузки
    try {
      String url = getAppProperty("MIDlet-Jar-URL");
      if (url.indexOf("http://")!=0 || url.indexOf(".download.example/")<8) {
        exit();
        return;
      }
    } catch (Throwable t) {
      exit();
      return;
    }

    instance = this;
    MainCanvas mainCanvas = new MainCanvas();
    // экран заставки
    SplashScreen splash = new SplashScreen(mainCanvas);
    try {
      getAppProperty("ProviderID");
    } catch (Throwable t) {
    }

    // пытаемся найти картинку в ресурсе /provider.png
    // если она там определена, она будет показана вначале заставки
    mainCanvas.screen = splash;
    Display.getDisplay(this).setCurrent(mainCanvas);
    mainCanvas.start();
    try {
      splash.image = Image.createImage("/provider.png");
      splash.showFor(1500);
    } catch (IOException e) {
      splash.showFor(0);
    }

    // загрузим словарь
    ResourceLoader.loadStrings("/data/ru.lng", 9);
    try {
      // A missing or undecodable FriendSMS leaves friendSms null.
      friendSms = StringDecoder.decode(getAppProperty("FriendSMS"));
    } catch (Throwable t) {
      friendSms = null;
    }
    // Blocks until the provider picture's 1500 ms have passed, if there is one. The dictionary and
    // FriendSMS are loaded while it is showing.
    splash.finish();

    // показываем основную заставку
    try {
      splash.image = Image.createImage("/splash.png");
      splash.showFor(1500);
    } catch (IOException e) {
    }

    try {
      // WapLinkName holds the name of another property, and that property's value is used. If
      // WapLinkName is absent, getAppProperty(null) throws NullPointerException and the result is
      // null.
      wapLinkName = getAppProperty(getAppProperty("WapLinkName"));
    } catch (NullPointerException npe) {
      wapLinkName = null;
    }

    try {
      shortNumber = getAppProperty("Short-Number");
      // If Payment-Text fails, only shortNumber is reset, and that alone keeps ready false.
      paymentText = StringDecoder.decode(getAppProperty("Payment-Text"));
    } catch (Throwable t) {
      shortNumber = null;
    }

    ReleaseInfo.loadReleases();
    // ready needs both payment properties and at least one Release-Name/Release-Code pair.
    ready = (shortNumber != null) && (paymentText != null) &&
        (ReleaseInfo.releaseCount() > 0);

    // после загрузки создаём первую форму
    MainForm form = new MainForm(mainCanvas);
    form.font = new BitmapFont("/Arial.ffp");
    try {
      form.font.image = Image.createImage("/Arial.png");
    } catch (IOException e) {
    }

    form.showPage((byte) 1);
    // Waits out the main picture's 1500 ms before the form takes the screen.
    splash.finish();

    synchronized (mainCanvas.screen) {
      mainCanvas.getKeyStates(); // сбрасываем состояние клавиатуры

      // показываем форму
      mainCanvas.screen = form;
    }
  }

  protected final void pauseApp() {
    paused = true;
  }

  protected final void destroyApp(boolean unconditional) {
  }

  public final void exit() {
    notifyDestroyed();
  }
}
