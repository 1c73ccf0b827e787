import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * The main menu screen for the application, contains a list of menu options drawn
 * over the console image, as well as the about and flight manual screens.
 */
public final class MenuScreen extends Canvas {
    
    /** The currently selected menu index */
    private int selectedIndex = 0;
    /**
     * Indexes both manualTopics and helpTexts, which have four entries each in the same order.
     */
    private int selectedSubItem = 0;
    
    /** The number of main menu items */
    private int itemCount = 6;
   
    /** The game, for hooking up actions to menu items */
    private SkyPatrol game = null;
    
    /** Cursor details */
    private int cursorX = 35;
    private int firstItemY = 76;
    private int itemSpacing = 16;
    /**
     * The first wrapped help line shown. It is reset to 0 each time a topic is opened.
     */
    private int scrollOffset = 0;
    /**
     * Set by paint on the help screen. Down only scrolls while the last line has not yet been
     * drawn.
     */
    private boolean hasMoreText = false;
    
     /** Indicates whether there is a game currently in progress, in which case there is the
     * option to resume the current game */
    private boolean canResume = true;
    
    /** The screen currently shown: 0 menu, 1 about, 2 manual topics, 3 help text */
    private int screenState = 0;
    
    /** The menu strings to draw */
    private static final String[] mainMenuItems = new String[] {
        "NEW MISSION",
        "RESUME MISSION",
        "PILOT RANKINGS",
        "FLIGHT MANUAL",
        "ABOUT",
        "LOG-OUT"
    };
    
    private static final String[] manualTopics = new String[] {
        "OVERVIEW",
        "CONTROLS",
        "CONFIGURATIONS",
        "SCORING"
    };
    
    /**
     * Order must match manualTopics, since selectedSubItem indexes both arrays.
     */
    private static final String[] helpTexts = new String[] {
        "Rescue your stranded comrades from the desert in this action packed arcade helicopter simulation.\n\n"+
            "You are part of Delta Team - Elite Helicopter Rescue Division, its up to you to rescue your stranded "+
            "troops from the desert before they're hunted down by the enemy.\n\n"+
            "The aim is to rescue all your comrades from each level while avoiding the enemy tanks that are out to "+
            "capture them and shoot down your chopper!",
        "To rotate your helicopter press left and right on the direction pad. To fly forwards press up and to "+
            "go backwards press down. To fire click center control pad button.\n\n"+
            "You have a limited fuel supply, and to rescue each of your troops you have to hover over them for a moment "+
            "to begin your descent. The arrows that appear around the edge of the screen point to the location of the troop.\n\n"+
            "Once you begin the descent you need to reach the ground whilst avoiding enemy fire. You can take a certain number "+
            "of hits, represented by the shields in the top left hand corner of the screen, once these are gone your helicopter "+
            "will be destroyed. You receive an extra shield each time you pick up one of your troops - the maximum number you "+
            "can have depends on which chopper you're flying.\n\n"+
            "Once you've picked up the trooper you need to get back to the top of the screen without being destroyed "+
            "to successfully rescue him.\n\n"+
            "Watch out for tanks, which you can destroy by shooting at them, but which will also try to destroy you!",
       "The helicopter will control differently depending on which you have chosen to fly. Choose your chopper on the "+
            "configuration screen, from heavy but slow, to agile with weak armour.",
       "You score when you rescue a trooper or destroy a tank, you also receive a bonus for the fuel you have left at the end of "+
            "a level.\n\n"+
            "High scores are stored on the High Score screen, if you get a High Score you will be prompted to enter your "+
            "name to record it."
    };

     
    /**
     * Creates the menu for the given game.
     */
    public MenuScreen(SkyPatrol game) {
        
        this.game = game;
        setFullScreenMode(true);
        
    }
    
    
    /**
     * Sets whether the game can be resumed.
     */
    public final void setCanResume(boolean value) {
        this.canResume = value;	
    }
    
    /**
     * Returns true if there is a game in progress which can be resumed.
     */
    public final boolean canResume() {
        return this.canResume;
    }
    
    /**
     * Shows the about screen.
     */
    public final void showAbout() {
        screenState = 1;
        repaint();
    }
    
    /**
     * Shows the manual options screen.
     */
    public final void showManual() {
        screenState = 2;
        repaint();
    }
    
    /**
     * Shows a specific help topic, given by selected sub item.
     */
    public final void showHelpTopic() {
        screenState = 3;
        scrollOffset = 0;
        repaint();
    }
    
    /**
     * Draws the current screen over the top of the background console image.
     */
    public final void paint(Graphics g) {
        
        // the main menu
        if(screenState == 0) {
            
            // draw the console background image
            g.drawImage(game.consoleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            g.drawImage(game.scrollbarImage, 38, 69, Graphics.TOP | Graphics.LEFT);
            
            // Text sits 2 pixels below the cursor row's top. For example, item 2 has its cursor at
            // 76 + 2*16 = 108 and its text at 110.
            int textY = firstItemY+2;
        
            // loop through menu items and draw them
            for(int i=0;i<mainMenuItems.length;i++) {
                game.fontLcd.drawString(g,mainMenuItems[i],55, textY);
                textY += itemSpacing;
            }
        
            // if menu is not resumable, use the deselected image instead
            if(selectedIndex == 1 && !canResume)
                g.drawImage(game.menuDeselectedImage, cursorX, firstItemY + (selectedIndex * itemSpacing), Graphics.TOP | Graphics.LEFT);
            else
                g.drawImage(game.menuSelectedImage, cursorX, firstItemY + (selectedIndex * itemSpacing), Graphics.TOP | Graphics.LEFT);
        
            // draw touch menu options
            game.drawLeftText(g,"SELECT");
            
        }
        
        // the about screen
        else if(screenState == 1) {
            
            g.drawImage(game.consoleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            
            // draw the about text
            int textY = 73;
            String aboutText = "About MobileWarzones - Desert Warfare\n\n"+
                "This application is brought to you by Acme Games Ltd.\n\n"+
                "For more information visit www.acme-games.example or contact us on mobile@acme-games.example";
            
            
            aboutText = game.fontLcd.wrapText(aboutText, 116);
            // Splits the wrapped text on newlines into one string per drawn line.
            String[] lines =  BitmapFont.splitToArray("\n",aboutText);
            
            for(int i=0;i<lines.length;i++) {
                game.fontLcd.drawString(g,lines[i],38,textY);
                textY += game.fontLcd.getLineHeight();
            }
            
            // draw the touch menu options
            game.drawLeftText(g,"BACK");
           
            
        }
        
        // manual options screen
        else if(screenState == 2) {
            
            // draw the console background image
            g.drawImage(game.consoleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            g.drawImage(game.scrollbarImage, 38, 69, Graphics.TOP | Graphics.LEFT);
            
            int textY = firstItemY+2;
        
            // loop through menu items and draw them
            for(int i=0;i<manualTopics.length;i++) {
                game.fontLcd.drawString(g,manualTopics[i],55, textY);
                textY += itemSpacing;
            }

            // draw selected menu icon
            g.drawImage(game.menuSelectedImage, cursorX, firstItemY + (selectedSubItem * itemSpacing), Graphics.TOP | Graphics.LEFT);
                   
            // draw touch menu options
            game.drawLeftText(g,"SELECT");
            game.drawRightText(g,"BACK");
            
        }
        
        // help text screen
        else if(screenState == 3) {
            
            // draw the console background image
            g.drawImage(game.consoleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
            
            // draw the help text
            int textY = 73;
            
            // Assume more text remains until the last line is actually drawn in the window below.
            hasMoreText = true;
            
            String helpText = game.fontLcd.wrapText(helpTexts[selectedSubItem], 116);            
            String[] lines =  BitmapFont.splitToArray("\n",helpText);
           
            
            // draw lines of text, taking scroll offset into account
            for(int i=0;i<lines.length;i++) {
                if(i >= scrollOffset && i-scrollOffset < 12) {
                    game.fontLcd.drawString(g,lines[i],38,textY);
                    textY += game.fontLcd.getLineHeight();
                    // The last line fits in the window, so further scrolling down is blocked.
                    if(i == lines.length-1)
                        hasMoreText = false;
                }
            }
           
            // draw the touch menu options
            game.drawLeftText(g,"BACK");
           
            
        }
    
    }
    
    
    /**
     * Listen for key presses.
     */
    public final void keyPressed(int keyCode) { 
        
        // Key code -6 moves by screen: the menu runs the current item, about returns to the menu,
        // help text returns to topics, and topics opens the selected topic.
        if(keyCode == -6) {
            if(screenState == 0) {
                game.handleMenuSelection(selectedIndex);
                return;
            }
            else if(screenState == 1) {
                screenState = 0;
                repaint();
                return;
            }
            else if(screenState == 3) {
                screenState = 2;
                repaint();
                return;
            }
            else if(screenState == 2) {
                // Same effect as showHelpTopic: the new topic starts from its first line.
                screenState = 3;
                scrollOffset = 0;
                repaint();
                return;
            }
            
        }
        else if(keyCode == -7) {
            // Key code -7 only leaves the topics screen. On other screens it falls through to the
            // game-action handling below.
            if(screenState == 2) {
                screenState = 0;
                repaint();
                return;
            }
        }

        // gotta quit about screen no matter what key they press!
        if(screenState == 1) {
            // Runs before the game-action mapping, so any key not handled above leaves the about
            // screen.
            screenState = 0;
            repaint();
            return;
        }
            
            
        // Maps the device key code to a game action such as UP, DOWN or FIRE.
        int c = getGameAction(keyCode);

        // up
        if(c == UP) {
            
            if(screenState == 0) {
                selectedIndex--;
                // Moving up from the first item wraps to the last.
                if(selectedIndex < 0)
                    selectedIndex = (itemCount - 1);
            }
            
            else if(screenState == 2) {
                selectedSubItem--;
                if(selectedSubItem < 0)
                    selectedSubItem = manualTopics.length-1;
            }
            
            else if(screenState == 3) {
                // Scrolling never goes above the first line.
                if(scrollOffset > 0)
                    scrollOffset--;
            }
            
            // Repaints even when nothing changed, such as UP on the about screen.
            repaint();
        }
        
        // down
        else if(c == DOWN) {
            
            if(screenState == 0) {
                selectedIndex++;
                // Moving down from the last item wraps to the first.
                if(selectedIndex >= itemCount)
                    selectedIndex = 0;
            }
            
            else if(screenState == 2) {
                selectedSubItem++;
                if(selectedSubItem > manualTopics.length-1)
                    selectedSubItem = 0;
            }
            
            else if(screenState == 3) {
                // hasMoreText comes from the last paint, so each press scrolls at most one line
                // past what was drawn.
                if(hasMoreText)
                    scrollOffset++;
            }
            
            repaint();
        }
        
        // fire
        else if(c == FIRE) {
            
            // FIRE does nothing on the help text screen.
            if(screenState == 0)
                game.handleMenuSelection(selectedIndex);
            else if(screenState == 2)
                showHelpTopic();
            
          
        }
        
    }
    
}
