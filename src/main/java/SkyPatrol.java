import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * A multi-canvas MIDlet that encompasses all the application specific logic for the
 * game, the game loop itself is stored in RescueCanvas.java
 */
public class SkyPatrol extends MIDlet implements Runnable {
    
    /** The current MIDP Display object */
    public Display display;
    
    /** A loading screen which is displayed whilst splash screen resources are prepared */
    private SplashScreen loadingScreen;
    
    /** Sets up the rest of the application */
    private Thread setupThread;
    
    /** The game's splash screen */
    private SplashScreen splashScreen;
    
    /** The main menu */
    private MenuScreen menuScreen;
    
    /** The actual game, this handles all the main gameplay */
    private RescueCanvas gameScreen;
    
    /** This screen allows the player to select a mission */
    private OptionsCanvas missionSelectScreen;
    
    /** This screen tracks the high scores */
    private HighScoreCanvas highScoreScreen;
    
    /** Contains a vector of HighScore objects */
    private Vector highScores;
    
    /** An array of configuration parameters: { speed, firepower, stamina, strength } */
    private int[][] configurationParams = {{2,4,3,3},{4,1,1,4},{1,5,5,1}};

    
    /** A parsed lcd bitmap font */
    public BitmapFont fontLcd;
    
    /** A parsed lcd bitmap font in white */
    public BitmapFont fontLcdWhite;
    
    /** The console background image */
    public Image consoleImage;
    
    // various images
    public Image menuSelectedImage;
    public Image menuDeselectedImage;
    public Image scrollbarImage;
     
    /** Configurations */
    private static final String[] configurations = { "Landlord", "Geek", "Bruiser", "Milkman" };


    
    public SkyPatrol() {
        
        // get the display
        display = Display.getDisplay(this);
        
        // load up the loading screen
        loadingScreen = new SplashScreen("/loading.png",15,8);
        loadingScreen.setFullScreenMode(true);  
        loadingScreen.startAnimation();
        
        // The loading screen animates while run() builds the remaining screens on the setup
        // thread.
        display.setCurrent(loadingScreen);
        
     }
    
    
    /**
     * Sets up the rest of the application: loads images, sets up canvases and
     * their resources, then finally sets current screen to the splash screen.
     */
    public final void run() {
        
            
        // load up a few bitmap fonts and images
        fontLcd = new BitmapFont("/fonts/lcd");
        fontLcdWhite = new BitmapFont("/fonts/lcd_white");
        
        
        try {
            consoleImage = Image.createImage("/console.png");
            menuSelectedImage = Image.createImage("/menu_sel.png");
            menuDeselectedImage = Image.createImage("/menu_dsel.png");
            scrollbarImage = Image.createImage("/scrollbar.png");
        } catch(Exception e) {
            e.printStackTrace();
        }
        
       
        // fill high score table with default values
        highScores = new Vector();
        // Five default entries are needed because sortHighScores and saveHighScores each take
        // exactly five.
        highScores.addElement(new HighScore("Rob",1,12000));
        highScores.addElement(new HighScore("Alex",0,10000));
        highScores.addElement(new HighScore("Ben",2,8000));
        highScores.addElement(new HighScore("Kay",1,6000));
        highScores.addElement(new HighScore("Babu",3,4000));
        
        // attempt to load high score board from disk
        if(!loadHighScores()) {
            System.out.println("High score board not present, saving default");
        }
        
        // sort entries
        sortHighScores();
        
        
        // set up our canvases in turn
        splashScreen = new SplashScreen("/splash.png");
        splashScreen.setFullScreenMode(true);
        splashScreen.setGame(this);
        
        menuScreen = new MenuScreen(this);
        // Nothing can be resumed until startGame runs.
        menuScreen.setCanResume(false);
        
        gameScreen = new RescueCanvas(this);
        missionSelectScreen = new OptionsCanvas(this);
        
        highScoreScreen = new HighScoreCanvas(this);
        highScoreScreen.setScores(highScores);
         
        // switch to the splash screen
        display.setCurrent(splashScreen);
        
        
    }
    
    
    /**
     * Handles required action when a menu item is selected.
     */
    public final void handleMenuSelection(int menuIndex) {
        
        // new mission
        if(menuIndex == 0) {
            missionSelectScreen.setSelected(0);
            display.setCurrent(missionSelectScreen);
        }
        
        // resume game
        else if(menuIndex == 1 && menuScreen.canResume()) {
            
            // If a status screen is pending, resuming goes through it rather than straight back to
            // play.
            if(gameScreen.isShowingStatus())
                gameScreen.showStatusScreen();
            else {
                gameScreen.resumeGame();
                display.setCurrent(gameScreen);
            }
        }
        
        // rankings
        else if(menuIndex == 2) {
            highScoreScreen.setScores(highScores);
            highScoreScreen.showRankings();
            display.setCurrent(highScoreScreen);
        }
        
        // manual
        else if(menuIndex == 3)
            menuScreen.showManual();
        
        // about
        else if(menuIndex == 4)
            menuScreen.showAbout();
           
        // exit
        else if(menuIndex == 5)
            notifyDestroyed();
        
    }
    
    
    /**
     * Starts a game with one of the preset parameter sets
     */
    public final void startLevel(int configuration) { 
        // configuration must be 0 to 2, or this throws ArrayIndexOutOfBoundsException.
        startGame(configurationParams[configuration][0],configurationParams[configuration][1],configurationParams[configuration][2],configurationParams[configuration][3]);
    }
    
    
    /** 
     * Submits high score to high score board.
     */
    public final void submitHighScore() {
        // add it to the scores and show rankings
        highScores.addElement(new HighScore(highScoreScreen.getName().trim(),0,gameScreen.score));
        // The new entry makes six. Sorting drops the lowest, so five remain before saving. New
        // entries are stored with rank 0.
        sortHighScores();
        saveHighScores();
        highScoreScreen.setScores(highScores);
        highScoreScreen.showRankings();
        display.setCurrent(highScoreScreen);
    }
    
    /**
     * Determines whether the user has got a high score, and displays the appropriate screen.
     */
    public final void showGameOver() {
        
        // If the game is not over, the player left mid-game and resume stays enabled.
        if(gameScreen.gameOver) {
            
            menuScreen.setCanResume(false);
            
            // check if score is a high score
            boolean isHighScore = false;
            
            Enumeration enu = highScores.elements();
            while(enu.hasMoreElements()) {
                HighScore hs = (HighScore)enu.nextElement();
                // A score qualifies only if it is strictly greater than at least one stored score;
                // ties do not count.
                if(gameScreen.score > hs.score)
                    isHighScore = true;
            }
            
            if(isHighScore) {
                highScoreScreen.showNameEntry();
                display.setCurrent(highScoreScreen);
            }
            else {
                display.setCurrent(menuScreen);
            }
        }
        else {
            display.setCurrent(menuScreen);
        }
       
    }
    
    /**
     * Shows the main menu.
     */
    public final void showMenu() {
        display.setCurrent(menuScreen);
    }
    
    /**
     * Starts the game with the given parameter values.
     */
    public final void startGame(int speed, int firepower, int stamina, int strength) {
        gameScreen.speed = speed;
        gameScreen.firepower = firepower;
        gameScreen.stamina = stamina;
        gameScreen.strength = strength;
        
        gameScreen.startLevel();
        // Enables the RESUME MISSION menu item.
        menuScreen.setCanResume(true);
        
        display.setCurrent(gameScreen);
    }
    
    /**
     * Dismisses the given splash screen and switches to the menu screen.
     */
    public final void dismissSplash(Canvas canvas) {

        // After the first dismissal splashScreen is null, so later key or pointer events from the
        // old canvas do nothing here.
        if(canvas == splashScreen) {
            if(splashScreen != null) {
                splashScreen.releaseResources();
                splashScreen = null;
                System.gc();
            }
            
            display.setCurrent(menuScreen);
        }

    }
    
    /**
     * Saves current array of high scores to disk.
     */
    public final void saveHighScores() {
        
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutputStream dos = new DataOutputStream(baos);

        // Record layout is five entries, each a 4-byte length followed by that many
        // HighScore.toBytes bytes. This needs at least five entries.
        for(int i=0;i<5;i++) {
            try {
                // get HighScore byte data  from vector element i
                byte[] scoreData = ((HighScore)highScores.elementAt(i)).toBytes();
                
                // write out the entry
                dos.writeInt(scoreData.length);
                dos.write(scoreData,0,scoreData.length);
                
            } catch(IOException e) {
                e.printStackTrace();
            }
         
        }
      
        RecordStorage.writeRecord(baos.toByteArray(),"highscores");

    }
    
    /** 
     * Loads array of high scores from disk, if available, into highScores variable.
     *
     * @return  true if the high score board was read whole
     */
    public final boolean loadHighScores() {
        
        if(RecordStorage.recordStoreExists("highscores")) {
            
            // create a fresh vector, this avoids any issues with the high scores
            // vector that we start with, which is kept if the board can't be read whole
            Vector defaults = highScores;
            // The board is rebuilt from scratch, and defaults is restored if it can't be read
            // whole.
            highScores = new Vector();
            
            int readCount = 0;
            
            byte[] data = RecordStorage.readRecord("highscores");
            int dataLength = data.length;

            try {
                DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data));

                // while there is still data left to be read
                while(readCount < dataLength) {
                        
                    // The length prefix written by saveHighScores.
                    int entryLength = dis.readInt();
                    // readCount tracks bytes used, so the loop ends at the record's end. For
                    // example, name "Rob" gives 2+3+4+4 = 13 bytes, so the entry is 4 + 13 = 17.
                    readCount += 4;
                    
                    byte[] entryData = new byte[entryLength];
                    // readFully throws EOFException if the record ends partway through an entry.
                    dis.readFully(entryData);
                    readCount += entryLength;
                    
                    // reconstruct high score and place in vector
                    HighScore hs = new HighScore();
                    hs.fromBytes(entryData);
                
                    System.out.println(hs.toString());
                    highScores.addElement(hs);
                    
                }
                
                // a board cut short between entries holds fewer than the five saved
                if(highScores.size() < 5)
                    throw new EOFException();
        
            } catch(Exception e) {
                System.out.println(e.toString());
                e.printStackTrace();
                // On any failure the board falls back to the entries held before loading.
                highScores = defaults;
                return false;
            }
            
            return true;
        }
        else
            return false;
        
    }
    
    /*
     * Sorts current highScores vector into a vector of the 5 highest scores
     */
    public final void sortHighScores() {
        
        Vector newHighScores = new Vector();

        // loop through 5 times

        for(int s=0;s<5;s++) {
            // Starting at 0 means entries scoring 0 or less are never chosen. If none beats 0,
            // index 0 is taken. With strict >, the earliest of tied entries wins.
            int highestValue = 0;
            int entryIndex = 0;
            int loopIndex = 0;

            // loop through current high scores
            Enumeration scoreEnum = highScores.elements();
            while(scoreEnum.hasMoreElements()) {
            
                HighScore hs = (HighScore)scoreEnum.nextElement();
            
                // if we found a higher value entry, record it
                if(hs.score > highestValue) {
                    highestValue = hs.score;
                    entryIndex = loopIndex;
                }
            
                loopIndex++;

            }
        
            // add highest score onto potential new high scores
            newHighScores.addElement(highScores.elementAt(entryIndex));
            // Removing the chosen entry lets the next pass find the next highest. With fewer than
            // five entries, elementAt throws. Entries past the fifth are dropped.
            highScores.removeElementAt(entryIndex);
    
        }
        
        // set the new scores to the initial vector
        highScores = new Vector();
        Enumeration newEnum = newHighScores.elements();
        while(newEnum.hasMoreElements()) {
            HighScore hs = (HighScore)newEnum.nextElement();
            highScores.addElement(hs);
        }
        
    }
       
    
    /**
     * This application is a shell that does nothing but switch between the various
     * canvases that comprise the actual application.
     */
    public final void startApp()  {
      
        // create the rest of the app in a separate thread, once the host has started us
        if(setupThread == null) {
            // Setup runs on its own thread so startApp returns quickly. The null check stops setup
            // from running again when startApp is called after a pause.
            setupThread = new Thread(this);
            setupThread.start();
        }
    }

    public final void pauseApp() {}

    /**
     * Does nothing.
     *
     * @param unconditional    ignored
     */
    public final void destroyApp(boolean unconditional) {

    }
    
    /**
     * Draws the given text in the bottom left corner of the screen.
     */
    public final void drawLeftText(Graphics g, String text) {
        // Drawn 4 pixels in from the left and bottom edges. It uses menuScreen's size, so
        // menuScreen must already exist.
        fontLcdWhite.drawString(g, text, 4, menuScreen.getHeight() - fontLcdWhite.getLineHeight() - 4);
    }
    
    /**
     * Draws the given text in the bottom right corner of the screen.
     */
    public final void drawRightText(Graphics g, String text) {
        // Right-aligned with a 4-pixel margin. For example, on a 240-wide screen a 28-pixel label
        // starts at x = 240 - 4 - 28 = 208.
        fontLcdWhite.drawString(g, text, menuScreen.getWidth() - 4 - fontLcdWhite.stringWidth(text),
                menuScreen.getHeight() - fontLcdWhite.getLineHeight() - 4);
    }
  
}
