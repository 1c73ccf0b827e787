/*
 * Shows either the pilot rankings or a name-entry screen for a new high score, and the
 * showingRankings flag picks which one paint draws and how keyPressed reacts. In rankings mode
 * each HighScore in the scores vector is drawn as a name and score row, and any key returns to the
 * menu. In entry mode, game actions move a cursor across six character boxes and cycle the
 * character under it. The raw key code -7 hands control back to the game to submit the score, and
 * getName exposes the edited name.
 */
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/****************************************************
 * Displays the high scores to the player, and any
 * new ones they need to enter
 ***************************************************/
public final class HighScoreCanvas extends Canvas
{

    // A list of high score elements
	private Vector         scores;
    private SkyPatrol      game;
    /**
     * True draws the list and sends any key to the menu; false draws the name boxes and edits the
     * name.
     */
    private boolean        showingRankings   = true;

	// The name being entered.
	private String         name              = "      ";
	private Image          upArrow, downArrow;
	// Current location of the cursor used to select letters
	private int            cursor            = 0;
	/**
	 * Sets how many boxes are drawn and the highest cursor position, which is nameLength - 1.
	 */
	private int            nameLength        = 6;


	/**
	* Constructor.
	*/
	public HighScoreCanvas(SkyPatrol game)
	{
		setFullScreenMode(true);

		this.game = game;

		// Create the list of 5 empty scores
		scores = new Vector();
		// Five placeholder entries with empty names and zero scores are shown until setScores
		// supplies real ones.
		for (int counter=0; counter < 5; counter++)
			scores.addElement(new HighScore("" , 0, 0));

		try {
			// Load the images
		  	upArrow   = Image.createImage("/up_arrow.png");
		  	downArrow = Image.createImage("/down_arrow.png");
		} catch (Exception e) {
			return;
		}
	}


//***********************************************************************************************************
//	Set the scores to be displayed
//***********************************************************************************************************
	public final void setScores(Vector newScores)
	{
		// The vector is kept as given, and paint draws one row per element, whatever its size.
		scores = newScores;
	}


//***********************************************************************************************************
//	Shows the name entry screen for a new high score
//***********************************************************************************************************
    public final void showNameEntry()
    {
        showingRankings = false;
        repaint();
    }


//***********************************************************************************************************
//	Displays the high scores to the player
//***********************************************************************************************************
    public final void showRankings()
	{
        showingRankings = true;
        repaint();
    }


    public final void paint(Graphics g)
	{
       	// Draw the console
       	g.drawImage(game.consoleImage, 0, 0, Graphics.TOP | Graphics.LEFT );

		int textTop=0;
		int length=0;

    	if (showingRankings)
		{
			game.fontLcd.drawString(g, "PILOT RANKINGS", 40, 73);
			// Starts the rows two line heights below the title, which leaves one blank line.
			textTop = 73 + (game.fontLcd.getLineHeight() * 2);

			// Draw the names
            int loop = 0;
            Enumeration scoreEnum = scores.elements();
            while (scoreEnum.hasMoreElements())
			{
                HighScore score = (HighScore)scoreEnum.nextElement();
				// Rows are lineHeight + 4 apart; with a line height of 10, the third row (loop 2)
				// lands at textTop + 28.
				game.fontLcd.drawString(g, score.name, 40, textTop + loop * (game.fontLcd.getLineHeight()+4) );
				game.fontLcd.drawString(g, Integer.toString(score.score), 120, textTop + loop * (game.fontLcd.getLineHeight()+4) );
				loop++;
            }

			game.drawLeftText(g, "MENU");
		} else {
			game.fontLcd.drawString(g, "WELL DONE!", 40, 73);
				textTop = 73 + (game.fontLcd.getLineHeight()+4);
			game.fontLcd.drawString(g, "YOU'VE GOT A HIGH SCORE,", 40, textTop);
				textTop += game.fontLcd.getLineHeight();
			game.fontLcd.drawString(g, "ENTER YOUR NAME BELOW:", 40, textTop);
				textTop += (game.fontLcd.getLineHeight() * 3);

			length = 40;

			g.setColor(0x000000);
			// Draw the boxes the letters will be placed in
			for(int i=0; i < nameLength; i++)
			{
				// The 12-pixel boxes sit on a 16-pixel stride, which leaves a 4-pixel gap; the
				// cursor maths below assumes this stride.
				g.drawRect(length, textTop, 12, 12);
				length+=16;
			}

			// Highlight the current letter
			g.setColor(0xffffff);
			// The white ring sits 1 pixel outside the selected box and the black ring 2 pixels
			// outside it, so at cursor 2 they start at x 71 and 70.
			g.drawRect(40 + (cursor * 16) - 1, textTop - 1, 14, 14);
			g.setColor(0x000000);
			g.drawRect(40 + (cursor * 16) - 2, textTop - 2, 16, 16);
			g.drawImage(upArrow, (40 + (cursor * 16)) + 2, (textTop - upArrow.getHeight()) - 3, Graphics.TOP | Graphics.LEFT);
			g.drawImage(downArrow, (40 + (cursor * 16)) + 2, (textTop + 12) + 4, Graphics.TOP | Graphics.LEFT);

			// Draw the letters
			for(int i=0; i < nameLength; i++)
			{
				String character = name.substring(i, i+1);
				length = game.fontLcd.stringWidth(character);
				// Centres the glyph in its 12-pixel box; a 6-pixel-wide character is shifted right
				// by 3.
				game.fontLcd.drawString(g, character, 40  + (i * 16) + ((12 - length) / 2), textTop + 2 );
			}

			game.drawRightText(g, "CONTINUE");
    	}
	}

	public final String getName() { return name; }

//***********************************************************************************************************
//	A key is pressed on the menu, deal with it as relevent
//***********************************************************************************************************
	public final void keyPressed(int key)
	{
        if (showingRankings)
		{
            game.showMenu();
        } else {
	        if(key == -7) {
    	        game.submitHighScore();
		    } else {

    			int game_key=getGameAction(key);

			    // The bounds checks keep cursor within 0 to nameLength - 1, so the letters[cursor]
			    // accesses below stay in range.
			    if( game_key == RIGHT && (cursor < nameLength - 1)) {
        			// Move right
                    cursor++;
				} else if( game_key == LEFT && (cursor > 0)) {
	        		// Move left
                    cursor--;
				} else if( game_key == UP) {
					char[] letters=name.toCharArray();
					if(letters[cursor] == 'A')
						letters[cursor]='9';
					else if (letters[cursor] == '0')
						letters[cursor]='z';
					else if(letters[cursor] == 'a')
						letters[cursor]=' ';
					else if(letters[cursor] == ' ')
						letters[cursor]='Z';
					else
						letters[cursor]--;
					name=new String(letters);
				} else if( game_key == DOWN) {
					char[] letters=name.toCharArray();
					if(letters[cursor] == '9')
						letters[cursor]='A';
					else if (letters[cursor] == 'z')
						letters[cursor]='0';
					else if(letters[cursor] == 'Z')
						letters[cursor]=' ';
					else if(letters[cursor] == ' ')
						letters[cursor]='a';
					else
						letters[cursor]++;
					name=new String(letters);
	    		}

    			// Repaints after every game action, even when the cursor was already at an edge
    			// and nothing changed.
    			repaint();
        	}
        }

	}

} // class HighScoreCanvas
