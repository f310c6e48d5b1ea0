package platform;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.MicroEmulator;
import org.microemu.RecordStoreManager;
import org.microemu.app.launcher.Launcher;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.DeviceFactory;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;

/**
 * The host's part in the tests: MicroEmulator's default device, set up headless as its Headless
 * runner does, and the MicroEmulator that MIDletBridge asks for the descriptor and resources and
 * tells of the MIDlet's requests and end.
 */
public class Phone implements MicroEmulator {
  public final Hashtable jad = new Hashtable();
  public final Vector requests = new Vector();
  /** What platformRequest answers: true, the MIDlet must end first. */
  public boolean answer;
  public boolean destroyed;
  public MainCanvas canvas;
  private Display display;

  public Phone() throws IOException {
    final DisplayComponent component = new NoUiDisplayComponent();
    final InputMethod input = new J2SEInputMethod();
    final FontManager fonts = new J2SEFontManager();
    EmulatorContext context = new EmulatorContext() {
      DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
      public DisplayComponent getDisplayComponent() { return component; }
      public InputMethod getDeviceInputMethod() { return input; }
      public DeviceDisplay getDeviceDisplay() { return deviceDisplay; }
      public FontManager getDeviceFontManager() { return fonts; }
      public InputStream getResourceAsStream(String name) { return Phone.this.getResourceAsStream(name); }
      public boolean platformRequest(String url) { return Phone.this.platformRequest(url); }
    };
    DeviceFactory.setDevice(DeviceImpl.create(context, getClass().getClassLoader(),
        DeviceImpl.DEFAULT_LOCATION, J2SEDevice.class));
    MIDletBridge.setMicroEmulator(this);
    // the phone finds images through the current MIDlet: a test's own until SmsBox is made
    new MIDlet() {
      protected void startApp() { }
      protected void pauseApp() { }
      protected void destroyApp(boolean unconditional) { }
    };
  }

  /** Shows the canvas on the current MIDlet's display. */
  public void show(MainCanvas canvas) throws InterruptedException {
    this.canvas = canvas;
    display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
    display.setCurrent(canvas);
    key();
  }

  /** Presses each key as the phone does: its event thread hands it to the current canvas. */
  public void key(int... keyCodes) throws InterruptedException {
    for (int i = 0; i < keyCodes.length; i++) {
      MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCodes[i]);
    }
    // a call queued behind the keys tells when the event thread has taken them
    final Object done = new Object();
    synchronized (done) {
      display.callSerially(new Runnable() {
        public void run() { synchronized (done) { done.notify(); } }
      });
      done.wait(5000);
    }
  }

  /** Presses each key and lets the screen draw a frame after it; returns the last frame. */
  public Image press(int... keyCodes) throws InterruptedException {
    Image frame = Image.createImage(canvas.getWidth(), canvas.getHeight());
    for (int i = 0; i < keyCodes.length; i++) {
      key(keyCodes[i]);
      canvas.screen.paint(frame.getGraphics());
    }
    canvas.screen.paint(frame.getGraphics());
    return frame;
  }

  public RecordStoreManager getRecordStoreManager() { return null; }
  public Launcher getLauncher() { return null; }
  public String getAppProperty(String name) { return (String) jad.get(name); }
  public InputStream getResourceAsStream(String name) { return getClass().getResourceAsStream(name); }
  public void notifyDestroyed(MIDletContext context) { destroyed = true; }
  public void destroyMIDletContext(MIDletContext context) { }
  public int checkPermission(String permission) { return 1; }
  public boolean platformRequest(String url) { requests.addElement(url); return answer; }
}
