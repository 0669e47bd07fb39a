/*
 * A panel that paints a buffered image scaled by zoom from its top-left corner. Over the image it
 * draws up to two marked points, a line joining them, and optionally a circle with that line as
 * its diameter. p1 and p2 are in image pixel coordinates and are multiplied by zoom only while
 * painting. setZoom updates the preferred size so an enclosing container can lay out again.
 * setPoints repaints, but setImage and setShowCircle do not, so callers must trigger a repaint
 * after using them.
 */
package GalteNex;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * ImagePanel.java
 * 
 * Show image on panel.
 *
 */
@SuppressWarnings("serial")
public class ImagePanel extends JPanel {
    private BufferedImage       imgRead       = null;
    private Point               p1;
    private Point               p2;
    /**
     * Public, but assigning it directly skips the preferred-size update that setZoom performs.
     */
    public double               zoom         = 1.0;
    private boolean             showCircle   = false;

    /**
     * Show image.
     *
     * @param gr Graphics.
     */
    @Override
    public void paintComponent(Graphics gr)  {
        if (imgRead != null ) {
            // The draw size is the zoomed image size; the panel clips what lies beyond its edge.
            int             xw        = (int) (imgRead.getWidth() * zoom);
            int             yw        = (int) (imgRead.getHeight() * zoom);
            // The background is cleared only when the scaled image leaves part of the panel
            // uncovered, so leftovers from a larger earlier drawing are erased. Otherwise the
            // image covers the whole panel.
            if (xw < getWidth() || yw < getHeight())
                gr.clearRect(0, 0, getWidth(), getHeight());    // Clear graphic layer.
            gr.drawImage(imgRead, 0, 0, xw,yw, null);
            // The marker radius scales with zoom: at zoom 2 it is 8, giving a 16 px circle around
            // the point.
            int            r         = (int)(4.0 * zoom);
            if (p1 != null) {
                gr.setColor(SystemColor.YELLOW);
                gr.drawOval((int)(p1.x * zoom - r), (int)(p1.y * zoom - r), 2 * r, 2 * r);
            }
            if (p2 != null) {
                gr.setColor(SystemColor.RED);
                gr.drawOval((int)(p2.x * zoom - r), (int)(p2.y * zoom - r), 2 * r, 2 * r);
            }
            if (p1 != null && p2 !=null) {
                gr.setColor(SystemColor.GREEN);
                gr.drawLine((int)(p1.x * zoom), (int)(p1.y * zoom), (int)(p2.x * zoom), (int)(p2.y * zoom));
                if (showCircle) {
                    // The centre is the midpoint in image coordinates, with integer division
                    // truncating. The radius is half of GalteNexUi.distanceOf(p1, p2), scaled by
                    // zoom.
                    Point          pk        = new Point ((p1.x + p2.x) / 2, (p1.y + p2.y) / 2);
                    int            rk        = (int)(GalteNexUi.distanceOf(p1, p2) * zoom / 2.0);
                    gr.drawOval((int)(pk.x * zoom - rk), (int)(pk.y * zoom - rk), 2 * rk, 2 * rk);
                }
            }
        }
    }
    
    /**
     * Set image.
     * 
     * @param img Image.
     */
    public void setImage(BufferedImage img) {
        // Does not repaint or resize; call setZoom to update the preferred size for the new image.
        imgRead = img;
    }
    
    /**
     * Set Bild-Zoom (1 = Original)
     * @param newZoom Zoom.
     */
    public void setZoom(double newZoom) {
        zoom = newZoom;
        if (imgRead != null) {
            // The preferred size is rounded. For example, a 1000x800 image at zoom 0.5 gives
            // 500x400. revalidate lets an enclosing scroll pane adjust its scroll bars.
            setPreferredSize(new Dimension((int)Math.round(imgRead.getWidth() * zoom), (int)Math.round(imgRead.getHeight() * zoom)));
            revalidate();
        }
    }
    
    /**
     * Set points of image.
     * 
     * @param point1 Point one.
     * @param point2 Point two.
     */
    public void setPoints(Point point1, Point point2) {
        p1 = point1;
        p2 = point2;
        repaint();
    }
    
    public void setShowCircle(boolean showCircle) {
        this.showCircle = showCircle;
    }
}
