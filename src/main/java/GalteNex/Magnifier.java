/*
 * A panel that shows a square piece of a buffered image, 2 * magSrcRadius pixels wide, centred on
 * (xs, ys) and stretched over the whole panel. It adds a red crosshair, a blue border and a label
 * with the zoom factor. Like the image panel, it marks the two points, the line between them and
 * the optional circle, all mapped into magnified panel coordinates. None of the setters repaint,
 * so callers set the image, centre and points and then call repaint.
 */
package GalteNex;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;

import javax.swing.JPanel;

/**
 * Magnifier.java
 * 
 * Magnifier glass for mouse cursor.
 *
 */

@SuppressWarnings("serial")
public class Magnifier extends JPanel {
    private BufferedImage       imgRead       = null;
    /**
     * xs and ys form the centre of the magnified area in image pixel coordinates; they are
     * package-private and are set through setXY.
     */
    int             xs      ;
    int             ys      ;
    /**
     * Half the side of the source square: 16 gives a 32x32 pixel area of the image.
     */
    int             magSrcRadius  = 16;
    private Point               p1;
    private Point               p2;
    private boolean             showCircle   = false;

    private static final DecimalFormat d0f = new DecimalFormat("###,##0");

    
    /**
     * Draws the magnified area around (xs, ys) with crosshair and marked points.
     * 
     * @param gr Graphics.
     */
    @Override
    public void paintComponent(Graphics gr)  {
        if (imgRead != null ) {
                gr.drawImage(imgRead,
                     0, 0, getSize().width, getSize().height,
                     xs - magSrcRadius, ys - magSrcRadius, xs + magSrcRadius, ys + magSrcRadius, null);  // Zeichne Bild
            gr.setColor(Color.RED);      
            // Each crosshair line spans the middle half of the panel along its axis and crosses at
            // the centre, which shows the pixel at (xs, ys).
            gr.drawLine(getSize().width / 4, getSize().height / 2, getSize().width * 3 / 4, getSize().height / 2);
            gr.drawLine(getSize().width / 2, getSize().height / 4, getSize().width / 2, getSize().height * 3 / 4);
            gr.setColor(Color.BLUE);      
            // Width and height minus 1 keep the right and bottom edges of the border inside the
            // panel.
            gr.drawRect(0,0,getSize().width-1,getSize().height-1);
            // The source square is 2 * magSrcRadius wide and high: a width of 128 with radius 16
            // gives 4. The height has its own zoom, as the square is stretched over the panel.
            double zoom = getWidth() / (2.0 * magSrcRadius);
            double zoomY = getHeight() / (2.0 * magSrcRadius);
            // The label shows only the horizontal zoom, rounded to a whole number.
            gr.drawString(d0f.format(zoom) + "x", 2,12);
            // The marker radius is worked out separately per axis, so on a panel that is not
            // square the markers become ellipses, matching the stretched image.
            int            r         = (int)(4.0 * zoom);
            int            ry        = (int)(4.0 * zoomY);
            if (p1 != null) {
                gr.setColor(SystemColor.YELLOW);
                // Maps a point by its offset from the centre. For example, width 128 and radius 16
                // give zoom 4, and a point 3 px right of xs lands at 3*4 + 64 = 76.
                gr.drawOval((int)((p1.x - xs) * zoom - r + getWidth() / 2), 
                        (int)((p1.y - ys) * zoomY - ry + getHeight() / 2), 2 * r, 2 * ry);
            }
            if (p2 != null) {
                gr.setColor(SystemColor.RED);
                gr.drawOval((int)((p2.x - xs) * zoom - r + getWidth() / 2), 
                        (int)((p2.y- ys)* zoomY - ry + getHeight() / 2), 2 * r, 2 * ry);
            }
            if (p1 != null && p2 !=null) {
                gr.setColor(SystemColor.GREEN);
                gr.drawLine((int)((p1.x - xs) * zoom + getWidth() / 2), 
                       (int)((p1.y - ys) * zoomY + getHeight() / 2),  
                       (int)((p2.x - xs) * zoom + getWidth() / 2), 
                       (int)((p2.y - ys) * zoomY + getHeight() / 2
                               ));
                if (showCircle) {
                    Point          pk        = new Point ((p1.x + p2.x) / 2, (p1.y + p2.y) / 2);
                    // The circle radius is also scaled per axis, so it stays aligned with the
                    // stretched image.
                    int            rk        = (int)(GalteNexUi.distanceOf(p1, p2) * zoom / 2.0);
                    int            rky       = (int)(GalteNexUi.distanceOf(p1, p2) * zoomY / 2.0);
                    gr.drawOval((int)((pk.x - xs) * zoom - rk + getWidth() / 2), 
                            (int)((pk.y - ys) * zoomY - rky + getHeight() / 2), 2 * rk, 2 * rky);
                }
            }
        }
    }
    
    /**
     * Sets the image only; a repaint is needed before it shows.
     */
    public void setImage(BufferedImage img) {
        imgRead = img;
    }
    
    /**
     * Sets the image position shown in the center of the magnifier.
     * 
     * @param x X coordinate.
     * @param y Y coordinate.
     */
    public void setXY(int x, int y) {
        xs = x;
        ys = y;
    }
    
    /**
     * Unlike the image panel's setPoints, this one does not repaint.
     */
    public void setPoints(Point p1, Point p2) {
        this.p1 = p1;
        this.p2 = p2;
    }

    public void setShowCircle(boolean showCircle) {
        this.showCircle = showCircle;
    }
}
