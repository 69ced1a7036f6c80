/*
 * Parser state that consumes one header/footer code from the front of line[0]. Character 1 selects
 * the action, and character 0 is not inspected. The letter codes toggle bold, italic, the
 * underline kinds, subscript, superscript and strikeout on the layouter's current font. K sets a
 * colour, a quote appends quoted text, and digits set the font size. After the switch, m holds the
 * index of the code's last character; line[0] is cut just past it and the layouter returns to its
 * plain-text state. process always returns 1.
 */
package app.chart;

import app.biff.util.AngleConverter;
import com.aspose.cells.CellsException;

public class HeaderFooterCodeParser extends ParseState {

	public HeaderFooterCodeParser(TextLayouter layouter) {
		this.layouter = layouter;		
	}
	
	@Override
	public int process(String[] line) {
		int m = 1;
	        switch (line[0].charAt(1)) {
	            case 'B':
	                if (layouter.currentFont.isBold()) {
	                    layouter.currentFont.setBold(false);
	                } else {
	                    layouter.currentFont.setBold(true);
	                }
	                break;
	            case 'I':
	                if (layouter.currentFont.isItalic()) {
	                    layouter.currentFont.setItalic(false);
	                } else {
	                    layouter.currentFont.setItalic(true);
	                }
	                break;
	            case 'U':
	                // U and E share the underline field: U toggles value 1 and E toggles value 2.
	                // Switching from one kind to the other replaces the value rather than clearing
	                // it.
	                if (layouter.currentFont.getUnderline() != 1) {
	                    layouter.currentFont.setUnderline(1);
	                } else {
	                    layouter.currentFont.setUnderline(0);
	                }
	                break;
	            case 'Y':
	                if (layouter.currentFont.isSubscript()) {
	                    layouter.currentFont.setSubscript(false);
	                } else {
	                    layouter.currentFont.setSubscript(true);
	                }
	                break;
	            case 'X':
	                if (layouter.currentFont.isSuperscript()) {
	                    layouter.currentFont.setSuperscript(false);
	                } else {
	                    layouter.currentFont.setSuperscript(true);
	                }
	                break;
	            case 'E':
	                if (layouter.currentFont.getUnderline() != 2) {
	                    layouter.currentFont.setUnderline(2);
	                } else {
	                    layouter.currentFont.setUnderline(0);
	                }
	                break;
	            case 'S':
	                if (layouter.currentFont.isStrikeout()) {
	                    layouter.currentFont.setStrikeout(false);
	                } else {
	                    layouter.currentFont.setStrikeout(true);
	                }
	                break;
	            // A K code spans eight characters. Anything shorter throws CellsException code 6,
	            // and the final m+1 removes exactly eight characters.
	            case 'K':
	                m = 7;
	                if (m >= line[0].length()) {
	                    throw new CellsException(6,
	                            "Invalid font color of the page header/footer");
	                }
	
	                try {
	                    // If index 4 holds a sign, the code is a two-character colour index
	                    // followed by a four-character signed tint divided by 100 and stored
	                    // through setTransparency. Otherwise indexes 2 to 7 are read as three
	                    // two-character components, each parsed with 515 as the second argument.
	                    if (line[0].charAt(4) == '+' || line[0].charAt(4) == '-') {
	                    	int colorIdx = AngleConverter.parseValue(line[0].substring(2, 4));
	                    	double tintValue = (((float) AngleConverter.parseValue(line[0].substring(4, 8)))/100.0f);
	
	                        CellColor cc = new CellColor(false);
	                        cc.setColorInfo(4, colorIdx);
	                        
	                        cc.setTransparency(tintValue);
	                        layouter.currentFont.setColor(cc);
	                    }
	                    else {
	                    	int r = AngleConverter.parseValue(line[0].substring(2, 4),515);
	                        int g = AngleConverter.parseValue(line[0].substring(4, 6),515);
	                        int b = AngleConverter.parseValue(line[0].substring(6, 8),515);
	                        layouter.currentFont.setColor(Color.fromRgb(r, g, b));
	                    }
	                } catch (Exception ex) {
	                    layouter.currentFont.setColor(Color.fromRgb(0, 0, 0));
	                }
	                break;
	            // Quoted text: k scans from index 2 to the closing quote or the end of the line.
	            // For &"ab"x, k stops at 4, "ab" is appended, and m becomes 4, leaving "x".
	            // Without a closing quote, m is capped at the last index, so the whole line is
	            // consumed.
	            case '"':
	                int k = 2;
	                while (k < line[0].length()) {
	                    if (line[0].charAt(k) == '"') {
	                        break;
	                    }
	                    k++;
	                }
	                int length = k - 2;
	                if (length >= 0) {
	                    String txt = line[0].substring(2, length + 2);
	                    layouter.appendText(txt);
	                }
	                m = Math.min(k, line[0].length() - 1);
	                break;
	            // Other codes: the digits starting at index 1 give the font size. For &12abc, m
	            // stops at 3, "12" is parsed, m becomes 2 and then 3, leaving "abc". An unknown
	            // non-digit leaves m at 1, so two characters are dropped.
	            default:
	                while (m < line[0].length()) {
	                    char ch = line[0].charAt(m);
	                    if (Character.isDigit(ch)) {
	                        m = m + 1;
	                    } else {
	                        break;
	                    }
	                }
	                if (m > 1) {
	                	int fontSize =  AngleConverter.parseValue(line[0].substring(1, 1 + (m - 1)));
	                    layouter.currentFont.setFontSize(fontSize);
	                    m = m - 1;
	                }
	                break;
	        }
	        m = m + 1;
	        line[0] = line[0].substring(m);
	        layouter.state = layouter.plainTextState;
	        return 1;
	}

}
