package platform;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Картинка, разрезанная на кадры frameWidth x frameHeight:
 * columnCount столбцов и rowCount строк.
 */
public final class Sprite {

  public Image image;
  public int frameWidth, frameHeight;
  public int columnCount, rowCount;

  public Sprite(String resource, int frameWidth, int frameHeight) throws IOException {
    image = Image.createImage(resource);
    this.frameWidth = frameWidth;
    this.frameHeight = frameHeight;
    columnCount = image.getWidth() / frameWidth;
    rowCount = image.getHeight() / frameHeight;
  }

  /** Рисует кадр (column, row), его левый верхний угол - в x, y. */
  public void draw(Graphics g, int column, int row, int x, int y) {
    g.drawRegion(image, column * frameWidth, row * frameHeight,
                 frameWidth, frameHeight, 0, x, y, Graphics.TOP | Graphics.LEFT);
  }
}
