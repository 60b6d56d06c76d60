/*
 * Mutable holder for one Image reference that callers can read or replace.
 */
package unnamed;

import javax.microedition.lcdui.Image;

final class ImageHolder
{
    public Image image;

    public ImageHolder(Image image)
    {
        this.image = image;

    }

}
