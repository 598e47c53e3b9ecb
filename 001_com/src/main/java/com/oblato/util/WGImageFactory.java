package com.oblato.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.WeakHashMap;

import javax.swing.ImageIcon;

public class WGImageFactory
{

// constants
public static final int TRANSPARENT = 0x00;
public static final int SOLID = 0xFF;

// members
private static WGImageFactory instance = null;
/**
 * A WeakHashMap keeps an entry only while its key String is strongly reachable elsewhere. Once the
 * key is collected, the next call loads or builds the image again.
 */
private WeakHashMap table = null;

private WGImageFactory ()
{
  table = new WeakHashMap();
}

/**
 * Return this singleton instance
 */
public static WGImageFactory getInstance ()
{
  if ( instance == null )
  {
    instance = new WGImageFactory();
  }
  return instance;
}

/**
 * Return the image specified by file, yes it's just like
 * loading it normally but the cache stuff for non-static
 * images is simply convenient
 */
public ImageIcon getImage ( String file )
{
  if ( file == null || file.length() == 0 )
  {
    return null;
  }

  ImageIcon tmp = (ImageIcon)table.get( file );
  if ( tmp == null )
  {
    // The file is resolved as a resource through the system class loader. When it is not found,
    // null is returned and nothing is cached.
    URL url = ClassLoader.getSystemResource( file );
    if ( url != null )
    {
      tmp = new ImageIcon( url );
      table.put( file, tmp );
    }
  }
  return tmp;
}

/**
 * Create a rgb image
 *
 * @param width
 * @param height
 * @param r
 * @param g
 * @param b
 * @param alpha
 *
 */
public ImageIcon getAlphaRGB ( int width, int height, int r, int g,
    int b, int alpha )
{

  // All six arguments form the key, so each size and colour is cached separately, e.g.
  // "(16,16,0,0,0,0)".
  String key = "("+width+","+height+","+r+","+g+","+b+","+alpha+")";
  ImageIcon tmp = (ImageIcon)table.get( key );

  if ( tmp == null )
  {
    // Width and height must be positive and r, g, b and alpha must be in 0..255, or these
    // constructors throw IllegalArgumentException.
    BufferedImage img = new BufferedImage( width, height, BufferedImage.TYPE_INT_ARGB );

    Graphics2D g2 = img.createGraphics();
    g2.setColor( new Color( r, g, b, alpha ) );
    g2.fillRect( 0, 0, width, height );

    tmp = new ImageIcon( img );
    table.put( key, tmp );
  }
  return tmp;
}

/**
 * Return a null alpha rgb image (transparent)
 */
public ImageIcon getTransparentImage ( int width, int height )
{
  // Alpha 0 makes every pixel fully transparent.
  return getAlphaRGB( width, height, 0, 0, 0, TRANSPARENT );
}

}
