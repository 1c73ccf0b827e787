import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 *  This class encapsulates all the functionality required to implement a bitmap
 *  font system. A bitmap font is a font that consists of a series of images for
 *  letters. This class uses one image that contains all the characters for a
 *  font.<br><br>
 *
 *  In order to function, this class needs 2 different files:<br>
 *  <i>font_name</i>.png — the PNG image.<br>
 *  <i>font_name</i>.dat — the data file needed to find the letters and their locations on the image.<br>
 *
 *  Empty lines and lines starting with # are skipped, lines starting with $ define settings
 *  (eg $font_spacing=1). Values on a single line are separated by commas (eg 5,4,3)<br>
 *
 *  The remaining lines, in order:<br>
 *  Line 1 – All the widths of the uppercase characters, starting from A. 26 values, additional values are ignored.<br>
 *  Line 2 – All the widths of the lowercase characters, starting from a. 26 values, additional values are ignored.<br>
 *  Line 3 – All the widths of the digit characters, starting from 0 (0-9 then :;&lt;=&gt;?@). 17 values, additional values are ignored.<br>
 *  Line 4 – All the widths of the symbol characters, in this order:<br>
 *  !&quot;#$%&amp;'()*+,-./<br>
 *  [\]^_`<br>
 *  {|}~<br>
 *  &pound;<br>
 *  26 values, additional values are ignored.<br>
 *
 *  Image requirements for the PNG file:<br>
 *  The image height should be 4 x the line height + 3.<br>
 *  The image is laid out in rows, each followed by one pixel:<br>
 *    Row 1 — Contains the uppercase characters<br>
 *    Row 2 — Contains the lowercase characters<br>
 *    Row 3 — Contains the digit characters<br>
 *    Row 4 — Contains the symbol characters<br>
 */
public final class BitmapFont {
	/**
	 * Indexes by group: upper and lower case 0-25 from A or a, digits 0-16 for '0' to '@', and
	 * symbols 0-25. Symbols put '!' to '/' at 0-14, '[' to '`' at 15-20, '{' to '~' at 21-24 and
	 * the pound sign at 25.
	 */
	private int[] upperWidths;  // Widths of the uppercase characters
    /**
     * Each offset is the sum of the earlier widths plus pngSpacing per glyph, so widths 5,4,3 with
     * spacing 1 give offsets 0,6,11.
     */
    private int[] upperOffsets; // The X offsets of the uppercase characters in the image
	private int[] lowerWidths;  // The same for for lowercase
    private int[] lowerOffsets;
	private int[] digitWidths;  // The same for for digits following
    private int[] digitOffsets;
	private int[] symbolWidths; // The same for for symbols
    private int[] symbolOffsets;

	/**
	 * A space has no glyph; it only moves the pen by this many pixels, with no fontSpacing added.
	 */
	private int spaceWidth = 4;

    private Image fontImage;    // The PNG image loaded for the font.

    /**
     * Can be set by a $font_spacing line. Every width query adds it after each glyph, including
     * the last one.
     */
    private int fontSpacing = 1; // The pixel spacing between drawn characters.
    /**
     * Set by $png_character_spacing. Offsets are computed only after all four width lines are
     * read, so a setting anywhere before the symbol line applies to every row.
     */
    private int pngSpacing  = 1; // The pixel spacing between characters in the PNG.

	/**
	 * Derived from the image as (height - 3) / 4: four glyph rows plus three one-pixel separators,
	 * so a 47-pixel image gives 11.
	 */
	private int lineHeight;

    // Clipping for painting areas onscreen. Note that if you alter these, they
    // do not effect the hardware clipping for the canvas
    private int clipY = 0;
    /**
     * These fields, not the Graphics clip, decide whether drawStyledString skips a glyph; nothing
     * in this class changes them.
     */
    private int clipRight  = 1000;
    private int clipHeight = 1000;


	/**
	 *	Constructor.
	 *
     * @param   imageName   The name of the files to load, without the .png and .dat extensions.
	 */
	public BitmapFont(String imageName)
	{
		// Add forward slashes to filename if necessary
        String pngName = imageName + ".png";
        // Without a leading slash, getResourceAsStream would resolve the name relative to this
        // class's package; the slash makes both names absolute.
        if(!pngName.startsWith("/"))
            pngName="/" + pngName;

        String datName = imageName + ".dat";
        if(!datName.startsWith("/"))
            datName="/" + datName;

        // Try and load the data
		loadFont(pngName, datName);
	}


	/**
	 *	Where the font's .dat file and .png are loading, and translated into
     *  helpful data that the rest of the class's algorithms can work with.
	 */
	private void loadFont(String imageName, String datName) {

//----------------------------------------------------------
//	Display some debug information
//----------------------------------------------------------
        System.out.println("Loading font " + imageName + " ...");

//----------------------------------------------------------
//	Try and load the .png image
//----------------------------------------------------------
        try {	fontImage = Image.createImage(imageName);
        } catch (Exception e) {
            // On failure this returns before lineHeight and the width arrays are set, so the font
            // has no glyph data.
            System.out.println("Unable to load font resource: " + imageName);
            return;
        }

//----------------------------------------------------------
//	Calculate the line height
//----------------------------------------------------------
        lineHeight = (fontImage.getHeight() - 3) >> 2 ;

//----------------------------------------------------------
//	Now read in the .dat, skipping empty lines and comments
//	and parsing settings between the width lines
//----------------------------------------------------------
		int curline = 0;

		// Load the text, splitting as based on newlines
	    Vector lines = split("\n", readResourceText(datName));

        // Skips blank, # and $ lines, applying each $ setting as it goes. Running out of lines
        // throws ArrayIndexOutOfBoundsException, so the .dat must contain all four width lines.
        while ((((String) lines.elementAt(curline)).length() == 0) || (((String) lines.elementAt(curline)).startsWith("#")) || (((String) lines.elementAt(curline)).startsWith("$"))) {
			if(((String) lines.elementAt(curline)).startsWith("$"))
				parseSetting(((String) lines.elementAt(curline)));
				curline++;
        }

		// Load the uppercase character widths
		Vector uppers = split(",", ((String) lines.elementAt(curline++)));

        // The same skip runs between every pair of width lines, so settings may sit between any of
        // them.
        while ((((String) lines.elementAt(curline)).length() == 0) || (((String) lines.elementAt(curline)).startsWith("#")) || ((String) lines.elementAt(curline)).startsWith("$")) {
			if(((String) lines.elementAt(curline)).startsWith("$"))
				parseSetting(((String) lines.elementAt(curline)));
			curline++;
        }

		// Load the lowercase character widths
		Vector lowers = split(",", ((String) lines.elementAt(curline++)));

        while ((((String) lines.elementAt(curline)).length() == 0) || (((String) lines.elementAt(curline)).startsWith("#")) || ((String) lines.elementAt(curline)).startsWith("$")) {
			if(((String) lines.elementAt(curline)).startsWith("$"))
				parseSetting(((String) lines.elementAt(curline)));
			curline++;
        }

		// Load the digit character widths
		Vector digits = split(",", ((String) lines.elementAt(curline++)));

        // The symbol line is taken without advancing past it, so nothing after it, including $
        // settings, is ever read.
        while ((((String) lines.elementAt(curline)).length() == 0) || (((String) lines.elementAt(curline)).startsWith("#")) || ((String) lines.elementAt(curline)).startsWith("$")) {
			if(((String) lines.elementAt(curline)).startsWith("$"))
				parseSetting(((String) lines.elementAt(curline)));
			curline++;
        }

		// Finally, load the symbol character widths
		Vector symbols = split(",", ((String) lines.elementAt(curline)));

		// Create the arrays of widhts and offsets for the rest of the algorithms to work with
        upperWidths=new int[26];
		// The sizes match the glyph counts the draw code indexes: 26, 26, 17 and 26. Entries not
		// given in the .dat stay at width 0 and offset 0.
		upperOffsets=new int[26];
        lowerWidths=new int[26];
		lowerOffsets=new int[26];
        digitWidths=new int[17];
		digitOffsets=new int[17];
        symbolWidths=new int[26];
		symbolOffsets=new int[26];

		// Fill them with blank data
		for(int i=0; i < upperWidths.length; i++)
		    upperWidths[i]=upperOffsets[i]=0;
		for(int i=0; i < lowerWidths.length; i++)
		    lowerWidths[i]=lowerOffsets[i]=0;
		for(int i=0; i < digitWidths.length; i++)
		    digitWidths[i]=digitOffsets[i]=0;
		for(int i=0; i < symbolWidths.length; i++)
		    symbolWidths[i]=symbolOffsets[i]=0;

		int counter=0;
		Enumeration e=uppers.elements();
		int offset=0;
		while(e.hasMoreElements()) {
			if(counter >= upperWidths.length) {
				System.out.println("Warning: Too many character widths defined for uppercase characters");
				break;
			}
			// Entries are trimmed, so "5, 4, 3" parses. A non-numeric entry throws
			// NumberFormatException, which is not caught here and leaves the constructor.
			upperWidths[counter]=Integer.parseInt(((String)e.nextElement()).trim());

			// Save the offset of the letter in the image so we can obtain the correct letter image
			upperOffsets[counter]=offset;
			// Moves past this glyph and its separator column in the PNG, giving the start of the
			// next glyph.
			offset += (upperWidths[counter++] + pngSpacing);
		}
		// Missing widths only warn; those glyphs stay zero-width and draw nothing.
		if(counter < upperWidths.length)
			System.out.println("Warning: Missing " + (upperWidths.length - counter) + " character definitions for uppercase characters");
		counter=0;
		e=lowers.elements();
		offset=0;
		while(e.hasMoreElements()) {
			if(counter >= lowerWidths.length) {
				System.out.println("Warning: Too many character widths defined for lowercase characters");
				break;
			}
			lowerWidths[counter]=Integer.parseInt(((String)e.nextElement()).trim());

			// Save the offset
			lowerOffsets[counter]=offset;
			offset += lowerWidths[counter++] + pngSpacing;
		}
		if(counter < lowerWidths.length)
			System.out.println("Warning: Missing " + (lowerWidths.length - counter) + " character definitions for lowercase characters");
		counter=0;
		offset=0;
		e=digits.elements();
		while(e.hasMoreElements()) {
			if(counter >= digitWidths.length) {
				System.out.println("Warning: Too many character widths defined for number characters");
				break;
			}
			digitWidths[counter]=Integer.parseInt(((String)e.nextElement()).trim());

			// Save the offset
			digitOffsets[counter]=offset;
			offset += digitWidths[counter++] + pngSpacing;
		}
		if(counter < digitWidths.length)
			System.out.println("Warning: Missing " + (digitWidths.length - counter) + " character definitions for number characters");
		counter=0;
		offset=0;
		e=symbols.elements();
		while(e.hasMoreElements()) {
			if(counter >= symbolWidths.length) {
				System.out.println("Warning: Too many character widths defined for symbol characters");
				break;
			}
			symbolWidths[counter]=Integer.parseInt(((String)e.nextElement()).trim());

			// Save the offset
			symbolOffsets[counter]=offset;
			offset += symbolWidths[counter++] + pngSpacing;
		}
		if(counter < symbolWidths.length)
			System.out.println("Warning: Missing " + (symbolWidths.length - counter) + " character definitions for symbol characters");

		// All done, tell the garbage collector we'd like some time to tidy up please
		System.gc();
	}

	/**
	 * Parse any settings supplied in the line of the .dat file
	 */
	private void parseSetting(String line) {
		System.out.println("Parsing setting " + line);
		if(line.startsWith("$")) {

			// Get the value of the setting
			String setting=line.substring(1);
			// Only the first '=' splits key from value. Both are lower-cased and trimmed, so
			// "$Font_Spacing = 2" is accepted.
			int val=setting.indexOf("=");
			if(val >= 0) {

				// Get the key and data
				String key=setting.substring(0, val).toLowerCase().trim();
				String data=setting.substring(val+1).toLowerCase().trim();

				// Parse the key wisely
				if(key.equals("baseline")) {
					try {
						int baseline=Integer.parseInt(data);
					}
					catch(NumberFormatException e) {
						System.out.println("Warning: Illegal integer setting value $" + setting);
					}
				} else if(key.equals("colour")) {
					try {
						int colour=Integer.parseInt(data);
					}
					catch(NumberFormatException e) {
						System.out.println("Warning: Illegal integer setting value $" + setting);
					}
				} else if(key.equals("png_character_spacing")) {
					try {
						// An invalid number only warns and keeps the previous value.
						pngSpacing=Integer.parseInt(data);
					}
					catch(NumberFormatException e) {
						System.out.println("Warning: Illegal integer setting value $" + setting);
					}
				} else if(key.equals("font_spacing")) {
					try {
						fontSpacing=Integer.parseInt(data);
					}
					catch(NumberFormatException e) {
						System.out.println("Warning: Illegal integer setting value $" + setting);
					}
				}
			} else
				System.out.println("Warning: Invalid setting $" + setting);
		}
	}

/**
 *  Draw some text with the font. This method does not wrap the string supplied and draws no
 *  background — Use {@link #drawStyledString} if you require these features.
 *
 * @param   g   The Graphics context to draw upon
 * @param   text    The text to draw
 * @param   left    The x coordinate of the left edge of the string
 * @param   top The y coordinate of the top edge of the string
 * @return  The number of lines drawn
 */
	public final int drawString(Graphics g, String text, int left, int top)
	{
		// A background of -1 means no fill, and a wrap width of 0 means no wrapping.
		return drawStyledString(g, text, left, top, -1, 0);
	}

//***********************************************************************************************************
//	Draws a string of text into the graphics given, with an optional background colour. It will return the
//	total number of lines drawn. If the wrapwidth is 0 then no wrapping will be done
//
//	This is the brain of the font, it handles all
//	the work required to work out which part of the image to draw onscreen
//***********************************************************************************************************
    /**
     *  Render text into the Graphics context given.
     *
     * @param   g   The Graphics context to draw into
     * @param   text    The string of text to draw
     * @param   left    The x coordinate of the left of the text
     * @param   top The y coordinate of the top of the text
     * @param   bgcolor The background colour to fill behind the text, negative for none
     * @param   wrapwidth   The width to wrap the text at, 0 or less for no wrapping
     *
     * @return  The number of lines drawn
     */
	public final int drawStyledString(Graphics g, String text, int left, int top, int bgcolor, int wrapwidth) {
        // Each glyph replaces the clip with setClip, which does not intersect with the existing
        // clip. The caller's clip is therefore saved here and restored at the end.
        int oldx=g.getClipX();
        int oldy=g.getClipY();
        int oldw=g.getClipWidth();
        int oldh=g.getClipHeight();
		int space=0;
        int lines=1;

		// Wrapping inserts newlines, which the loops below treat as line breaks and count in the
		// returned total.
		if(wrapwidth > 0)
			text=wrapText(text, wrapwidth);

		// Convert the string to a char array
		char[] chars=text.toCharArray();

		// Render the background to the screen, a line at a time
    		if(bgcolor >= 0) {
		    	g.setColor(bgcolor);
		    	// The <= test also fills the text after the last newline, or the whole text when
		    	// there is none. A trailing newline adds one empty, zero-width fill.
		    	for(int start=0, y=top; start <= text.length(); y+=lineHeight) {
		    		int end = text.indexOf('\n', start);
		    		if(end < 0)
		    			end = text.length();
			    	// Each fill is as wide as stringWidth of its line, which includes the trailing
			    	// fontSpacing.
			    	g.fillRect(left, y, stringWidth(text.substring(start, end)), lineHeight);
			    	start = end + 1;
		    	}
        	}

		// Draw the text on screen
		for(int i=0; i<chars.length; i++) {
			int c = chars[i];
			// A glyph is drawn only when the pen is between 15 pixels left of 0 and clipRight. Its
			// top must also lie between one line height above clipY and clipY + clipHeight.
			// Skipped glyphs still advance the pen, so later glyphs keep their positions.
			boolean onScreenText=true;

			// Check if this text is visible onscreen, as sometimes it can be optimised out to save processing
			if((left + space <= clipRight) && (left + space >= -15))
				if((top < (clipY - lineHeight)) || (top > (clipY + clipHeight)))
					onScreenText = false;
					else onScreenText = true;
		 	else onScreenText = false;

    		// Control codes
            if(chars[i] == '\n') {
                // A newline moves down one lineHeight and returns the pen to left.
                top+=lineHeight;
                space=0;
                lines++;
    		} else if(c == 32) {
            // Character is a space
		    	space += spaceWidth;
            } else if(c >= 33 && c <= 47) {
            // Characters from ! to /
	    		c -= 33;

			    // The whole image is drawn shifted so this glyph's offset lands at the pen, and
			    // the clip limits output to the glyph's box. Symbols are the fourth row, so the
			    // image is raised by three line heights plus three separator pixels.
			    if(onScreenText) {
				    // Clip the canvas for smoother rendering
        			g.setClip(left + space, top, symbolWidths[c], lineHeight);
					// Draw this character
	        		g.drawImage(fontImage, (left - symbolOffsets[c]) + space, top - (lineHeight << 1) - lineHeight - 3, Graphics.TOP | Graphics.LEFT);
                }
        		space += symbolWidths[c] + fontSpacing;
	    	} else if(c >= 48 && c <= 64) {
            // Characters from 0 to @
		    	c -= 48;

    			// Digits are the third row, raised by two line heights plus two separator pixels.
    			if(onScreenText) {
                    // Clip the canvas for smoother rendering
                    g.setClip(left + space, top, digitWidths[c], lineHeight);
                    // Draw this character
				    g.drawImage(fontImage, (left - digitOffsets[c]) + space, top - (lineHeight << 1) - 2, Graphics.TOP | Graphics.LEFT);
	    		}
		    	space += digitWidths[c] + fontSpacing;
		    } else if(c >= 65 && c <= 90) {
            // Characters from A to Z
		    	c -= 65;

			    // Uppercase is the first row, so the image top sits at the text top.
			    if(onScreenText) {
				    // Clip the canvas for smoother rendering
        			g.setClip(left + space, top, upperWidths[c], lineHeight);
					// Draw this character
	        		g.drawImage(fontImage, (left - upperOffsets[c]) + space, top, Graphics.TOP | Graphics.LEFT);
                }
		    	space += upperWidths[c] + fontSpacing;
		    } else if(c >= 91 && c <= 96) {
            // Characters from [ to `
    			c -= 91;
	    		// '[' to '`' follow the 15 symbols '!' to '/', so they start at symbol index 15.
	    		c += 15;

                if(onScreenText) {
                    // Clip the canvas for smoother rendering
                    g.setClip(left + space, top, symbolWidths[c], lineHeight);
                    // Draw this character
				    g.drawImage(fontImage, (left - symbolOffsets[c]) + space, top - (lineHeight << 1) - lineHeight - 3, Graphics.TOP | Graphics.LEFT);
	    		}
		    	space += symbolWidths[c] + fontSpacing;
		    } else if(c >= 97 && c <= 122) {
            // Characters from a to z
		    	c -= 97;

                // Lowercase is the second row, raised by one line height plus one separator pixel.
                if(onScreenText) {
                    // Clip the canvas for smoother rendering
                    g.setClip(left + space, top, lowerWidths[c], lineHeight);
                    // Draw this character
				    g.drawImage(fontImage, (left - lowerOffsets[c]) + space, top - lineHeight - 1, Graphics.TOP | Graphics.LEFT);
	    		}
		    	space += lowerWidths[c] + fontSpacing;
		    } else if(c >= 123 && c <= 126) {
            // Characters from { to ~
    			c -= 123;
	    		// '{' to '~' follow at symbol index 21.
	    		c += 21;

                if(onScreenText) {
                    // Clip the canvas for smoother rendering
                    g.setClip(left + space, top, symbolWidths[c], lineHeight);
                    // Draw this character
				    g.drawImage(fontImage, (left - symbolOffsets[c]) + space, top - (lineHeight << 1) - lineHeight - 3, Graphics.TOP | Graphics.LEFT);
	    		}
        		space += symbolWidths[c] + fontSpacing;
	    	} else if(c == 163) {
            // Character £
		    	c -= 163;
    			// The pound sign (char 163) is the last symbol, at index 25.
    			c += 25;

                if(onScreenText) {
                    // Clip the canvas for smoother rendering
                    g.setClip(left + space, top, symbolWidths[c], lineHeight);
                    // Draw this character
				    g.drawImage(fontImage, (left - symbolOffsets[c]) + space, top - (lineHeight << 1) - lineHeight - 3, Graphics.TOP | Graphics.LEFT);
	    		}
		    	space += symbolWidths[c] + fontSpacing;
		    } else {
				// Unsupported characters only log a warning and take no horizontal space.
				System.out.println("Warning: No symbol for " + chars[i] + " (" + c + ")");
		    }
        }

        g.setClip(oldx, oldy, oldw, oldh);

        // One plus the number of newlines, including those inserted by wrapping.
        return lines;
	}

    /**
     * Returns the pixel width of the complete string given as an argument
     *
     * @return  The pixel width of the length of the string. 0 for an invalid/non-supported string
     *
     * @param   text    The text to use length the calculation
     */
	public final int stringWidth(String text) {
		char[] chars=text.toCharArray();
		return stringWidth(chars);
	}

	/**
     * Returns the width of the string of characters supplied
	 */
	public final int stringWidth(char[] chars) {
        int length=0;
		int c=0;

		// Any exception while summing is caught, and the width summed so far is returned.
		try {
			// Sums from the last character to the first; the order does not change the total. Each
			// glyph adds its width plus fontSpacing, so "Ab" with widths 5 and 4 and spacing 1
			// measures 11, trailing spacing included. Unsupported characters add nothing.
			for(int i=chars.length; i != 0; i--) {
				c=chars[i-1];
				if(chars[i-1] == '[')
				    System.out.println("offset[" + c );
				if(c == 32)
					// Space
					length += spaceWidth;
				else if(c >= 33 && c <= 47) {
					// Symbols !_/
					c -= 33;
					length += (symbolWidths[c] + fontSpacing);
				} else if(c >= 48 && c <= 64) {
					// Digit
					c -= 48;
					length += (digitWidths[c] + fontSpacing);
				} else if(c >= 65 && c <= 90) {
					// Uppercase character
					c -= 65;
					length += (upperWidths[c] + fontSpacing);
				} else if(c >= 91 && c <= 96) {
					// Symbols [_`
					c -= 91;
					c += 15;
					length += (symbolWidths[c] + fontSpacing);
				} else if(c >= 97 && c <= 122) {
					// Lowercase character
					c -= 97;
					length += (lowerWidths[c] + fontSpacing);
				} else if(c >= 123 && c <= 126 ) {
					// Symbols
					c -= 123;
					c += 21;
					length += (symbolWidths[c] + fontSpacing);
				} else if(c == 163) {
					// Pound
					c -= 163;
					c += 25;
					length += (symbolWidths[c] + fontSpacing);
				}
			}
		} catch(Exception e) { // Catch any exceptions so as to not crash
            // the game on bad font data
            System.out.println("offset=" + c);
        }

		return length;
	}

    /**
     * Returns the width of the character given
     *
     * @param   c   The character being used to get the width
     */
	public final int charWidth(char c) {
        int length=0;
		int nc = c;

		// A space returns spaceWidth alone, other glyphs include fontSpacing, and unsupported
		// characters return 0. Unlike stringWidth, this method catches no exceptions.
		if(c == ' ')
			// Space
			length = spaceWidth;
		else if(nc >= 33 && nc <= 47) {
			// Symbols !/
			nc -= 33;
			length = (symbolWidths[nc] + fontSpacing);
		} else if(nc >= 48 && nc <= 64) {
			// Digit
			nc -= 48;
			length = (digitWidths[nc] + fontSpacing);
		} else if(nc >= 65 && nc <= 90) {
			// Uppercase character
			nc -= 65;
			length = (upperWidths[nc] + fontSpacing);
		} else if(nc >= 91 && nc <= 96) {
			// Symbols [`
			nc -= 91;
			nc += 15;
			length = (symbolWidths[nc] + fontSpacing);
		} else if(nc >= 97 && nc <= 122) {
			// Lowercase character
			nc -= 97;
			length = (lowerWidths[nc] + fontSpacing);
		} else if(nc >= 123 && nc <= 126 ) {
			// Symbols
			nc -= 123;
			nc += 21;
			length = (symbolWidths[nc] + fontSpacing);
		} else if(nc == 163) {
			// Pound
			nc -= 163;
			nc += 25;
			length = (symbolWidths[nc] + fontSpacing);
		}

		return length;
	}

/**
 * Returns the height of a line for this font.
 *
 * @return  The pixel height of a line for this font
 */
	public final int getLineHeight() {
		return lineHeight;
	}

	/**
 * Returns the height of a single character of this font.
 *
 * @return  The pixel height of a single character for this font (will be equal to getLineHeight() )
 */
	public final int getCharHeight() {
		return lineHeight;
	}

	/**
 *  Read the text from a resource and return the result in a string
 */
	private String readResourceText(String name) {
        InputStream ins;
        StringBuffer buf = new StringBuffer();

	    // Try to open the text file
		try {
			int c;
			// A missing resource gives null here, so the method returns an empty string, as it
			// does on any read error.
			if ((ins = getClass().getResourceAsStream(name)) != null) {
				while ((c=ins.read()) != -1) {
					// Each byte becomes one char, so the .dat is read as single-byte text.
					if(c != '\r') // CRLF line endings read as plain newlines
						buf.append((char)c);
				}
				ins.close();
			}
		} catch (Exception e) {
		    System.out.println("Unable to load text resource: " + name);
	    	return "";
		}

		// Return the text
		return buf.toString();
	}

    /**
     * This will break a string into a vector of strings using the split.
     * If the split is not present in the string, the whole string is returned
     * as the only element.
     */
    public static final Vector split(String splitBy, String value) {
		// For example, split(",", "5,4,3") gives "5","4","3". Adjacent separators yield empty
		// strings between them.
		Vector parts = new Vector();
		// The trimmed length limits the number of parts
		int i = value.trim().length();

        // Text that is empty or only whitespace yields an empty Vector, not a single element.
        for (; i != 0; i--) {
            int t = value.indexOf(splitBy);
            if (t < 0) {
			    parts.addElement(value);
                break;
            } else {
                parts.addElement( value.substring(0, t) );
				// Dropping the consumed part and its separator lets indexOf always search from the
				// start.
				value = value.substring(t+splitBy.length(), value.length());
            }
        }

		return parts;
    }

    /**
     * Same as {@link #split}, but returns the parts as an array of strings.
     */
    public static final String[] splitToArray(String splitBy, String value) {
		Vector parts = split(splitBy, value);
		String[] result = new String[parts.size()];
		int i = 0;

		// Drains from the front so the array keeps the order split produced.
		while (!parts.isEmpty()) {
			result[i++] = (String) parts.firstElement();
			parts.removeElementAt(0);
		}

		return result;
    }

    /**
     * Returns a string of the specified width, with the text line-broken
     * to fit the specified maxlength.
     *
     * @return	A new string containing the text, with newlines inserted as
     * 			necessary.
     *
     * @param	text	The initial text
     * @param	maxlength	The maximum width of the drawable line. Words too
     * 			long to fit are broken with hyphens.
     */
	public final String wrapText(String text, int maxlength) {
		// Initialise variable
		StringBuffer outstr = new StringBuffer("");

		int length;

		// Fetch the line of text and convert to vector
		Vector lines=split("\n", text);

		// Break each line up
        for ( int lineIdx = 0, size = lines.size(); lineIdx < size; lineIdx++) {
            // Break each part up
			Vector lineParts=split(" ", ((String) lines.elementAt(lineIdx)).trim());

			// Set up some variables so we can loop
		    length = 0;

    		// Finally, get to writing each line
	    	for ( int wordIdx = 0, wordCount = lineParts.size(); wordIdx < wordCount; wordIdx++) {
		    	String word=(String) lineParts.elementAt(wordIdx);
                // Measured with stringWidth, so the width includes the trailing fontSpacing.
                int wordWidth=stringWidth(word);
			    // Every word is charged a space, even the first on a line. With >=, a line must
			    // stay strictly narrower than maxlength.
			    if(length + spaceWidth + wordWidth >= maxlength) {
				    // New line, unless this is the line's first word
				    if(length > 0)
        			    outstr.append('\n');
                    // Check if this word is too long fit onto a line
			    	if(wordWidth > maxlength) {
                        // Break the word into chunks
    					outstr.append(breakWord(word, maxlength));
                        // Set the new length for the next comparison
                        length = stringWidth(breakWord(word, maxlength));
                    } else {
            			// Word isn't too long
                        outstr.append(word);
	    				// Set the new length for the next comparison
		    			length = wordWidth;
			        }
    			} else {
                    // Word fits
					if (length>0) {
                    	// Runs of spaces in the input split into empty words, and each still adds
                    	// a space here.
                    	outstr.append(' ');
                    	length+=spaceWidth;
                    }
					outstr.append(word);
	    			length += wordWidth;
		    	}
		    }

		    // Add a new line between lines
		    if(lineIdx < size - 1)
			    outstr.append("\n");
		}

		return outstr.toString();
	}

    /**
     * Internal method, use {@link #wrapText} instead
     *
     * This simply inserts hyphens before a string gets to long for the line
     */
	private String breakWord(String word, int width) {
		// initialise some variables, including the output text
	    StringBuffer outText=new StringBuffer("");
	    int length=0;
		char chr;

		// Get the width of a hyphen
		int hyphenLength = charWidth('-');

		// Parse each character in turn
		int stringLength = word.length();
		for(int i=0; i < stringLength; i++)
		{
            // Get the next character
		    chr = word.charAt(i);

    		// Work out its width
	    	int charWidth=charWidth(chr);
		    // Room for a hyphen is kept on every line. With width 20, a hyphen of 3 and glyphs of
		    // 5, each line holds three glyphs before "-" and a newline.
		    if(length+hyphenLength+charWidth > width) {
				// Time for a new line
			    outText.append('-');
        		outText.append('\n');
		    	outText.append(chr);
			    // The new line starts with only this character's width.
			    length=charWidth; // Only need this character
			} else { // Character fits, just add it to the string
                outText.append(chr);
			    length += charWidth;
		    }

		}

		// All done, return our result
		return outText.toString();
	}



}
