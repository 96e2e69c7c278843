/*
 * Starts the MIDlet and gives other classes a single shared entry point. The constructor stores
 * the one instance in a static field and builds the configuration. The first startApp call then
 * creates the screen navigator and the SoftKeys canvas, makes the canvas current and runs it on
 * its own thread. Other classes reach the navigator and the canvas through getInstance, so those
 * fields are null until startApp has run once. destroyApp stops the canvas thread.
 */
package engine;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.SoftKeys;
import unnamed.AppConfig;
import unnamed.HexCodec;
import unnamed.ScreenNavigator;

/**
 * The main application class. It creates the navigator and the canvas.
 */
public class Main extends MIDlet
{
    public static boolean verbose = false;
    
    /**  Turns on the demo branch of activation, which stores a fixed code. */
    public static boolean demoMode = false;
    
    /**  Coder of the activation code and the password kept in the settings. */
    public HexCodec codec = new HexCodec();
    
    /**  The canvas that displays the application's graphical user interface
                  and receives input from the user. */
    public SoftKeys canvas;
    
    /**  Variable with reference to the navigator which
                  presents the active screen. */
    public ScreenNavigator navigator;

    /**  Configuration of the application, created from the application code. */
    public AppConfig config;

    /**  Indicates whether the application has already been started. */
    private boolean started = false;

    /**
     * Set by the constructor and read through getInstance; the screens and form items use it to
     * reach the navigator and the canvas.
     */
    private static Main instance;
    
    /**
     * Passed unchanged to AppConfig when the MIDlet is constructed.
     */
    private String appCode = "01101979900";
    
    
    public Main()
    {
        // Until this constructor runs, getInstance returns null.
        instance = this;
        config = new AppConfig(appCode);
    }
    
    public static Main getInstance()
    {
        return instance;
    }

    
    /**  Function for starting the application. 
      *  Creates the navigator and the canvas on the first start. */
    public void startApp()
    {
        try
        {
            // The MIDP runtime can call startApp again after pauseApp, so the flag keeps a resume
            // from building a second navigator, canvas and thread.
            if (!started) // app is just started
            {
                // create navigator
                navigator = new ScreenNavigator(this);

                // create canvas and show it
                canvas = new SoftKeys(this);
                // The navigator is created first, so it already exists when the canvas is built,
                // shown and started.
                Display.getDisplay(this).setCurrent(canvas);
                
                // run canvas
                Thread runCanvas = new Thread(canvas);
                // The canvas is run as a Runnable on its own thread, which destroyApp later ends
                // through canvas.stop().
                runCanvas.start();
                
                // This is set only after every step has succeeded, so an exception above leaves it
                // false and the next startApp call tries again.
                started = true;
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**  Function for pausing the application. */
    public void pauseApp()
    {
    }


    /** Function for destroying the application.
      * Removes the application from memory. This happens upon request
      * of the user or if the device needs memory for other applications. */
    public void destroyApp(boolean isUnconditional)
    {
        canvas.stop(); // stop the running thread
    }
}
