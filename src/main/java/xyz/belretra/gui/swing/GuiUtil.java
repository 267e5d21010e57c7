package xyz.belretra.gui.swing;

import java.awt.GraphicsEnvironment;
import java.awt.Rectangle;
import java.awt.Window;

public class GuiUtil {
    /**
     * The desktop: the screen less the task bars and docks.
     */
    private static Rectangle desktop(){
        return GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds();
    }

    /**
     * Sizes the window to the given fractions of the desktop's width and height.
     */
    public static void setWindowDesktopSize(Window window, double width, double height){
        Rectangle d = desktop();
        window.setSize((int)(d.width*width), (int)(d.height*height));
    }

    public static void centerWindow(Window window){
        Rectangle d = desktop();
        window.setLocation(d.x + (d.width-window.getWidth())/2, d.y + (d.height-window.getHeight())/2);
    }
}
