import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A canvas that used to create the splash screen and loading screen. This loads up an image
 * specified at runtime, and can even do some simple animated splash screens if supplied with
 * the width of the frames and the total number of frames (none of this is parsed from the image
 * itself).
 */
public final class SplashScreen extends Canvas implements Runnable {
    
    
    /** The image, extracted from a PNG format file */
    private Image image = null;
    
    /** Indicates whether the image has been painted */
    private boolean painted = false;
    
    /** A reference to the game - to allow communication */
    private SkyPatrol game = null;
    
    /** Image background colour */
    private int backgroundColor = 0xFFFFFF;
    
    /** The delay between animation frames */
    private int frameDelay = 50;
    
    /** The current animation frame */
    private int frameIndex = 0;
    
    /* The width of each frame */
    private int frameWidth = 0;
    
    /** The number of frames in the splash screen image */
    private int frameCount = 0;
    
    /** The animation thread */
    private Thread animThread;
    
    /**
     * Default constructor.
     */
    public SplashScreen() {}
    
    /**
     * Creates a new image using the given file as the background.
     */
    public SplashScreen(String imgName) {
        loadImage(imgName,0,0);
    }
    
    /**
     * Loads up an image and prepares to do some animating.
     */
    public SplashScreen(String imgName, int frameWidth, int frameCount) {
        loadImage(imgName,frameWidth,frameCount);
    }
    

    /**
     * Loads the given image and stores the frame details.
     */
    public final void loadImage(String imgName, int frameWidth, int frameCount) {
        
        // store frame details
        this.frameWidth = frameWidth;
        this.frameCount = frameCount;
        
        // attempt to load image
        try {
            // If loading fails, image stays null and paint draws only the background.
            this.image = Image.createImage(imgName);

        } catch (IOException e) {
            System.out.println("Cannot load PNG: " + imgName);
        }
       
    }
    
    /**
     * Sets the game for this screen to communicate with.
     */
    public final void setGame(SkyPatrol game) {
        this.game = game;
    }
    
    /**
     * Starts the animation thread.
     */
    public final void startAnimation() {
        // run loops only while animThread still refers to this thread. releaseResources clears it
        // to end the loop.
        animThread = new Thread(this);
        animThread.start();
    }
    
    /**
     * Animation loop: cycles through the frames of the image and draws each one in turn.
     */
    public final void run() {
        
        // grab current thread so we know when we're switched off
        Thread currentThread = Thread.currentThread();
        
        // basic animation loop, nothing fancy
        while(currentThread == animThread) {
            
            // wait needs this object's monitor. It releases the monitor during the delay.
            synchronized(this) {
                try {

                    // if we finished displaying animation, loop back to beginning; else move to next
                    if(frameIndex >= (frameCount - 1))
                        frameIndex = 0;
                    else
                        frameIndex++;

                    // draw the current frame
                    repaint();
                    // Blocks until paint has finished, so each frame is drawn before the wait
                    // starts.
                    serviceRepaints();

                    // wait before the next frame
                    wait(frameDelay);
                    
                } catch(InterruptedException ie) { }
                
               
            }
           
        }
        
    }
    
    /**
     * Paint method that just displays the image if we have one. Also fills the background
     * with the colour given in backgroundColor the first time it is painted.
     */
    public final void paint(Graphics g) {
        
        // The background is filled once per showing. hideNotify resets the flag so it is filled
        // again next time.
        if(!painted) {
            // Widens the clip to the whole canvas so the fill covers the full background.
            g.setClip(0, 0, getWidth(), getHeight());
            g.setColor(backgroundColor);
            g.fillRect(0, 0, getWidth(), getHeight());
            painted = true;
        }
        
        if(image != null) {
            
            // handle animated splashes
            if(frameCount > 0) {
                
                // Centres one frame. For example, on a 240-wide screen with 15-pixel frames, imgX
                // = 120 - 7 = 113.
                int imgX = (getWidth() >> 1) - (frameWidth >> 1);
                int imgY = (getHeight() >> 1) - (image.getHeight() >> 1);
                
                // ensure only the frame we want to display is shown
                g.setClip(imgX, imgY, frameWidth, image.getHeight());
                
                // Shifts the strip left so the wanted frame falls inside the clip. For example,
                // frame 3 with 15-pixel frames is drawn at imgX - 45.
                g.drawImage(image, imgX - (frameIndex * frameWidth), imgY,
                    Graphics.TOP | Graphics.LEFT);

            }
            
            // otherwise just draw the whole image
            else {
                
                int imgX = (getWidth() >> 1) - (image.getWidth() >> 1);
                int imgY = (getHeight() >> 1) - (image.getHeight() >> 1);

                g.drawImage(image, imgX, imgY,
                        Graphics.TOP | Graphics.LEFT);
            }
            
        }
        
    }
    
    /**
     * Whenever we're not shown, we're not painted.
     */
    protected final void hideNotify() {
        // Forces a fresh background fill the next time this screen is shown.
        painted = false;
    }
    
    /**
     * Releases the image and stops the animation thread.
     */
    public final void releaseResources() {
        image = null;
        // Clearing this ends the run loop on its next check.
        animThread = null;
        System.gc();
    }
    
    /**
     * Listen for key presses.
     */
    protected final void keyReleased(int keyCode) {
        
        // The loading screen has no game set, so input is ignored there.
        if(game != null)
            game.dismissSplash(this);
        
    }
    
    /**
     * Listen for pointer taps.
     */
    protected final void pointerPressed(int x, int y) {
        
        if(game != null)
              game.dismissSplash(this);
        
    }
    
}
