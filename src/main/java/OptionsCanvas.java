import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/****************************************************
 * Options menu, where the player can control the
 * game and other options.
 ***************************************************/
public final class OptionsCanvas extends Canvas
{
    private SkyPatrol game      = null;

	// X position of the selection highlight
	private int       cursorX = 35;

    // Current selected item
    private int selected = 0;
	private Image titleImage; // Options title


    // CONSTRUCTOR
	public OptionsCanvas(SkyPatrol game)
	{
		setFullScreenMode(true);

		this.game = game;

		try {
			// On failure the stack trace is printed and titleImage stays null.
			titleImage = Image.createImage("/config.png");
        } catch(Exception e) {
            e.printStackTrace();
		}
	}

	public final void paint(Graphics g)
	{
		g.drawImage(game.consoleImage, 0, 0, Graphics.TOP | Graphics.LEFT);


		// Draw the options to screen
		g.drawImage(game.scrollbarImage, 38, 69, Graphics.TOP | Graphics.LEFT );
		g.drawImage(titleImage, 46, 73, Graphics.TOP | Graphics.LEFT );

        // Highlight the selected menu option
		if(selected == 0)
			g.drawImage(game.menuSelectedImage, cursorX, 72, Graphics.TOP | Graphics.LEFT );
		else if(selected == 1)
			g.drawImage(game.menuSelectedImage, cursorX, 105, Graphics.TOP | Graphics.LEFT );
		else if(selected == 2)
			g.drawImage(game.menuSelectedImage, cursorX, 143, Graphics.TOP | Graphics.LEFT);


		// Draw the text
		game.drawLeftText(g, "SELECT");
		game.drawRightText(g, "BACK");
	}

	public final void keyPressed(int key)
	{
		// Raw key code -6 and the FIRE game action both start the level with the selected index.
		if(key == -6)
	    {
            // User is going to select a menu option
            game.startLevel(selected);
            
	    } else if(key == -7)
        {
            // Go back
            game.showMenu();

		} else {
			int game_key=getGameAction(key);

	    	// selected wraps within 0 to 2, matching the three highlight positions drawn in paint.
	    	if( game_key == UP)
		    {
    			// Move up
        		selected--;
	    		if(selected < 0)
                    selected=2;
                repaint();
            } else if(game_key == DOWN)
            {
    			// Move down
        		selected++;
	    		if(selected >= 3)
                    selected=0;
                repaint();
		    } else if(game_key == FIRE)
            {
	    		game.startLevel(selected);
		    }
    	}
	}

    /**
     * No range check: a value outside 0 to 2 draws no highlight and is still passed to startLevel.
     */
    public final void setSelected(int selection)
	{
        selected=selection;
        repaint();
    }

} // class OptionsCanvas
