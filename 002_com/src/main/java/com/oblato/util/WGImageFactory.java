package com.oblato.util;

import com.formdev.flatlaf.util.ScaledImageIcon;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.WeakHashMap;

import javax.swing.ImageIcon;

/**
 * Caches icons by string key. Because the cache is weak, an entry can be dropped once its key
 * string is no longer strongly referenced. Keys built by concatenation may therefore be rebuilt
 * after any garbage collection.
 */
public class WGImageFactory {

	/**
	 * Created on the first getInstance call.
	 */
	private static WGImageFactory instance = null;

	// use weak hash map to allow garbage collection
	private WeakHashMap table = null;

	public static final int TRANSPARENT = 0x00;
	public static final int SOLID = 0xff;

	private WGImageFactory() {
		table = new WeakHashMap();
	}

	/**
	 * Returns the shared image factory, creating it on first use.
	 */
	public static WGImageFactory getInstance() {
		if (instance == null) {
			instance = new WGImageFactory();
		}
		return instance;
	}

	/**
	 * Resolves against the system class loader. A null or empty name, or a resource that is not
	 * found, gives null.
	 */
	public ImageIcon getImage(String baseName) {
		ImageIcon img = null;
		// check if resource path is defined
		if (baseName != null && baseName.length() != 0) {
			// resource image is created with ClassLoader.getSystemResource().
			URL url = ClassLoader.getSystemResource(baseName);
			img = getImage(baseName, url);
		}
		return img;
	}

	public ImageIcon getImage(Class<?> c, String resPath) {
		ImageIcon img = null;
		// check if class and resource path is defined
		if (c != null && resPath != null && resPath.length() != 0) {
			// create URL
			URL url = c.getResource(resPath);
			// The key includes the class name, so the same relative path looked up through
			// different classes is cached separately. For example, "a.b.C!img/x.png".
			img = getImage(c.getName() + "!" + resPath, url);
		}
		return img;
	}

	/**
	 * When the URL is null, nothing is cached and null is returned.
	 */
	private ImageIcon getImage(String key, URL url) {
		ImageIcon img = null;
		if (key != null && url != null) {
			img = (ImageIcon) table.get(key);
			if (img == null) {
				ImageIcon icon = new ImageIcon(url);
				img =  new HiDPIImageIcon(icon);
				table.put(key, img);
			}
		}
		return img;
	}

	/**
	 * <p>
	 * Return <code>ImageIcon</code> with <u>DefaultColorModel</u> and
	 * specified size and color.
	 * </p>
	 *
	 * @param width
	 *            image width
	 * @param height
	 *            image height
	 * @param red
	 *            red color value of RGB
	 * @param green
	 *            green color value of RGB
	 * @param blue
	 *            blue color value of RGB
	 * @param alpha
	 *            transparency
	 * @return an <code>ImageIcon</code> with alpha
	 */
	public ImageIcon getAlphaRGB(int width, int height, int red, int green,
			int blue, int alpha) {
		// Key example: getAlphaRGB(16, 16, 0, 0, 0, 0) uses "(16,16,0,0,0,0)". Icons created here
		// are not wrapped for HiDPI scaling.
		String key = "(" + width + "," + height + "," + red + "," + green
				+ "," + blue + "," + alpha + ")";
		ImageIcon img = (ImageIcon) table.get(key);
		if (img == null) {
			// Width and height must be positive, and colour values must lie in 0..255, or an
			// IllegalArgumentException is thrown.
			BufferedImage bufImg = new BufferedImage(width, height,
					BufferedImage.TYPE_INT_ARGB);
			Graphics2D g2d = bufImg.createGraphics();
			g2d.setColor(new Color(red, green, blue, alpha));
			g2d.fillRect(0, 0, width, height);
			img = new ImageIcon(bufImg);
			table.put(key, img);
		}
		return img;
	}

	/**
	 * <p>
	 * Return transparent image icon.
	 * </p>
	 *
	 * @param width
	 *            image width
	 * @param height
	 *            image height
	 * @return a transparent <code>ImageIcon</code>
	 */
	public ImageIcon getTransparentImage(int width, int height) {
		// Alpha 0 makes the colour fully transparent, so the RGB values do not matter.
		return getAlphaRGB(width, height, 0, 0, 0, TRANSPARENT);
	}

	/**
	 * The image must already be loaded. An image whose size is still unknown reports -1, and the
	 * buffer cannot be created.
	 */
	public static BufferedImage toBufferedImage(Image image) {
		if (image instanceof BufferedImage) {
			return (BufferedImage)image;
		}
	
		// Draw the image onto a new ARGB buffered image
		BufferedImage bimage = new BufferedImage(image.getWidth(null), image.getHeight(null), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = bimage.createGraphics();
		g2.drawImage(image, 0, 0, null);
		g2.dispose();
	
		return bimage;
	}
	

	/**
	 * Wraps every image loaded using this class in a
	 * ScaledImageIcon for HiDPI scaling.
	 * 
	 * extends ImageIcon by overriding paintIcon and getIconWidth/Height methods
	 */
	private static final class HiDPIImageIcon extends ImageIcon {

		private final ScaledImageIcon scaledIcon;

		HiDPIImageIcon(ImageIcon icon) {
			super(icon.getImage());
			scaledIcon = new ScaledImageIcon(icon);
		}

		@Override
		public void paintIcon(Component c, Graphics g, int x, int y) {
			scaledIcon.paintIcon(c, g, x, y);
		}

		@Override
		public int getIconWidth() {
			return scaledIcon.getIconWidth();
		}

		@Override
		public int getIconHeight() {
			return scaledIcon.getIconHeight();
		}
	}
}
